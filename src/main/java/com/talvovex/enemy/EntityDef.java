package com.talvovex.enemy;

/**
 * Plain spawn settings. Unless a constructor sets them, active is true, lives is -1 and angle is
 * 0.
 */
public class EntityDef {
	public int group;
	public boolean active = true;
	public float posX, posY, angle;
	public int lives = -1;
	public int startHp;
	public short shapeType;
	public int parentId;

	public EntityDef() {
	}

	public EntityDef(int group, boolean active, float posX, float posY,
			float angle, int lives, int startHp, short shapeType, int parentId) {
		this.group = group;
		this.active = active;
		this.posX = posX;
		this.posY = posY;
		this.angle = angle;
		this.lives = lives;
		this.startHp = startHp;
		this.shapeType = shapeType;
		this.parentId = parentId;
	}

	/**
	 * Leaves lives at -1 and angle at 0.
	 */
	public EntityDef(int group, boolean active, float posX, float posY,
			int startHp, short shapeType, int parentId) {
		this.group = group;
		this.active = active;
		this.posX = posX;
		this.posY = posY;
		this.startHp = startHp;
		this.shapeType = shapeType;
		this.parentId = parentId;
	}

	public EntityDef(int group, boolean active, float posX, float posY,
			int startHp, short shapeType, int lives, int parentId) {
		this.group = group;
		this.active = active;
		this.posX = posX;
		this.posY = posY;
		this.startHp = startHp;
		this.shapeType = shapeType;
		this.lives = lives;
		this.parentId = parentId;
	}

	/**
	 * Group stays 0 and active stays true; lives 1 and one hit point are fixed here.
	 */
	public EntityDef(float posX, float posY, short shapeType, int parentId) {
		this.posX = posX;
		this.posY = posY;
		this.shapeType = shapeType;
		this.parentId = parentId;
		this.lives = 1;
		this.startHp = 1;
	}
}

/*
 * Reacts to hero events for the training scene. Health goes to the HUD bar. Respawn and checkpoint
 * events restart or retire falling platforms. Reaching the goal starts the cinematic, and touching
 * a gate drives the tutorial control hints. Death and drag events are ignored.
 */
package com.talvovex.scene;

import com.badlogic.gdx.math.Vector2;
import com.talvovex.callback.HeroListener;
import com.talvovex.enemy.Gate;
import com.talvovex.enemy.MovingPlatform;

import java.util.Iterator;

class PlayerInputListener implements HeroListener {
	final TrainingScene game;

	PlayerInputListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onHeroDied() {
	}

	@Override
	public void onHealthChanged(float scale) {
		game.hud.setHpFraction(scale);
	}

	@Override
	public void onRespawned(Vector2 delta) {
		Iterator<MovingPlatform> it = game.fallingWoods.iterator();
		while (it.hasNext()) {
			MovingPlatform platform = it.next();
			// Restarts only platforms that are neither waiting nor done, so platforms a checkpoint
			// marked done stay as they are after a respawn.
			if (!platform.isWaiting() && !platform.isDone()) {
				platform.restart();
			}
		}
	}

	@Override
	public void onDragMove(Vector2 delta) {
	}

	@Override
	public void onGoalReached(Vector2 delta) {
		if (!game.cinematic) {
			// The cinematic flag makes this body run once. It hides the HUD, unregisters its four
			// buttons so they no longer take touches, and turns the joystick hint off.
			game.cinematic = true;
			game.cutsceneTime = 0;
			game.hud.setVisible(false);
			game.hud.unregisterTouchArea(game.pauseButton);
			game.hud.unregisterTouchArea(game.attackButton);
			game.hud.unregisterTouchArea(game.skillButton);
			game.hud.unregisterTouchArea(game.upButton);
			game.hud.controls.setJoystickEnabled(false);
		}
	}

	@Override
	public void onGateTouched(Object result) {
		Gate gate = (Gate) result;
		// An end gate opens and turns its control hint off only when every enemy, crate
		// and chest before it is cleared.
		if (game.hasNoActorBelow(gate.getX())) {
			gate.open();
			if (gate.name.equals("attack_end")) {
				game.hud.controls.setAttackEnabled(false);
			} else if (gate.name.equals("jump_end")) {
				game.hud.controls.setJumpAttackEnabled(false);
			} else if (gate.name.equals("jumpattack_end")) {
				game.hud.controls.setJumpEnabled(false);
			} else if (gate.name.equals("jumpdb_end")) {
				game.hud.controls.setJumpDbEnabled(false);
			} else if (gate.name.equals("treasurekey_end")) {
				game.hud.controls.setTreasureKeyEnabled(false);
			}
		}
		// A start gate turns its control hint on whether or not a trigger has fired. The move hint
		// shows only from its own gate to the next one.
		game.hud.controls.setJoystickEnabled(gate.name.equals("move_start"));
		if (gate.name.equals("attack_start")) {
			game.hud.controls.setAttackEnabled(true);
		} else if (gate.name.equals("jump_start")) {
			game.hud.controls.setJumpAttackEnabled(true);
		} else if (gate.name.equals("jumpattack_start")) {
			game.hud.controls.setJumpEnabled(true);
		} else if (gate.name.equals("jumpdb_start")) {
			game.hud.controls.setJumpDbEnabled(true);
		} else if (gate.name.equals("treasurekey_start")) {
			game.hud.controls.setTreasureKeyEnabled(true);
		}
		// Example: gate attack_start stores attack_end. Every "start" in the name is replaced, and
		// a name without one is stored unchanged.
		game.activeTriggerName = gate.name.replace("start", "end");
	}

	@Override
	public void onCheckpointReached(Vector2 delta) {
		// Every platform that is no longer waiting is marked done, so the respawn handler above
		// will not restart it.
		for (int i = game.fallingWoods.size() - 1; i >= 0; i--) {
			MovingPlatform platform = game.fallingWoods.get(i);
			if (!platform.isWaiting()) {
				platform.markDone();
			}
		}
	}

}

/*
 * Groups one enemy type's texture name with its animation data. Enemy uses the name as its texture
 * and plays idleAnimation for walking and landing, attackAnimation to attack, deathAnimation on
 * death and rebornAnimation when hurt.
 */
package com.talvovex.enemy.sprite;

import org.andengine.entity.sprite.AnimationData;

public class SpriteAnimations {
    public AnimationData attackAnimation;
    public AnimationData deathAnimation;
    public AnimationData hurtAnimation;
    /**
     * Passed to ActorConfig as the texture name, so it must be a path TextureCache can load as a
     * tiled texture.
     */
    public String name;
    public AnimationData idleAnimation;
    public AnimationData rebornAnimation;
    public AnimationData skillAnimation;

    public SpriteAnimations(String name, AnimationData idle,
                            AnimationData attack, AnimationData death,
                            AnimationData hurt, AnimationData reborn,
                            AnimationData skill) {
        this.name = name;
        idleAnimation = idle;
        attackAnimation = attack;
        deathAnimation = death;
        hurtAnimation = hurt;
        rebornAnimation = reborn;
        skillAnimation = skill;
    }
}

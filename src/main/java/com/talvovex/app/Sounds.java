/*
 * Declares each sound effect and music track as a shared static SoundEffect. Each one is built
 * from a bare file name with the default volume of 1. All of them are gathered into ALL so they
 * can be processed in one loop. The file names carry no folder; the two path constants hold the
 * folder prefixes.
 */
package com.talvovex.app;

public class Sounds {
    /**
     * Each prefix ends in a slash, so a file name can be appended to it directly.
     */
    public static final String SOUND_PATH = "mfx/sound/";
    public static final String MUSIC_PATH = "mfx/music/";

    /**
     * The second argument is the short-sound flag: effects pass true, and the background and intro
     * tracks pass false.
     */
    public static final SoundEffect COIN = new SoundEffect("coin.ogg", true);
    public static final SoundEffect UNLOCK = new SoundEffect("unlock.ogg", true);
    public static final SoundEffect DIE = new SoundEffect("die.ogg", true);
    public static final SoundEffect HURT = new SoundEffect("hurt.ogg", true);
    public static final SoundEffect JUMP = new SoundEffect("jump.ogg", true);
    public static final SoundEffect LANDING = new SoundEffect("landing.ogg", true);
    public static final SoundEffect RUN = new SoundEffect("run.ogg", true);
    public static final SoundEffect SKILL = new SoundEffect("skill.ogg", true);
    public static final SoundEffect SWORD_ATTACK1 = new SoundEffect("sword_attack1.ogg", true);
    public static final SoundEffect SWORD_ATTACK2 = new SoundEffect("sword_attack2.ogg", true);

    /**
     * Generic monster effects; the MONSTER1 and DRAGON groups below follow the same hurt and die
     * naming.
     */
    public static final SoundEffect MONSTER_ATTACK = new SoundEffect("monster_attack.ogg", true);
    public static final SoundEffect MONSTER_HURT = new SoundEffect("monster_hurt.ogg", true);
    public static final SoundEffect MONSTER_DIE = new SoundEffect("monster_die.ogg", true);

    public static final SoundEffect FINISH_GOAL = new SoundEffect("finish_goal.ogg", true);
    /**
     * One of the three looping tracks declared with the flag false, together with BACKGROUND_BOSS
     * and BACKGROUND_LEVEL6_10; MUSIC_INTRO is the fourth.
     */
    public static final SoundEffect BACKGROUND_LEVEL1_5 = new SoundEffect("background_level1-5.ogg", false);
    public static final SoundEffect BACKGROUND_BOSS = new SoundEffect("background_boss.ogg", false);
    public static final SoundEffect MONSTER1_HURT = new SoundEffect("monster1_hurt.ogg", true);
    public static final SoundEffect MONSTER1_DIE = new SoundEffect("monster1_die.ogg", true);
    public static final SoundEffect BUY_ITEM= new SoundEffect("buy _tem.ogg", true);
    public static final SoundEffect DRINK_HP= new SoundEffect("drink_hp.ogg", true);
    public static final SoundEffect ITEM_DROP= new SoundEffect("item_drop.ogg", true);
    public static final SoundEffect BUTTON= new SoundEffect("button.ogg", true);
    public static final SoundEffect DRAGON_ATTACK = new SoundEffect("dragon_attack.ogg", true);
    public static final SoundEffect DRAGON_HURT = new SoundEffect("dragon_hurt.ogg", true);
    public static final SoundEffect DRAGON_SKILL= new SoundEffect("dragon_skill.ogg", true);
    public static final SoundEffect DRAGON_DIE = new SoundEffect("dragon_die.ogg", true);
    public static final SoundEffect MUSIC_INTRO = new SoundEffect("music_intro.ogg", false);
    public static final SoundEffect BACKGROUND_LEVEL6_10 = new SoundEffect("background_level6-10.ogg", false);


    /**
     * Lists each of the 28 constants exactly once. The order mostly follows declaration, except
     * that SWORD_ATTACK2 comes before SWORD_ATTACK1. It is declared after the constants, so static
     * initialization has already built them. Moved above them, the array would hold nulls. A new
     * constant must be added here as well, or code that iterates ALL won't see it.
     */
    public static final SoundEffect[] ALL = new SoundEffect[]{
        COIN, UNLOCK, DIE, HURT, JUMP, LANDING, RUN, SKILL, SWORD_ATTACK2,
        SWORD_ATTACK1, MONSTER_ATTACK,
        MONSTER_HURT, MONSTER_DIE, FINISH_GOAL,
        BACKGROUND_LEVEL1_5,
        BACKGROUND_BOSS,MONSTER1_HURT,MONSTER1_DIE,BUY_ITEM,DRINK_HP,ITEM_DROP,
        BUTTON,DRAGON_ATTACK,DRAGON_HURT,DRAGON_SKILL,DRAGON_DIE,MUSIC_INTRO,
        BACKGROUND_LEVEL6_10
    };
}

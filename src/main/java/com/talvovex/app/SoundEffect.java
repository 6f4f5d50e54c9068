/*
 * Holds the settings for one sound. It is identified either by a channel number or by a file name,
 * and carries a short-sound flag and a volume. It also has a priority that can be set and a public
 * Sound field that no code in this class assigns.
 */
package com.talvovex.app;

import org.andengine.audio.sound.Sound;

public class SoundEffect {
    /**
     * Left null by every constructor, so it has to be set from outside before it is used.
     */
    public Sound sound;

    private String fileName;
    private int priority;
    private int channel;
    private float volume;
    private boolean shortSound;

    /**
     * Channel constructors leave fileName null, and file-name constructors leave channel at 0. The
     * two-argument forms pass a volume of 1.
     */
    public SoundEffect(int channel, boolean shortSound) {
        this(channel, shortSound, 1);
    }

    public SoundEffect(int channel, boolean shortSound, float volume) {
        this.channel = channel;
        this.shortSound = shortSound;
        this.volume = volume;
    }

    public SoundEffect(String fileName, boolean shortSound) {
        this(fileName, shortSound, 1);
    }

    public SoundEffect(String fileName, boolean shortSound, float volume) {
        this.fileName = fileName;
        this.shortSound = shortSound;
        this.volume = volume;
    }

    public int getChannel() {
        return channel;
    }


    /**
     * Priority is 0 until this is called, because no constructor sets it.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShortSound() {
        return shortSound;
    }


    public float getVolume() {
        return volume;
    }


    public String getFileName() {
        return fileName;
    }


}

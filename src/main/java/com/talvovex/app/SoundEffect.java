package com.talvovex.app;

import org.andengine.audio.sound.Sound;

public class SoundEffect {
    public Sound sound;

    private String fileName;
    private int priority;
    private int channel;
    private float volume;
    private boolean looping;

    /**
     * Volume defaults to 1 in both short constructors.
     */
    public SoundEffect(int channel, boolean looping) {
        this(channel, looping, 1);
    }

    /**
     * Channel-based effects leave fileName null; file-based ones leave channel at 0.
     */
    public SoundEffect(int channel, boolean looping, float volume) {
        this.channel = channel;
        this.looping = looping;
        this.volume = volume;
    }

    public SoundEffect(String fileName, boolean looping) {
        this(fileName, looping, 1);
    }

    public SoundEffect(String fileName, boolean looping, float volume) {
        this.fileName = fileName;
        this.looping = looping;
        this.volume = volume;
    }

    public int getChannel() {
        return channel;
    }


    /**
     * Priority stays 0 unless set here.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isLooping() {
        return looping;
    }


    public float getVolume() {
        return volume;
    }


    public String getFileName() {
        return fileName;
    }


}

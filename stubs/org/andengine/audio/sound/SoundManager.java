// Stand-in for AndEngine's SoundManager: remembers its sounds so releaseAll can release them.
package org.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
    private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

    void add(final Sound pSound) {
        mSounds.add(pSound);
    }

    public void releaseAll() {
        for (final Sound sound : mSounds) {
            sound.release();
        }
        mSounds.clear();
    }
}

// Stand-in for AndEngine's Sound: keeps its opened stream; play() does nothing.
package org.andengine.audio.sound;

import java.io.InputStream;

public class Sound {
    private final InputStream mStream;
    private boolean mReleased;

    Sound(final InputStream pStream) {
        mStream = pStream;
    }

    /** Nothing is heard. */
    public void play() {
    }

    public void release() {
        mReleased = true;
        try {
            mStream.close();
        } catch (final java.io.IOException ignored) {
            // Already closed.
        }
    }

    public boolean isReleased() {
        return mReleased;
    }
}

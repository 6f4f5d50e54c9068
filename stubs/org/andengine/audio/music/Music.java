// Stand-in for AndEngine's Music: keeps its opened stream; playing is a state change only.
package org.andengine.audio.music;

import java.io.InputStream;

public class Music {
    private final InputStream mStream;
    private boolean mPlaying, mReleased;

    Music(final InputStream pStream) {
        mStream = pStream;
    }

    /**
     * Nothing checks for release here, whereas AndEngine's Music throws MusicReleasedException
     * when played after release.
     */
    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = true;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Nothing is heard, so looping changes nothing. */
    public void setLooping(final boolean pLooping) {
    }

    public void release() {
        mPlaying = false;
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

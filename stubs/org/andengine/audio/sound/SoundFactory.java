// Stand-in for AndEngine's SoundFactory: opens a sound asset (base path + name).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    /**
     * Unchecked here; AndEngine throws IllegalStateException unless the path is empty or ends in
     * '/'.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
            final String pAssetPath) throws IOException {
        final Sound sound = new Sound(pContext.getAssets().open(sAssetBasePath + pAssetPath));
        pSoundManager.add(sound);
        return sound;
    }
}

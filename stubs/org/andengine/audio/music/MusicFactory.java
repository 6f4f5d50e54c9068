// Stand-in for AndEngine's MusicFactory: opens music from assets (base path + name) or files.
package org.andengine.audio.music;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    /**
     * Unchecked here; AndEngine throws IllegalStateException unless the path is empty or ends in
     * '/'.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
            final String pAssetPath) throws IOException {
        return new Music(pContext.getAssets().open(sAssetBasePath + pAssetPath));
    }

    public static Music createMusicFromFile(final MusicManager pMusicManager, final File pFile)
            throws IOException {
        return new Music(new FileInputStream(pFile));
    }
}

/*
 * Plays background music and short sound effects through the AndEngine managers of the activity
 * passed to init. One instance is kept in a static field: init creates it on the first call and
 * returns it afterwards, and getInstance returns null before init or after reset. At most one
 * music track is held, and starting a new one releases the previous track first. Sound effects
 * store their loaded Sound in the effect object itself, so preloadSounds, playSound and
 * releaseSounds share state through Sounds.ALL.
 */
package com.talvovex.app;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.ui.activity.BaseGameActivity;

public class SoundPlayer {
	protected static SoundPlayer instance = null;

    private BaseGameActivity activity;
    private MusicManager musicManager;
    private SoundManager soundManager;
    private Music music;
    private boolean paused;
    
    public SoundPlayer(BaseGameActivity activity) {
    	this.activity = activity;
        this.musicManager = activity.getMusicManager();
        this.soundManager = activity.getSoundManager();
    }
    
    public static SoundPlayer getInstance() {
    	return instance;
    }
    
    /**
     * A later call with another activity still returns the first instance, bound to the original
     * activity's managers, until reset clears it.
     */
    public static SoundPlayer init(BaseGameActivity activity) {
    	if (instance == null) instance = new SoundPlayer(activity);
    	return instance;
    }
    
    public static void reset() {
    	instance = null;
    }
    
	/**
	 * Base paths must be set before loading, since effect file names are resolved relative to
	 * them.
	 */
	public void preloadSounds() {
        SoundFactory.setAssetBasePath(Sounds.SOUND_PATH);
        MusicFactory.setAssetBasePath(Sounds.MUSIC_PATH);
        
        SoundEffect[] sounds = Sounds.ALL;
        for (int i = 0; i < sounds.length; i++) {
            loadSoundEffect(sounds[i]);
		}
	}

    /**
     * Returns null when music is off, the path is empty or loading fails; otherwise returns the
     * new looping track, already playing.
     */
    public Music playMusic(String filePath) {
    	if (!GameConstants.musicOn) return null;
        if (!TextUtils.isEmpty(filePath)) {
        	try{
        		try {
	        		// Release errors are swallowed so a broken old track never blocks starting the
	        		// new one.
	        		if (music != null && !music.isReleased()) {
	    				music.release();
	    			}
	    		} catch (Exception e) {
	    		}
				music = MusicFactory.createMusicFromFile(musicManager, new File(filePath));
	            music.setLooping(true);
	    		music.play();
	    		paused = false;
	        } catch (IOException e) {
	            e.printStackTrace();
	            // The old track is already released, so there is none to hand back.
	            music = null;
	        }
        } else {
        	music = null;
        }
        return music;
    }

    public Music playMusicFromAsset(SoundEffect effect) {
    	if (!GameConstants.musicOn) return null;
        if (effect != null) {
        	try{
        		try {
	        		if (music != null && !music.isReleased()) {
	    				music.release();
	    			}
	    		} catch (Exception e) {
	    		}
				music = MusicFactory.createMusicFromAsset(musicManager, activity, effect.getFileName());
	            music.setLooping(true);
	    		music.play();
	    		paused = false;
	        } catch (IOException e) {
	            e.printStackTrace();
	            // The old track is already released, so there is none to hand back.
	            music = null;
	        }
        }
        return music;
    }
    
	public void playSound(final SoundEffect effect) {
    	if (!GameConstants.soundOn) return;
		// After releaseSounds the reference is null, so the effect stays silent until loaded
		// again; a released sound is reloaded before playing.
		if (effect.sound != null) {
			if (effect.sound.isReleased()) {
				loadSoundEffect(effect);
			}
			effect.sound.play();
		}
	}

	public boolean isMusicPlaying() {
		return music != null && !music.isReleased() && music.isPlaying();
	}
	
	public void stopAll() {
		stopMusic();
		releaseSounds();
	}
	
	public void stopMusic() {
        try{
    		if (music != null && !music.isReleased()) {
    			paused = false;
    			music.stop();
    			music.release();
    			music = null;
    		}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * paused is set even with no track, and only resumeMusic reads it; it is cleared by playMusic,
	 * playMusicFromAsset and by stopMusic when a track exists, but not by resumeMusic.
	 */
	public void pauseMusic() {
		if (music != null && !music.isReleased()) {
			music.pause();
		}
		paused = true;
	}
	
	public void resumeMusic() {
		if (music != null && !music.isReleased() && paused) {
			music.resume();
		}
	}

	public void releaseSounds() {
        SoundEffect[] sounds = Sounds.ALL;
        for (int i = 0; i < sounds.length; i++) {
            sounds[i].sound = null;
        }
        try{
        	soundManager.releaseAll();
        } catch (Exception ex) {
        }
	}
	
	/**
	 * An effect that is already loaded also yields null, so callers needing the Sound should read
	 * effect.sound.
	 */
	public Sound loadSoundEffect(SoundEffect effect) {
		try {
			// Only effects with isShortSound() true are created; others, and I/O failures, return
			// null.
			if (effect.sound == null || effect.sound.isReleased()) {
				if (effect.isShortSound()) {
					effect.sound = SoundFactory.createSoundFromAsset(soundManager, activity, effect.getFileName());
					return effect.sound;
				}
			}
		} catch (IOException e1) {
		}
        
        return null;
	}
}

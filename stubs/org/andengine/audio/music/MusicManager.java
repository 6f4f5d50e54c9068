// Stand-in for AndEngine's MusicManager: the owner handed to MusicFactory.
package org.andengine.audio.music;

/**
 * Empty here; AndEngine's MusicManager keeps track of its Music objects.
 */
public class MusicManager {
}

/*
 * Keeps one SoundPool of up to four streams, with each effect loaded under its number, plus one
 * static looping MediaPlayer for the ambiance. loadSounds must run before playEffect. playAmbiance
 * creates the player on first use, and stopAmbiance releases it and clears the field, so the next
 * playAmbiance builds a fresh one.
 */
package com.dramelor.stonerslots;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the game's sound effects, by number, and the ambiance that loops while the game is in
 * front.
 */
class SoundManager {
    // Effect number and its sound: 1 store, 3 reels spinning, 4 coin, 5 win, 6 reel stop, 20 jingle.
    private static final int[][] EFFECTS = {{1, R.raw.button}, {3, R.raw.spin}, {4, R.raw.coin},
            {5, R.raw.win}, {6, R.raw.stop}, {20, R.raw.jingle}};
    /**
     * Static so that any screen can start or stop it; null whenever it has been released.
     */
    static MediaPlayer ambiance;
    private final SparseIntArray soundIds = new SparseIntArray();
    private SoundPool soundPool;

    public void loadSounds(Context context) {
        // Releasing the previous pool before building a new one frees its sounds; the new sound
        // ids overwrite the old ones under the same effect numbers.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        for (int[] effect : EFFECTS) {
            // SoundPool.load decodes asynchronously, so an effect played right after loading may
            // not sound yet.
            soundIds.put(effect[0], soundPool.load(context, effect[1], 1));
        }
    }

    /**
     * Plays the effect once and then repeats it the given number of times.
     */
    public void playEffect(int sound, int repeats) {
        // An unlisted effect number gets id 0 from SparseIntArray.get, and the pool plays nothing;
        // playEffect(4, 2) plays the coin three times.
        soundPool.play(soundIds.get(sound), 1f, 1f, 1, repeats, 1f);
    }

    public static void playAmbiance(Context context) {
        if (ambiance == null) {
            ambiance = MediaPlayer.create(context, R.raw.ambiance);
            ambiance.setLooping(true);
        }
        // Calling start on the existing player resumes it rather than creating a second one.
        ambiance.start();
    }

    public static void stopAmbiance() {
        if (ambiance != null) {
            ambiance.release();
            ambiance = null;
        }
    }
}

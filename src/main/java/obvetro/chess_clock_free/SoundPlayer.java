/*
 * Plays one raw sound resource through a MediaPlayer and releases the player when the sound
 * finishes or is interrupted, removing itself from MainActivity.activePlayers at that point.
 */
package obvetro.chess_clock_free;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    /**
     * Raw resource IDs to pass to playSound.
     */
    public static final int SND_RESET = R.raw.reset;
    public static final int SND_CLICK_TIME = R.raw.click_time;
    public static final int SND_CLICK_BTN = R.raw.click;
    public static final int SND_PURCHASE_SUCCESS = R.raw.success;

    private MediaPlayer mp;
    private Context app;

    public SoundPlayer(Context app) {
        this.app = app;
    }

    /** Plays the chosen sound. Interrupts currently playing sound. */
    public void playSound(int resId) {
        // Interrupt current sound, if there is one
        if (mp != null) {
            // Only a second call on the same instance interrupts a sound; Utility.playSound makes
            // a new instance for each sound.
            stop();
        }

        mp = MediaPlayer.create(app, resId);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });

        mp.start();
    }

    /** Stop media player. */
    private void stop() {
        // Releases the player and drops this instance from activePlayers, after which nothing here
        // keeps it referenced.
        mp.stop();
        mp.reset();
        mp.release();
        MainActivity.activePlayers.remove(this);
        mp = null;
    }

}

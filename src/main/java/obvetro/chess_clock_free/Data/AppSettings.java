/*
 * Loads the clock's saved state into the static fields of AppData and of this class when an
 * instance is constructed, and savePrefs writes the same fields back. Each preference key is read
 * from a string resource, so loading and saving stay paired because they use the same resources.
 * For each side it stores the configured time as an "h,m,s" string, the remaining milliseconds,
 * the delay in seconds and the turn count. The game state, current turn, delay mode and on/off
 * flags are stored alongside them.
 */
package obvetro.chess_clock_free.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import obvetro.chess_clock_free.R;
import obvetro.chess_clock_free.Utility;

public class AppSettings {
    /**
     * These are static so that AppData, Utility and MainActivity can read the flags without
     * holding an instance. They keep Java defaults until an AppSettings is constructed.
     */
    public static boolean sameTime,
            soundEnabled,
            feedbackEnabled,
            isPaidVersion;
    /**
     * Utility.getDelayString maps 0 to no delay, 1 and 2 to the two Fischer labels, and any other
     * value to Bronstein.
     */
    public static int delayMode;

    private Activity app;
    private SharedPreferences prefs;

    public AppSettings(Activity app) {
        this.app = app;
        // getPreferences returns the preferences file that belongs to this activity alone, opened
        // in private mode.
        prefs = app.getPreferences(Context.MODE_PRIVATE);
        loadPrefs();
    }

    /**
     * Loads preferences from device
     */
    private void loadPrefs() {
        // Load time values (0:3:0 is default)
        AppData.time_bot = Utility.stringToArray(
                prefs.getString(app.getString(R.string.PREF_TIME_BOT), "0,3,0"));
        // Falls back to the configured setting converted to milliseconds, so time_bot has to be
        // loaded first; with the default "0,3,0" this gives 180000.
        AppData.time_ms_bot = prefs.getInt(app.getString(R.string.PREF_TIME_MS_BOT),
                Utility.arrayToMs(AppData.time_bot));
        AppData.turn_bot = prefs.getInt(app.getString(R.string.PREF_TURN_BOT), 0);
        AppData.delay_bot = prefs.getInt(app.getString(R.string.PREF_DELAY_BOT), 5);

        AppData.time_top = Utility.stringToArray(
                prefs.getString(app.getString(R.string.PREF_TIME_TOP), "0,3,0"));
        AppData.time_ms_top = prefs.getInt(app.getString(R.string.PREF_TIME_MS_TOP),
                Utility.arrayToMs(AppData.time_top));
        AppData.turn_top = prefs.getInt(app.getString(R.string.PREF_TURN_TOP), 0);
        AppData.delay_top = prefs.getInt(app.getString(R.string.PREF_DELAY_TOP), 5);

        // Load game state values
        int stateInt = prefs.getInt(app.getString(R.string.PREF_STATE_INDEX), 0);
        // The state is stored as its ordinal, so the saved index depends on the order OFF, PLAY,
        // PAUSE, END; the default 0 means OFF.
        AppData.state = AppData.State.values()[stateInt];
        AppData.currentTurn = prefs.getString(app.getString(R.string.PREF_CURRENT_TURN), "bot");

        // Load delay mode
        delayMode = prefs.getInt(app.getString(R.string.PREF_DELAY_MODE), 0);

        // Load boolean values (defaults)
        sameTime = prefs.getBoolean(app.getString(R.string.PREF_SAME_TIME), true);
        soundEnabled = prefs.getBoolean(app.getString(R.string.PREF_SOUND), true);
        feedbackEnabled = prefs.getBoolean(app.getString(R.string.PREF_FEEDBACK), true);
        isPaidVersion = prefs.getBoolean(app.getString(R.string.PREF_PAID_VERSION), false);
    }

    /**
     * Saves preferences to device (used onPause/onDestroy)
     */
    public void savePrefs() {
        // Every value is put into this one editor and committed together by apply, which writes in
        // the background without blocking the caller.
        SharedPreferences.Editor editor = prefs.edit();

        // Save time values
        editor.putString(app.getString(R.string.PREF_TIME_BOT),
                Utility.arrayToString(AppData.time_bot));
        editor.putString(app.getString(R.string.PREF_TIME_TOP),
                Utility.arrayToString(AppData.time_top));

        // Save current turn
        editor.putString(app.getString(R.string.PREF_CURRENT_TURN), AppData.currentTurn);

        // Save ms equivalent
        editor.putInt(app.getString(R.string.PREF_TIME_MS_BOT), AppData.time_ms_bot);
        editor.putInt(app.getString(R.string.PREF_TIME_MS_TOP), AppData.time_ms_top);

        // Save delay
        editor.putInt(app.getString(R.string.PREF_DELAY_BOT), AppData.delay_bot);
        editor.putInt(app.getString(R.string.PREF_DELAY_TOP), AppData.delay_top);

        // Save turns counter
        editor.putInt(app.getString(R.string.PREF_TURN_BOT), AppData.turn_bot);
        editor.putInt(app.getString(R.string.PREF_TURN_TOP), AppData.turn_top);

        // Save delay mode
        editor.putInt(app.getString(R.string.PREF_DELAY_MODE), delayMode);

        // Save game state
        editor.putInt(app.getString(R.string.PREF_STATE_INDEX), AppData.state.ordinal());

        // Save boolean values
        editor.putBoolean(app.getString(R.string.PREF_SAME_TIME), sameTime);
        editor.putBoolean(app.getString(R.string.PREF_SOUND), soundEnabled);
        editor.putBoolean(app.getString(R.string.PREF_FEEDBACK), feedbackEnabled);
        editor.putBoolean(app.getString(R.string.PREF_PAID_VERSION), isPaidVersion);

        // Apply changes
        editor.apply();
    }

}

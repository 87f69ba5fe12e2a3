package obvetro.chess_clock_free.Data;

import obvetro.chess_clock_free.Utility;

/**
 * Game state shared as plain statics. Side strings are "bot" and "top". The time methods treat any
 * other string as bot, while the delay and turn methods treat it as top.
 */
public class AppData {
    public enum State {
        OFF, PLAY, PAUSE, END
    }
    public enum CurrentScene {
        MAIN, SETTINGS
    }

    // Time of game for each side
    public static int[] time_bot, time_top;
    /**
     * Remaining time per side in milliseconds. It goes to zero or below when a side runs out.
     */
    public static int time_ms_bot, time_ms_top;
    // Side of active player ("bot" or "top")
    public static String currentTurn;
    // App state (game off, on, paused or ended)
    public static State state;
    // Store current app scene
    public static CurrentScene currentScene;
    // Delay time for players (in seconds)
    public static int delay_bot, delay_top;
    // Store max time after moving (used in bronstein mode)
    public static int bronstein_maxMs_bot, bronstein_maxMs_top;
    // Turns counters for both sides
    public static int turn_bot, turn_top;

    /**
     * Updates corresponding value of time setting
     * @param time Array which setting to update
     * @param index Index of setting array to update
     * @param change Amount to update the setting array
     */
    public static void changeTimeSetting(int[] time, int index, int change) {
        // Hours wrap within 0..23 and minutes and seconds within 0..59. The overflow is not
        // carried: 57 + 5 gives 0, not 2.
        final int MAX_VALUE = (index == 0) ? 23 : 59;
        time[index] += change;
        if (time[index] > MAX_VALUE) {
            time[index] = 0;
        } else if (time[index] < 0) {
            time[index] = MAX_VALUE;
        }

        // Copies bot to top only, so with sameTime on, a change made to time_top is replaced by
        // bot's value.
        if (AppSettings.sameTime) {
            // Set same time (if user changes one side only)
            setSameTime();
        }

        // Overwrites both sides' remaining time with the setting, dropping any game in progress.
        updateMs();
    }

    /**
     * Updates time delay setting
     * @param side Chosen side for updating time
     * @param change Amount of update
     */
    public static void changeDelaySetting(String side, int change) {
        // Delay is in whole seconds and wraps within 0..59.
        final int DELAY_START = 0;
        final int DELAY_END = 59;

        if (side.equals("bot")) {
            delay_bot += change;
            if (delay_bot > DELAY_END) {
                delay_bot = DELAY_START;
            } else if (delay_bot < DELAY_START) {
                delay_bot = DELAY_END;
            }
        } else {
            delay_top += change;
            if (delay_top > DELAY_END) {
                delay_top = DELAY_START;
            } else if (delay_top < DELAY_START) {
                delay_top = DELAY_END;
            }
        }

        if (AppSettings.sameTime) {
            // Set same time (if user changes one side only)
            setSameTime();
        }

        updateMs();
    }

    /**
     * Updates both sides to have the same time setting
     */
    public static void setSameTime() {
        time_top[0] = time_bot[0];
        time_top[1] = time_bot[1];
        time_top[2] = time_bot[2];
        delay_top = delay_bot;
        updateMs();
    }

    /**
     * Updates ms from current game setting
     */
    public static void updateMs() {
        time_ms_bot = Utility.arrayToMs(time_bot);
        time_ms_top = Utility.arrayToMs(time_top);
    }

    /**
     * Increments current turn for chosen side
     */
    public static void increaseTurnCount(String side) {
        if (side.equals("bot")) {
            turn_bot++;
        } else {
            turn_top++;
        }
    }

    /**
     * Resets all relative data to start a new game
     */
    public static void resetGame() {
        // Calculate new ms
        updateMs();
        turn_bot = 0;
        turn_top = 0;
    }

    /**
     * Changes time of chosen side by given amount
     */
    public static void changeTimeMs(String side, int time_ms) {
        if (side.equals("top")) {
            time_ms_top += time_ms;
        } else {
            time_ms_bot += time_ms;
        }
    }

    /**
     * Returns time of requested side
     */
    public static int getTimeMs(String side) {
        if (side.equals("top")) {
            return time_ms_top;
        } else {
            return time_ms_bot;
        }
    }

    /**
     * Store current active scene
     */
    public static void setCurrentScene(CurrentScene currentScene) {
        AppData.currentScene = currentScene;
    }

    /**
     * Store current turn
     */
    public static void setCurrentTurn(String currentTurn) {
        AppData.currentTurn = currentTurn;
    }

    /**
     * Store current game state
     */
    public static void changeState(State state) {
        AppData.state = state;
    }

    /**
     * Increments time according to delay setting
     */
    public static void addDelayToTime(String side) {
        if (side.equals("top")) {
            // Delay is in seconds, so 5 adds 5000 ms.
            time_ms_top += delay_top * 1000;
        } else {
            time_ms_bot += delay_bot * 1000;
        }
    }

    /**
     * Called only in bronstein mode. Stores max time to recharge to.
     */
    public static void setBronsteinMax(String side) {
        // Records the side's current time as the cap used by bronsteinRestore.
        if (side.equals("top")) {
            bronstein_maxMs_top = time_ms_top;
        } else {
            bronstein_maxMs_bot = time_ms_bot;
        }
    }

    /**
     * Called only in bronstein mode. Used to restore player's time.
     */
    public static void bronsteinRestore(String side) {
        // Gives back the delay but never above the stored cap. Example: cap 180000, time 177000
        // and delay 5 give 182000, which is capped to 180000.
        if (side.equals("top")) {
            time_ms_top += delay_top * 1000;
            if (time_ms_top > bronstein_maxMs_top) {
                time_ms_top = bronstein_maxMs_top;
            }
        } else {
            time_ms_bot += delay_bot * 1000;
            if (time_ms_bot > bronstein_maxMs_bot) {
                time_ms_bot = bronstein_maxMs_bot;
            }
        }
    }

}

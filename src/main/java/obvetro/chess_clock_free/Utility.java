/*
 * Converts clock times between "h,m,s" strings, three-element {hours, minutes, seconds} arrays and
 * milliseconds, builds display labels from AppData and AppSettings, and wraps Android screen-size
 * lookup, sound playback and toasts. AppData.updateMs relies on arrayToMs, while getTimeString
 * formats through msToArray. The one piece of shared state is the static toast.
 */
package obvetro.chess_clock_free;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;

public class Utility {
    /**
     * Keeps the last toast shown so displayToast can cancel it before showing the next.
     */
    public static Toast toast;

    public static String arrayToString(int[] arr) {
        return String.format("%d,%d,%d", arr[0], arr[1], arr[2]);
    }

    /**
     * Missing parts stay 0. More than three parts throws ArrayIndexOutOfBoundsException, and a
     * non-numeric part throws NumberFormatException.
     */
    public static int[] stringToArray(String str) {
        int[] arr = new int[3];
        String[] strArr = str.split(",");
        for (int i = 0; i < strArr.length; i++) {
            arr[i] = Integer.parseInt(strArr[i]);
        }
        return arr;
    }

    /**
     * Example: {1, 30, 0} gives (3600 + 1800) * 1000 = 5,400,000.
     */
    public static int arrayToMs(int[] arr) {
        return (arr[0] * 60 * 60 + arr[1] * 60 + arr[2]) * 1000;
    }

    public static int[] msToArray(int ms) {
        int[] arr = new int[3];
        final int SECONDS_PER_HOUR = 3600;
        final int SECONDS_PER_MIN = 60;

        // Seconds are rounded up, so a clock shows a full second until it actually runs out.
        // Example: 59,500 ms gives 59.5 s, so hours 0, minutes 0 and ceil gives 60 seconds, which
        // the carry below turns into 1 min 0 s.
        float seconds = (float) ms / 1000;

        // Hours
        arr[0] = (int) Math.floor(seconds / SECONDS_PER_HOUR);
        seconds = seconds % SECONDS_PER_HOUR;

        // Minutes
        arr[1] = (int) Math.floor(seconds / SECONDS_PER_MIN);
        seconds = seconds % SECONDS_PER_MIN;

        // Seconds
        arr[2] = (int) Math.ceil(seconds); // Round seconds up

        // Compensate rounding by possibly adding one min, hour
        if (arr[2] == SECONDS_PER_MIN) {
            arr[1]++;
            arr[2] = 0;
        }
        // Carrying into hours also clears seconds, which covers a seconds carry that has just
        // filled the minutes.
        if (arr[1] == SECONDS_PER_MIN) {
            arr[0]++;
            arr[1] = 0;
            arr[2] = 0;
        }


        // If time is negative (meaning loss), display zero
        if (arr[0] < 0) {
            arr[0] = 0;
        }
        if (arr[1] < 0) {
            arr[1] = 0;
        }

        return arr;
    }

    public static String getTimeString(int ms) {
        String tmpTime;
        int[] tmpArray = msToArray(ms);

        // Actual time
        if (tmpArray[0] == 0) {
            tmpTime = String.format("%02d : %02d", tmpArray[1], tmpArray[2]);
        } else {
            tmpTime = String.format("%02d : %02d : %02d", tmpArray[0],
                    tmpArray[1], tmpArray[2]);
        }

        return tmpTime;
    }

    public static String getDelayString(Activity app, String side) {
        String tmpDelay;
        int delay;

        // Any side other than "bot" reads the top player's value.
        if ("bot".equals(side)) {
            delay = AppData.delay_bot;
        } else {
            delay = AppData.delay_top;
        }

        // Modes 0, 1 and 2 are matched explicitly, and any other value is labelled as Bronstein.
        switch (AppSettings.delayMode) {
            case 0:
                tmpDelay = app.getString(R.string.no_delay);
                break;

            case 1:
                tmpDelay = app.getString(R.string.fischer_before) + " (" + delay + "s)";
                break;

            case 2:
                tmpDelay = app.getString(R.string.fischer_after) + " (" + delay + "s)";
                break;

            default:
                tmpDelay = app.getString(R.string.bronstein) + " (" + delay + "s)";
        }

        return tmpDelay;
    }

    public static String getTurnString(Activity app, String side) {
        int turn;

        if ("bot".equals(side)) {
            turn = AppData.turn_bot;
        } else {
            turn = AppData.turn_top;
        }

        return app.getString(R.string.turn) + " " + turn;
    }

    public static int[] getDimensionsPx(Context app) {
        int[] dimensions = new int[2];
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        dimensions[0] = displayMetrics.widthPixels;
        dimensions[1] = displayMetrics.heightPixels;

        return dimensions;
    }

    public static void playSound(Context app, int resId) {
        if (AppSettings.soundEnabled) {
            // Use player instance per sound
            SoundPlayer sp = new SoundPlayer(app);
            // Add instance to prevent recycling
            MainActivity.activePlayers.add(sp);
            sp.playSound(resId);
        }
    }

    public static void displayToast(Activity app, int msgId) {
        if (toast != null) {
            // Cancel current toast to show the new one
            toast.cancel();
        }

        // Create and show toast
        toast = Toast.makeText(app, app.getString(msgId), Toast.LENGTH_SHORT);
        // The offsets are 0, so the toast sits at the bottom centre of the screen.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        // Change toast styling, where there is a view (none for apps that target SDK 30 or later)
        View tView = toast.getView();
        if (tView != null) {
            tView.setBackgroundColor(app.getResources().getColor(R.color.black));
            tView.setPadding(10, 0, 10, 0);
            TextView tMsg = tView.findViewById(android.R.id.message);
            tMsg.setTextColor(app.getResources().getColor(R.color.white));
        }
        toast.show();
    }

}

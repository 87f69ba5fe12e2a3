/*
 * Calls AppData's setting arithmetic directly, with no activity. Time settings are {hours,
 * minutes, seconds} arrays, and the millis fields are derived from them. The static fields keep
 * their values between tests, so each test starts from 0:03:00 on both sides with 5 s delays,
 * millis recomputed by updateMs, and same time off.
 */
package obvetro.chess_clock_free.Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class AppDataTest {

    @Before
    public void freshSettings() {
        AppData.time_bot = new int[]{0, 3, 0};
        AppData.time_top = new int[]{0, 3, 0};
        AppData.delay_bot = 5;
        AppData.delay_top = 5;
        AppData.updateMs();
        AppSettings.sameTime = false;
    }

    @Test
    public void timeFieldsWrapAtBothEndsWithoutCarry() {
        // Each field wraps within its own range (hours 0..23, minutes and seconds 0..59) and never
        // carries into the next. From 3, 57 minute steps reach 60 and wrap to 0 while the hours
        // stay 0. One step down then gives 59 minutes, and the millis follow: 59 * 60000 =
        // 3540000.
        int[] time = AppData.time_bot;
        AppData.changeTimeSetting(time, 0, -1);
        assertArrayEquals(new int[]{23, 3, 0}, time);
        AppData.changeTimeSetting(time, 0, 1);
        AppData.changeTimeSetting(time, 2, -1);
        assertArrayEquals(new int[]{0, 3, 59}, time);
        AppData.changeTimeSetting(time, 2, 1);
        for (int i = 0; i < 57; i++) {
            AppData.changeTimeSetting(time, 1, 1);
        }
        assertArrayEquals(new int[]{0, 0, 0}, time);
        AppData.changeTimeSetting(time, 1, -1);
        assertArrayEquals(new int[]{0, 59, 0}, time);
        assertEquals(3540000, AppData.time_ms_bot);
    }

    @Test
    public void sameTimeCopiesBottomToTop() {
        // With same time off, changes to the top side stay on the top and leave the bottom's
        // 180000 alone.
        AppData.changeTimeSetting(AppData.time_top, 1, 1);
        AppData.changeDelaySetting("top", 1);
        assertArrayEquals(new int[]{0, 4, 0}, AppData.time_top);
        assertEquals(180000, AppData.time_ms_bot);

        // Once same time is on, a change to the bottom copies the whole bottom over the top. That
        // includes the delay: delay_top, raised to 6 above, drops back to the bottom's 5.
        AppSettings.sameTime = true;
        AppData.changeTimeSetting(AppData.time_bot, 2, 1);
        assertArrayEquals(new int[]{0, 3, 1}, AppData.time_top);
        assertEquals(181000, AppData.time_ms_top);
        assertEquals(5, AppData.delay_top);
    }

    @Test
    public void delaySecondsWrapWithinAMinute() {
        // Delay seconds wrap between 59 and 0 in both directions on either side.
        AppData.delay_bot = 59;
        AppData.changeDelaySetting("bot", 1);
        assertEquals(0, AppData.delay_bot);
        AppData.changeDelaySetting("bot", -1);
        assertEquals(59, AppData.delay_bot);
        AppData.delay_top = 0;
        AppData.changeDelaySetting("top", -1);
        assertEquals(59, AppData.delay_top);
        AppData.changeDelaySetting("top", 1);
        assertEquals(0, AppData.delay_top);
    }

    @Test
    public void fischerAddsTheWholeDelayToOneSide() {
        // Fischer adds the side's whole delay, 5 s = 5000 ms, to that side only: 180000 becomes
        // 185000.
        AppData.addDelayToTime("top");
        assertEquals(185000, AppData.time_ms_top);
        assertEquals(180000, AppData.time_ms_bot);
        AppData.addDelayToTime("bot");
        assertEquals(185000, AppData.time_ms_bot);
    }

    @Test
    public void bronsteinGivesBackAtMostTheTimeUsed() {
        // setBronsteinMax records the side's time at the start of its move, and bronsteinRestore
        // gives back the time used since then, capped at the delay. Bottom used 2000 < 5000, so
        // all of it comes back to 180000. Top used 10000, so only 5000 comes back: 170000 + 5000 =
        // 175000.
        AppData.setBronsteinMax("bot");
        AppData.time_ms_bot = 178000;
        AppData.bronsteinRestore("bot");
        assertEquals(180000, AppData.time_ms_bot);

        AppData.setBronsteinMax("top");
        AppData.time_ms_top = 170000;
        AppData.bronsteinRestore("top");
        assertEquals(175000, AppData.time_ms_top);
        assertEquals(180000, AppData.time_ms_bot);
    }
}

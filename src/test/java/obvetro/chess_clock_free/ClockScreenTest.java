/*
 * Drives the clock screen by taps through the default game of three minutes a side and checks the
 * shared AppData fields and the shown text after each step. A tap on the bottom clock (p1) starts
 * the top side's countdown (p2, time_ms_top), and a tap on the top clock hands the turn back.
 * Play/pause stops and resumes the run, running out of time moves the state to END, and reset goes
 * back to OFF with both sides at their setting. Each wait goes through waitUntil, which moves the
 * device clock on while the countdown thread runs.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import obvetro.chess_clock_free.Data.AppData;

public class ClockScreenTest extends AppTest {

    @Test
    public void tappingAClockPassesTheTurn() throws InterruptedException {
        // The first tap starts the game with the top side running and disables the tapped clock,
        // so only the running side can end its move.
        tap(R.id.tv_time_p1);

        assertFalse(view(R.id.tv_time_p1).isEnabled());
        assertTrue(view(R.id.tv_time_p2).isEnabled());
        assertEquals("Turn 1", text(R.id.tv_turn_p2));
        assertEquals("Turn 0", text(R.id.tv_turn_p1));
        assertEquals(app.getString(R.string.pause), text(R.id.bt_resume_pause));
        assertTrue(view(R.id.bt_reset).isEnabled());
        assertTrue(played(R.raw.click_time));

        // The wait stops at the first value at or below 179000, one second under the 180000 start,
        // which shows as 02 : 59 because seconds round up.
        waitUntil(() -> AppData.time_ms_top <= 179000);
        assertEquals("02 : 59", text(R.id.tv_time_p2));
        // The countdown charges whole 100 ms steps, so the remaining time stays a multiple of 100,
        // and the waiting bottom side keeps its full 180000.
        assertEquals(0, AppData.time_ms_top % 100);
        assertEquals(180000, AppData.time_ms_bot);

        tap(R.id.tv_time_p2);
        // The top's time is read right after its move ends, so the check at the end proves the top
        // stopped while the bottom ran.
        int top = AppData.time_ms_top;
        assertTrue(view(R.id.tv_time_p1).isEnabled());
        assertFalse(view(R.id.tv_time_p2).isEnabled());
        assertEquals("Turn 1", text(R.id.tv_turn_p1));
        waitUntil(() -> AppData.time_ms_bot < 180000);
        assertEquals(top, AppData.time_ms_top);
    }

    @Test
    public void theClockChargesTheTimeThatPassed() throws InterruptedException {
        tap(R.id.tv_time_p1);
        waitUntil(() -> AppData.time_ms_top < 180000);
        // Five seconds pass on the device's clock between two ticks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The real sleep lets the countdown thread take its next tick after the five-second jump,
        // and idle hands over what it posted. The top must then have lost at least the whole jump:
        // 180000 - 5000 = 175000.
        Thread.sleep(1000);
        idle();

        assertTrue(AppData.time_ms_top <= 175000);
        // The label is built from the same millis through getTimeString, so label and data agree
        // after a long gap.
        assertEquals(Utility.getTimeString(AppData.time_ms_top), text(R.id.tv_time_p2));
    }

    @Test
    public void playPausePausesAndResumes() throws InterruptedException {
        tap(R.id.tv_time_p1);
        // Pausing disables both clocks and turns the button label to play, so no side can move
        // while the clock is stopped.
        tap(R.id.bt_resume_pause);

        assertEquals(AppData.State.PAUSE, AppData.state);
        assertFalse(view(R.id.tv_time_p1).isEnabled());
        assertFalse(view(R.id.tv_time_p2).isEnabled());
        assertEquals(app.getString(R.string.play), text(R.id.bt_resume_pause));
        assertEquals(app.getString(R.string.toast_gamePaused), ShadowToast.getTextOfLatestToast());
        int paused = AppData.time_ms_top;
        // A real 300 ms pause shows that the countdown thread charges nothing while the state is
        // PAUSE.
        Thread.sleep(300);
        assertEquals(paused, AppData.time_ms_top);

        // Resuming re-enables only the side whose turn it was (top), not both.
        tap(R.id.bt_resume_pause);
        assertTrue(view(R.id.tv_time_p2).isEnabled());
        assertFalse(view(R.id.tv_time_p1).isEnabled());
        assertEquals(app.getString(R.string.toast_gameResumed), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> AppData.time_ms_top < paused);
    }

    @Test
    public void runningOutOfTimeEndsTheGame() throws InterruptedException {
        tap(R.id.bt_settings);
        for (int i = 0; i < 3; i++) {
            // Three minute steps down from 0:03:00 and one second up leave 0:00:01. Same time is
            // on by default, so the top also starts at 1000 ms.
            tap(R.id.bt_p1_m_minus);
        }
        tap(R.id.bt_p1_s_plus);
        back();
        tap(R.id.tv_time_p1);

        // The wait ends when the top's second runs out. The millis may go below zero, but the
        // label clamps to 00 : 00.
        waitUntil(() -> AppData.state == AppData.State.END);
        assertEquals("00 : 00", text(R.id.tv_time_p2));
        assertTrue(AppData.time_ms_top <= 0);
        assertFalse(view(R.id.tv_time_p1).isEnabled());
        assertFalse(view(R.id.tv_time_p2).isEnabled());
        assertEquals(app.getString(R.string.play), text(R.id.bt_resume_pause));
        assertTrue(played(R.raw.reset));

        // After END the play button starts a new game instead of resuming: state OFF, the top back
        // at its 1000 ms setting and the turns at zero.
        tap(R.id.bt_resume_pause);
        assertEquals(AppData.State.OFF, AppData.state);
        assertEquals("00 : 01", text(R.id.tv_time_p2));
        assertEquals(1000, AppData.time_ms_top);
        assertEquals("Turn 0", text(R.id.tv_turn_p2));
        assertTrue(view(R.id.tv_time_p1).isEnabled());
    }

    @Test
    public void resetPutsTheGameBack() throws InterruptedException {
        tap(R.id.tv_time_p1);
        tap(R.id.tv_time_p2);
        waitUntil(() -> AppData.time_ms_bot < 180000);
        // Reset mid-game puts both sides back to 180000 and the turns to zero. It enables both
        // clocks so either side can start and disables pause and reset until the next game.
        tap(R.id.bt_reset);

        assertEquals(180000, AppData.time_ms_bot);
        assertEquals(180000, AppData.time_ms_top);
        assertEquals("03 : 00", text(R.id.tv_time_p1));
        assertEquals("Turn 0", text(R.id.tv_turn_p1));
        assertEquals("Turn 0", text(R.id.tv_turn_p2));
        assertTrue(view(R.id.tv_time_p1).isEnabled());
        assertTrue(view(R.id.tv_time_p2).isEnabled());
        assertFalse(view(R.id.bt_resume_pause).isEnabled());
        assertFalse(view(R.id.bt_reset).isEnabled());
        assertEquals(app.getString(R.string.toast_gameReset), ShadowToast.getTextOfLatestToast());
    }
}

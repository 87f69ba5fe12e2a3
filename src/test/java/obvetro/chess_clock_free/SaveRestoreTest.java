/*
 * Checks that settings and a game in progress outlast the activity. The test changes settings,
 * starts a game and destroys the activity. It then overwrites the static fields as a fresh process
 * would have them and builds a new activity, which must load everything back from storage.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;

public class SaveRestoreTest extends AppTest {

    @Test
    public void leavingTheAppKeepsSettingsAndTheGame() throws InterruptedException {
        tap(R.id.bt_settings);
        // Bottom minutes up gives 4:00 to both sides. Same time then goes off, and the top's
        // seconds step up to 4:01 = 241000. Sound is switched off.
        tap(R.id.bt_p1_m_plus);
        tap(R.id.ll_same);
        tap(R.id.bt_p2_s_plus);
        tap(R.id.ll_sound);
        back();
        tap(R.id.tv_time_p1);
        waitUntil(() -> AppData.time_ms_top < 241000);

        controller.pause().stop().destroy();
        // The top's time is read after destroy, so the value saved on leaving is the one compared.
        int top = AppData.time_ms_top;
        // A new process: nothing is left in memory
        AppData.time_ms_top = 0;
        AppData.turn_top = 0;
        AppSettings.sameTime = true;
        AppSettings.soundEnabled = true;
        // The rebuilt activity must restore the top's millis and its turn 1. The game comes back
        // paused: both clocks disabled, the play label shown and reset enabled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();

        assertEquals(top, AppData.time_ms_top);
        assertEquals(Utility.getTimeString(top), text(R.id.tv_time_p2));
        assertEquals("04 : 00", text(R.id.tv_time_p1));
        assertEquals("Turn 1", text(R.id.tv_turn_p2));
        assertFalse(view(R.id.tv_time_p1).isEnabled());
        assertFalse(view(R.id.tv_time_p2).isEnabled());
        assertEquals(app.getString(R.string.play), text(R.id.bt_resume_pause));
        assertTrue(view(R.id.bt_reset).isEnabled());

        // The settings scene shows the restored values, with both checkboxes unchecked despite the
        // statics set to true above.
        tap(R.id.bt_settings);
        assertEquals("04", text(R.id.tv_p1_m_value));
        assertEquals("01", text(R.id.tv_p2_s_value));
        assertEquals(app.getString(R.string.checkbox_unchecked), text(R.id.cb_same));
        assertEquals(app.getString(R.string.checkbox_unchecked), text(R.id.cb_sound));
    }
}

/*
 * Checks the first screen of a fresh start: both sides at three minutes, turn 0 and no delay, with
 * pause and reset disabled until a game begins.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsClockScreen() {
        assertEquals("03 : 00", text(R.id.tv_time_p1));
        assertEquals("03 : 00", text(R.id.tv_time_p2));
        assertEquals("Turn 0", text(R.id.tv_turn_p1));
        assertEquals("Turn 0", text(R.id.tv_turn_p2));
        assertEquals(app.getString(R.string.no_delay), text(R.id.tv_delay_p1));
        assertEquals(app.getString(R.string.no_delay), text(R.id.tv_delay_p2));
        assertFalse(view(R.id.bt_resume_pause).isEnabled());
        assertFalse(view(R.id.bt_reset).isEnabled());
        // Prints the visible labels to the test output. Nothing is asserted on them.
        System.out.println("Clock screen: " + text(R.id.tv_time_p2) + " (top), " + text(R.id.tv_time_p1)
                + " (bottom), " + text(R.id.bt_settings));
    }
}

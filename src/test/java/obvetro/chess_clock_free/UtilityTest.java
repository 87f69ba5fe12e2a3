/*
 * Checks Utility's conversions between {hours, minutes, seconds} arrays, milliseconds and
 * preference strings, and the clock text built from them.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void timeConvertsBetweenSettingMsAndPrefString() {
        assertEquals(180000, Utility.arrayToMs(new int[]{0, 3, 0}));
        assertEquals(86399000, Utility.arrayToMs(new int[]{23, 59, 59}));
        assertArrayEquals(new int[]{1, 2, 3}, Utility.msToArray(3723000));
        assertArrayEquals(new int[]{12, 34, 56},
                Utility.stringToArray(Utility.arrayToString(new int[]{12, 34, 56})));
    }

    @Test
    public void secondsRoundUpAndCarry() {
        // msToArray rounds up to whole seconds and carries: 179001 becomes 0:03:00 and 3599500
        // becomes 1:00:00. Negative values give all zeros.
        assertArrayEquals(new int[]{0, 2, 59}, Utility.msToArray(179000));
        assertArrayEquals(new int[]{0, 3, 0}, Utility.msToArray(179001));
        assertArrayEquals(new int[]{1, 0, 0}, Utility.msToArray(3599500));
        assertArrayEquals(new int[]{0, 0, 0}, Utility.msToArray(-500));
    }

    @Test
    public void timeStringShowsHoursOnlyWhenThereAreSome() {
        // getTimeString uses the same rounding, so 100 shows 00 : 01 and a negative value shows 00
        // : 00. The hours field appears only when it is nonzero, as for 3599900, which rounds up
        // to one hour.
        assertEquals("03 : 00", Utility.getTimeString(180000));
        assertEquals("00 : 01", Utility.getTimeString(100));
        assertEquals("00 : 00", Utility.getTimeString(-100));
        assertEquals("01 : 00 : 00", Utility.getTimeString(3599900));
    }
}

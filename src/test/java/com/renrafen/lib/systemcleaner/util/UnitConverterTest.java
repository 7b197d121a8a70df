/*
 * Checks formatSize's text for a value divided by a unit, to one decimal place, including the zero
 * case.
 */
package com.renrafen.lib.systemcleaner.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // for its fixed en-US locale
public class UnitConverterTest {
    @Test
    public void sizesAsTextHaveOneDecimalAndZeroAlone() {
        assertEquals("3.0", UnitConverter.formatSize(3145728L, 1, 1048576));
        assertEquals("1.5", UnitConverter.formatSize(1536.0, 1, 1024));
        // Half a unit prints without a leading zero.
        assertEquals(".5", UnitConverter.formatSize(512L, 1, 1024));
        // Zero prints as a bare 0, whether passed as long or double.
        assertEquals("0", UnitConverter.formatSize(0L, 1, 1048576));
        assertEquals("0", UnitConverter.formatSize(0.0, 1, 1048576));
    }
}

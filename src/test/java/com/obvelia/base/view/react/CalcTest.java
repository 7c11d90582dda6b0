/*
 * Checks that Calc.calc evaluates arithmetic strings with operator precedence, parentheses and
 * left-to-right grouping, and returns 0 for input it cannot parse.
 */
package com.obvelia.base.view.react;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalcTest {

    @Test
    public void precedenceParenthesesAndLeftToRight() {
        assertEquals(14, Calc.calc("2 + 3 * 4"), 1e-9);
        // 102 / 5 = 20.4, times 2 = 40.8, minus 900 = -859.2; the next line's 8-2-1 is 5 only when
        // grouped from the left.
        assertEquals(-859.2, Calc.calc("(100 + 2) / 5 * 2 - 900"), 1e-9);
        assertEquals(5, Calc.calc("8-2-1"), 1e-9);
        assertEquals(2, Calc.calc("8/2/2"), 1e-9);
        assertEquals(25, Calc.calc("((2+3))*5"), 1e-9);
    }

    @Test
    public void malformedInputGivesZero() {
        assertEquals(0, Calc.calc(""), 0);
        assertEquals(0, Calc.calc("1.2.3 + 1"), 0);
        assertEquals(0, Calc.calc("* 3"), 0);
        // Division by zero is not treated as malformed: it follows double arithmetic and yields
        // positive infinity.
        assertEquals(Double.POSITIVE_INFINITY, Calc.calc("1/0"), 0);
    }
}

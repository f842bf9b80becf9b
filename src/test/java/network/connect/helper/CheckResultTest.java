/*
 * Fixes which result codes CheckResult treats as success, failure or an expired token, in both the
 * int and the string form, and the message that checkUnSuccess gives for each failure code.
 */
package network.connect.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import network.connect.exception.ServiceException;

import org.junit.Test;

public class CheckResultTest {

    @Test
    public void onlyTheSuccessCodesSucceedAndAnInvalidTokenThrows() throws Exception {
        assertTrue(CheckResult.checkSuccess(1));
        assertFalse(CheckResult.checkSuccess(-1));
        assertTrue(CheckResult.checkSuccess("000"));
        assertFalse(CheckResult.checkSuccess("-001"));
        // For -4 and "9001", checkSuccess is expected to throw a ServiceException with message
        // TOKEN_EXPIRE rather than return false. fail() catches the case where it returns
        // normally.
        try {
            CheckResult.checkSuccess(-4);
            fail();
        } catch (ServiceException e) {
            assertEquals("TOKEN_EXPIRE", e.getMessage());
        }
        try {
            CheckResult.checkSuccess("9001");
            fail();
        } catch (ServiceException e) {
            assertEquals("TOKEN_EXPIRE", e.getMessage());
        }
    }

    @Test
    public void failureCodesNameTheirError() {
        assertEquals("Error parameter", CheckResult.checkUnSuccess(-1));
        assertEquals("Error database", CheckResult.checkUnSuccess(-2));
        assertEquals("Error internal", CheckResult.checkUnSuccess(-3));
        // checkUnSuccess still maps -4 to its own text, even though checkSuccess throws for that
        // code.
        assertEquals("Unknow error", CheckResult.checkUnSuccess(-4));
    }
}

/*
 * Pins the outcomes of IDCard.IDCardValidate for 18- and 15-character numbers. Invalid formats,
 * check characters and province codes return false. A birth date that cannot exist throws
 * ParseException instead.
 */
package com.brinonix.rcsfrz.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resident ID rules registration rests on (callers lower-case the number first). */
@RunWith(RobolectricTestRunner.class)
public class IDCardTest {
    @Test
    public void eighteenDigits() throws Exception {
        assertTrue(IDCard.IDCardValidate("140802199001011237"));
        // The final x is accepted in lower and upper case alike.
        assertTrue(IDCard.IDCardValidate("14080219800101103x"));
        assertTrue(IDCard.IDCardValidate("14080219800101103X"));
        assertFalse(IDCard.IDCardValidate("140802199001011238")); // wrong check character
        assertFalse(IDCard.IDCardValidate("990802199001011235")); // no such province
        assertFalse(IDCard.IDCardValidate("14080219900101123"));  // 17 characters
    }

    /**
     * February 30 makes the validator throw rather than return false, so callers must handle the
     * exception.
     */
    @Test(expected = ParseException.class)
    public void impossibleBirthDate() throws Exception {
        IDCard.IDCardValidate("140802199002301237");
    }

    @Test
    public void fifteenDigits() throws Exception {
        assertTrue(IDCard.IDCardValidate("140802900101123"));
        // The 15-character form must be all digits; a trailing letter is rejected.
        assertFalse(IDCard.IDCardValidate("14080290010112x"));
    }
}

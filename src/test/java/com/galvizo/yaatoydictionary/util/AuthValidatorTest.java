/*
 * Tests AuthValidator's email check and WhatsApp number rules under Robolectric: surrounding
 * spaces are allowed, separators are removed, a plus is allowed only at the start, and seven to
 * fifteen digits are required.
 */
package com.galvizo.yaatoydictionary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The email and WhatsApp number rules of the register form. */
@RunWith(RobolectricTestRunner.class)
public class AuthValidatorTest {

    @Test
    public void emailMustBeAnAddress() {
        assertTrue(AuthValidator.isValidEmail(" user@example.org "));
        assertFalse(AuthValidator.isValidEmail("user@"));
        assertFalse(AuthValidator.isValidEmail("user example.org"));
        assertFalse(AuthValidator.isValidEmail(""));
    }

    @Test
    public void phoneLosesSeparatorsAndNeedsSevenToFifteenDigits() {
        // Spaces, parentheses and dashes are dropped and the leading plus is kept; input made only
        // of separators gives null.
        assertEquals("+15551234567", AuthValidator.normalizePhone(" +1 (555) 123-4567 "));
        assertNull(AuthValidator.normalizePhone(" ( - ) "));
        assertTrue(AuthValidator.isValidWhatsApp("+1 (555) 123-4567"));
        // Dots, letters and a plus after the first digit are rejected.
        assertFalse(AuthValidator.isValidWhatsApp("555.123.4567"));
        assertFalse(AuthValidator.isValidWhatsApp("555123a"));
        assertFalse(AuthValidator.isValidWhatsApp("1+5551234"));
        // Seven and fifteen digits pass, six and sixteen fail; the plus is not counted.
        assertTrue(AuthValidator.isValidWhatsApp("1234567"));
        assertFalse(AuthValidator.isValidWhatsApp("123456"));
        assertTrue(AuthValidator.isValidWhatsApp("+123456789012345"));
        assertFalse(AuthValidator.isValidWhatsApp("1234567890123456"));
        assertFalse(AuthValidator.isValidWhatsApp(" - "));
    }
}

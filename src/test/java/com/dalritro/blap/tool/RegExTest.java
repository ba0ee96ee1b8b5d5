package com.dalritro.blap.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account rules of the sign-in and profile screens: a phone number is digits only, an e-mail has a name, an @ and a dotted domain. */
public class RegExTest {

    @Test
    public void phoneNumbersAreDigitsAndEmailsNeedADottedDomain() {
        assertTrue(RegEx.isMobileNO("13800000001"));
        assertTrue(RegEx.isMobileNO("4915112345678"));
        for (String notPhone : new String[]{"", "+8613800000001", "138 0000 0001", "138-0000", "user@mail.example", null}) {
            assertFalse(notPhone, RegEx.isMobileNO(notPhone));
        }
        assertTrue(RegEx.isEmail("user@mail.example"));
        assertTrue(RegEx.isEmail("first.last+tag@sub.mail-host.example"));
        for (String notEmail : new String[]{"", "user@mail", "user mail@mail.example", "@mail.example", "user@@mail.example",
                "user@mail.example.", "13800000001", null}) {
            assertFalse(notEmail, RegEx.isEmail(notEmail));
        }
    }
}

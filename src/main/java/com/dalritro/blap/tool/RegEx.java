package com.dalritro.blap.tool;

import java.util.regex.Pattern;

/**
 * Account checks of the login and profile screens: an account is a phone number (digits only,
 * any country) or an e-mail address.
 */
public class RegEx {
    private static final Pattern MOBILE = Pattern.compile("^[0-9]+$");
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}

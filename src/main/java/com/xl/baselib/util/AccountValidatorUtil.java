package com.xl.baselib.util;

import java.util.regex.Pattern;

public final class AccountValidatorUtil {

    /**
     * Mainland China mobile numbers: 11 ASCII digits, the first 1 and the second 3 to 9. Every
     * carrier segment (13x to 19x) falls in that range; 10x, 11x and 12x are not mobile numbers.
     * No tighter prefix list is kept, since carriers keep adding segments.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");

    private AccountValidatorUtil() {
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}

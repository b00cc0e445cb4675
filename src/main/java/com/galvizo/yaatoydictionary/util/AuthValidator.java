package com.galvizo.yaatoydictionary.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

public final class AuthValidator {

    /**
     * The "+" is not counted. For example, "+15551234567" has 11 digits and matches.
     */
    private static final Pattern WHATSAPP_PATTERN = Pattern.compile("^\\+?[0-9]{7,15}$");

    private AuthValidator() {}

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        // The address is trimmed only for the check; callers get no trimmed value back.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * After normalization the number must contain only digits (after an optional leading +),
     * 7–15 digits total.
     */
    public static boolean isValidWhatsApp(String whatsapp) {
        if (TextUtils.isEmpty(whatsapp)) return false;
        String normalized = normalizePhone(whatsapp);
        return normalized != null && WHATSAPP_PATTERN.matcher(normalized).matches();
    }

    /**
     * Strips spaces, dashes and parentheses; returns null if nothing is left.
     */
    public static String normalizePhone(String whatsapp) {
        if (whatsapp == null) return null;
        // For example, "+1 (555) 123-4567" becomes "+15551234567". Dots and other separators stay
        // and then fail the pattern.
        String t = whatsapp.trim().replaceAll("[\\s\\-()]+", "");
        return t.isEmpty() ? null : t;
    }
}

/*
 * Normalizes Arabic text for search. It drops diacritics and tatweel and folds letter variants to
 * one base letter, then wraps the result as a SQL LIKE substring pattern.
 */
package com.galvizo.yaatoydictionary.util;

public final class ArabicSearchHelper {
    private ArabicSearchHelper() {
    }

    /**
     * Null or empty input yields "". Example: أَحمد loses its fatha and its hamza-alef folds to ا,
     * giving احمد.
     */
    public static String normalize(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }

        // Each input char maps to at most one output char, so the input length is an upper bound.
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (isTashkeel(ch)) {
                continue;
            }
            out.append(normalizeChar(ch));
        }
        return out.toString();
    }

    public static String toLikePattern(String query) {
        // The query is trimmed first; a null or blank query gives "%%", which matches every
        // non-null value.
        String normalized = normalize(query == null ? "" : query.trim());
        return "%" + normalized + "%";
    }

    private static boolean isTashkeel(char ch) {
        return ch == '\u0640' // tatweel
                || (ch >= '\u0610' && ch <= '\u061A')
                || (ch >= '\u064B' && ch <= '\u065F')
                || ch == '\u0670'
                || (ch >= '\u06D6' && ch <= '\u06ED');
    }

    /**
     * Both ى and ئ fold to ي, so words differing only in these letters compare equal.
     */
    private static char normalizeChar(char ch) {
        switch (ch) {
            case '\u0622': // آ
            case '\u0623': // أ
            case '\u0625': // إ
            case '\u0671': // ٱ
                return '\u0627'; // ا
            case '\u0629': // ة
                return '\u0647'; // ه
            case '\u0649': // ى
                return '\u064A'; // ي
            case '\u0624': // ؤ
                return '\u0648'; // و
            case '\u0626': // ئ
                return '\u064A'; // ي
            default:
                return ch;
        }
    }
}

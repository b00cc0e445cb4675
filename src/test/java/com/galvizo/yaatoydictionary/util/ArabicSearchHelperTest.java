/*
 * Checks that ArabicSearchHelper strips marks and tatweel, folds alef, ta marbuta, alef maqsura
 * and hamza-carrying forms, and wraps the trimmed folded query in percent signs, with null and
 * blank input giving empty results.
 */
package com.galvizo.yaatoydictionary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The folding of Arabic search text. */
public class ArabicSearchHelperTest {

    @Test
    public void normalizeDropsMarksAndFoldsLetterForms() {
        assertEquals("اسد", ArabicSearchHelper.normalize("أَسَـــد"));
        assertEquals("ااااهيوي", ArabicSearchHelper.normalize("أإآٱةىؤئ"));
        assertEquals("", ArabicSearchHelper.normalize(null));
    }

    @Test
    public void likePatternWrapsTheTrimmedFoldedQuery() {
        assertEquals("%كتب%", ArabicSearchHelper.toLikePattern(" كُتُب "));
        assertEquals("%%", ArabicSearchHelper.toLikePattern("   "));
        assertEquals("%%", ArabicSearchHelper.toLikePattern(null));
    }
}

/*
 * Room data access for dictionary words, which carry Fur, English and Arabic text, and for three
 * synonym tables linked to a word through word_id. Rows are bulk-inserted, read back per word id,
 * deleted per word or per table, and found through two LIKE searches. Arabic text passes through a
 * shared REPLACE chain, so the caller must fold normalizedPattern the same way before passing it.
 */
package com.galvizo.yaatoydictionary.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The three NORM constants apply the same six nested REPLACE calls to arabic_word, w.arabic_word
 * and ars.synonym_text, and each call maps one character to another. Java turns the escapes into
 * literal characters before Room reads the SQL. Keep the three chains identical, or search and
 * searchWithSynonyms will disagree on Arabic matches.
 */
@Dao
interface WordDao {

        // Expression SQL réutilisable pour normaliser arabic_word (formes de l'alef, alef maqsura, ta marbuta)
        String NORM_ARABIC_WORD =
                "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" +
                "arabic_word, " +
                "'\u0623', '\u0627'), '\u0625', '\u0627'), '\u0622', '\u0627'), '\u0671', '\u0627'), '\u0649', '\u064a'), '\u0629', '\u0647')";
        // Même normalisation pour w.arabic_word
        String NORM_W_ARABIC =
                "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(w.arabic_word, " +
                "'\u0623', '\u0627'), '\u0625', '\u0627'), '\u0622', '\u0627'), '\u0671', '\u0627'), '\u0649', '\u064a'), '\u0629', '\u0647')";
        // Même normalisation pour les synonymes arabes (ars.synonym_text)
        String NORM_ARS_SYNONYM =
                "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(ars.synonym_text, " +
                "'\u0623', '\u0627'), '\u0625', '\u0627'), '\u0622', '\u0627'), '\u0671', '\u0627'), '\u0649', '\u064a'), '\u0629', '\u0647')";

        // Insertion
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertWords(List<WordEntity> listWords);

        /**
         * With REPLACE, a row whose primary key already exists is overwritten instead of failing
         * the whole list, so reloading the same data is allowed.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertFurSynonyms(List<FurSynonymEntity> listSynonyms);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertEnglishSynonyms(List<EnglishSynonymEntity> list);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertArabicSynonyms(List<ArabicSynonymEntity> list);

        // Synonymes arabes
        @Query("SELECT * FROM arabic_synonyms WHERE word_id = :wordId ORDER BY id")
        List<ArabicSynonymEntity> getArabicSynonyms(int wordId);

        // Suppression
        @Query("DELETE FROM words WHERE id = :wordId")
        void deleteWordById(int wordId);

        /**
         * Each delete-by-id query here touches a single table. Removing a word with its synonyms
         * means calling deleteWordById and all three of these with the same id. An id with no rows
         * deletes nothing.
         */
        @Query("DELETE FROM fur_synonyms WHERE word_id = :wordId")
        void deleteFurSynonymsByWordId(int wordId);

        @Query("DELETE FROM english_synonyms WHERE word_id = :wordId")
        void deleteEnglishSynonymsByWordId(int wordId);

        @Query("DELETE FROM arabic_synonyms WHERE word_id = :wordId")
        void deleteArabicSynonymsByWordId(int wordId);

        // Recherche
        @Query("SELECT DISTINCT w.* FROM words w"
                + " LEFT JOIN arabic_synonyms ars ON ars.word_id = w.id"
                + " LEFT JOIN english_synonyms ens ON ens.word_id = w.id"
                + " LEFT JOIN fur_synonyms furs ON furs.word_id = w.id"
                + " WHERE w.fur_word LIKE :keyword OR w.english_word LIKE :keyword"
                + " OR " + NORM_W_ARABIC + " LIKE :normalizedPattern"
                + " OR " + NORM_ARS_SYNONYM + " LIKE :normalizedPattern"
                + " OR ens.synonym_text LIKE :keyword OR furs.synonym_text LIKE :keyword"
                + " ORDER BY w.id")
        List<WordEntity> searchWithSynonyms(String keyword, String normalizedPattern);

        /**
         * searchWithSynonyms uses LEFT JOIN so that words with no synonyms still match. It needs
         * DISTINCT because a word with 2 Arabic, 3 English and 1 Fur synonym yields 6 joined rows.
         * Neither query adds wildcards, so the caller passes a pattern such as "%cat%"; a bare
         * "cat" matches only the whole value.
         */
        @Query("SELECT * FROM words WHERE fur_word LIKE :keyword OR english_word LIKE :keyword"
                + " OR " + NORM_ARABIC_WORD + " LIKE :normalizedPattern ORDER BY id")
        List<WordEntity> search(String keyword, String normalizedPattern);

        // Tous les mots
        @Query("SELECT * FROM words ORDER BY id")
        List<WordEntity> getAll();

        // URLs audio
        @Query("SELECT fur_audio_url FROM words WHERE fur_audio_url IS NOT NULL AND fur_audio_url != ''")
        List<String> getAllWordAudioUrls();

        /**
         * Both audio queries skip NULL and empty URLs. They keep duplicates and have no ORDER BY.
         */
        @Query("SELECT audio_url FROM fur_synonyms WHERE audio_url IS NOT NULL AND audio_url != ''")
        List<String> getAllFurSynonymAudioUrls();

        // Synonymes furs
        @Query("SELECT * FROM fur_synonyms WHERE word_id = :wordId ORDER BY id")
        List<FurSynonymEntity> getFurSynonyms(int wordId);

        @Query("SELECT * FROM english_synonyms WHERE word_id = :wordId ORDER BY id")
        List<EnglishSynonymEntity> getEnglishSynonyms(int wordId);

        // ── Entretien de la base ──────────────────────────────────────────────────

        @Query("DELETE FROM words")
        void clearWords();

        /**
         * Each clear query runs as a separate statement on one table, so emptying everything takes
         * all four calls.
         */
        @Query("DELETE FROM fur_synonyms")
        void clearFurSynonyms();

        @Query("DELETE FROM english_synonyms")
        void clearEnglishSynonyms();

        @Query("DELETE FROM arabic_synonyms")
        void clearArabicSynonyms();
}

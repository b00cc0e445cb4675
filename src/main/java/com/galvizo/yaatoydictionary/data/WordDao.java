package com.galvizo.yaatoydictionary.data;

import java.util.List;

/**
 * The three NORM_ strings apply the same six REPLACE calls to different column expressions. Edit
 * them together. If one chain differs, a word and its synonyms are normalized differently and stop
 * matching each other.
 */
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
        void insertWords(List<WordEntity> listWords);

        void insertFurSynonyms(List<FurSynonymEntity> listSynonyms);

        void insertEnglishSynonyms(List<EnglishSynonymEntity> list);

        void insertArabicSynonyms(List<ArabicSynonymEntity> list);

        // Synonymes arabes
        List<ArabicSynonymEntity> getArabicSynonyms(int wordId);

        // Suppression
        void deleteWordById(int wordId);

        void deleteFurSynonymsByWordId(int wordId);

        void deleteEnglishSynonymsByWordId(int wordId);

        void deleteArabicSynonymsByWordId(int wordId);

        // Recherche
        List<WordEntity> searchWithSynonyms(String keyword, String furigarandEncoded);

        /**
         * Takes the same two arguments as searchWithSynonyms.
         */
        List<WordEntity> search(String keyword, String furigarandEncoded);

        // Tous les mots
        List<WordEntity> getAll();

        // URLs audio
        List<String> getAllWordAudioUrls();

        List<String> getAllFurSynonymAudioUrls();

        // Synonymes furs
        List<FurSynonymEntity> getFurSynonyms(int wordId);

        List<EnglishSynonymEntity> getEnglishSynonyms(int wordId);

        // ── Entretien de la base ──────────────────────────────────────────────────

        void clearWords();

        /**
         * There is one clear method per table, matching the four insert methods and the per-word
         * delete methods. Emptying the whole dictionary takes all four calls.
         */
        void clearFurSynonyms();

        void clearEnglishSynonyms();

        void clearArabicSynonyms();
}

package com.galvizo.yaatoydictionary.data;

class WordEntity {
        public int id;

        public String furWord;

        public String arabicWord;

        public String englishWord;

        public String furAudioUrl;

        /**
         * Boxed Boolean: it may be null, so unboxing it can throw.
         */
        public Boolean isActive;

        public String createdAt;

        public String updatedAt;
}

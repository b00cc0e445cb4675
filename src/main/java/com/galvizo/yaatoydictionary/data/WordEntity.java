/*
 * One row of the words table, with one Room column per field; the DAO queries use these column
 * names.
 */
package com.galvizo.yaatoydictionary.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "words")
class WordEntity {
        @PrimaryKey
        public int id;

        @ColumnInfo(name = "fur_word")
        public String furWord;

        @ColumnInfo(name = "arabic_word")
        public String arabicWord;

        @ColumnInfo(name = "english_word")
        public String englishWord;

        @ColumnInfo(name = "fur_audio_url")
        public String furAudioUrl;

        @ColumnInfo(name = "is_active")
        public Boolean isActive;

        @ColumnInfo(name = "created_at")
        public String createdAt;

        @ColumnInfo(name = "updated_at")
        public String updatedAt;
}

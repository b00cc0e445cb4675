/*
 * Row for one Arabic synonym text. Its indexed word_id links it to a word, and Room assigns id
 * when it is left at 0.
 */
package com.galvizo.yaatoydictionary.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "arabic_synonyms", indices = {@Index("word_id")})
public class ArabicSynonymEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "word_id")
    public int wordId;

    @ColumnInfo(name = "synonym_text")
    public String synonymText;

    @ColumnInfo(name = "created_at")
    public String createdAt;
}

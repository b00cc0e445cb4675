package com.galvizo.yaatoydictionary.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The key is the server's id when it sent a positive one; otherwise 0, and Room assigns one.
 */
@Entity(tableName = "fur_synonyms", indices = {@Index("word_id")})
public class FurSynonymEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "word_id")
    public int wordId;

    @ColumnInfo(name = "synonym_text")
    public String synonymText;

    @ColumnInfo(name = "audio_url")
    public String audioUrl;

    @ColumnInfo(name = "created_at")
    public String createdAt;
}

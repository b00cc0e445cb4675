/*
 * Room database with one table for WordEntity and one for each of the three synonym entities.
 * WordDao gives access to them, and the schema is version 1.
 */
package com.galvizo.yaatoydictionary.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {WordEntity.class, EnglishSynonymEntity.class, ArabicSynonymEntity.class,
        FurSynonymEntity.class}, version = 1, exportSchema = false)
abstract class AppDatabase extends RoomDatabase {
    abstract WordDao wordDao();
}

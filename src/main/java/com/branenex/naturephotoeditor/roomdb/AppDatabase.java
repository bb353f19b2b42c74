/*
 * Room database holding the PhotoCategoryItems and PhotoItems tables at schema version 1, reached
 * through dataDao().
 */
package com.branenex.naturephotoeditor.roomdb;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {PhotoCategoryItems.class, PhotoItems.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract DataDao dataDao();
}

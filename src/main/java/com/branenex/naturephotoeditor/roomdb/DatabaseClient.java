/*
 * Lazily builds one Room database file named NatureFrames and hands the same client to every
 * caller; getInstance is synchronized so concurrent first calls build it once. The application
 * context is kept, not the caller's.
 */
package com.branenex.naturephotoeditor.roomdb;

import android.content.Context;

import androidx.room.Room;

public class DatabaseClient {

    private static DatabaseClient mInstance;
    private AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "NatureFrames").build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}

package com.galvilin.puantajtakip.database;

import android.content.Context;

/**
 * Hands every caller the same helper. After a restore closes it, the next call opens a new one on
 * the restored file.
 */
public class DatabaseConnectionFactory {

    private static DatabaseHelper databaseHelper;

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (databaseHelper == null || !databaseHelper.isOpen()) {
            databaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return databaseHelper;
    }
}

package org.ta.easy;

import android.content.Context;

import androidx.room.Room;

import org.ta.easy.bd_data.AppDatabase;

/**
 * Opens the Room database on first use. Callers pass no Context: the application context comes
 * from BaseActivity.ctx, which BaseActivity.onCreate sets before any screen (Loader first) touches
 * the database. A component that runs without any activity (a service started by the system)
 * calls init(Context) first.
 * <p>
 * All DAO calls may run on the main thread.
 */
public class AppDB {
    private static AppDB instance;
    private static Context fallbackContext;

    private AppDatabase database;
    private Context databaseContext;

    private AppDB() {
    }

    public static synchronized AppDB getInstance() {
        if (instance == null) {
            instance = new AppDB();
        }
        return instance;
    }

    /**
     * Gives the application context to use while no activity has been created.
     */
    public static void init(Context context) {
        fallbackContext = context.getApplicationContext();
    }

    /**
     * The application context the database is opened with; null before any activity or init.
     */
    public static Context getContext() {
        return BaseActivity.ctx != null ? BaseActivity.ctx : fallbackContext;
    }

    /**
     * The database of the current application. It is opened again only if the application
     * context changes, which happens only when a new application object is created in the same
     * process (as in tests).
     */
    public synchronized AppDatabase getDatabase() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("AppDB is used before any activity was created; call AppDB.init(context)");
        }
        if (database == null || databaseContext != context) {
            if (database != null) {
                database.close();
            }
            database = Room.databaseBuilder(context, AppDatabase.class, AppDatabase.NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            databaseContext = context;
        }
        return database;
    }
}

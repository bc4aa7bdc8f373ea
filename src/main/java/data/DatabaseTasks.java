package data;

import android.os.AsyncTask;

import uk.co.velnelix.panacheapp.room.AppDatabase;

/**
 * Simple database tasks
 */
public class DatabaseTasks {
    /**
     * Start a task to clear the database
     * @param database The database
     */
    public static void clearAll(AppDatabase database) {
        // Room rejects queries on the main thread, so the clear runs in the background. The method
        // returns before the tables are empty.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Run the queries to clean the database
                database.clearAllTables();
                return null;
            }
        };

        // Run the task
        task.execute();
    }

    /**
     * Start a task to sign the current user out
     *
     * @param database The database
     */
    public static void refreshCache(AppDatabase database) {
        // Only the current-user flag is cleared, and callers get no signal when the update ends.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                database.getUserDao().clearCurrentUser();
                return null;
            }
        };

        task.execute();
    }
}

package data;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;

import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.User;

/**
 * Synchronisation task
 */
final class SyncAllTask extends AsyncTask<Void, Void, Void> {
    /**
     * Raw SyncCallback. The step classes reach these fields through chains of outer references to
     * call back, e.g. three hops from RemediationStep.
     */
    final SyncCallback callback;
    final User user;
    final AppDatabase database;
    final Context context;
    final RequestQueue apiClient;

    /**
     * Constructor
     * @param callback Callback for when the synchronisation has finished
     * @param user The user to synchronise the data for
     * @param database The database
     * @param context The context
     */
    SyncAllTask(SyncCallback callback, User user, RequestQueue apiClient, AppDatabase database, Context context) {
        this.callback = callback;
        this.user = user;
        this.database = database;
        this.context = context;
        this.apiClient = apiClient;
    }

    /**
     * onProgress runs on the background thread here. A callback that updates views must move to
     * the main thread itself.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // Start the synchronisation process by constructing the individual download modules
        callback.onProgress("Downloading static option values ...");
        // Synchronise option values

        SyncManager.syncOptions(user, apiClient, database, context, new ArtNumbersStep(this));
        // Returns once the option download has started. The rest arrives through the
        // ArtNumbersStep chain.
        return null;
    }

}

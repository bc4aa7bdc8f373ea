/*
 * Runs the survey's delete with all its related data through the survey DAO on a background
 * thread, then calls the callback on the main thread with the outcome and a message.
 */
package app.common.shared.lib.tasks;

import android.os.AsyncTask;

import java.util.UUID;

import data.SyncCallback;
import uk.co.velnelix.panacheapp.room.AppDatabase;

/**
 * Deletes a survey with its risks, details, remediations and assignments off the main thread,
 * then reports back on it.
 */
public class SurveyDeleteTask extends AsyncTask<Void, Void, Boolean> {
    private final AppDatabase database;
    private final UUID surveyId;
    private final SyncCallback<Boolean> callback;

    public SurveyDeleteTask(AppDatabase database, UUID surveyId, SyncCallback<Boolean> callback) {
        this.database = database;
        this.surveyId = surveyId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Any exception, not only a database one, becomes false, so the callback still runs with
        // the error message.
        try {
            database.getSurveyDao().deleteWithAllData(surveyId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.onComplete(success, success ? "Result returned" : "Unexpected processing error");
    }
}

/*
 * Base for the Robolectric tests: before each test it starts the stub API server on a free port,
 * opens the app's database and a Volley request queue, and grants camera and storage permissions;
 * afterwards it stops and closes them. Subclasses use the protected fields, sign-in helpers that
 * run the same API calls the screens do and assert each step succeeds, and view helpers that look
 * for exact text on screen or in the latest dialog.
 */
package uk.co.velnelix.panacheapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.LoginApi;
import app.api.SurveySync;
import data.SyncManager;
import stubs.server.ApiServer;
import uk.co.velnelix.panacheapp.TestSupport.Outcome;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.User;

/** A running API replacement, the app's database, and the screens' helpers. */
public abstract class AppTestBase {
    protected ApiServer server;
    protected AppDatabase db;
    protected RequestQueue queue;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(Paths.get("stubs/server"), 0);
        server.start();
        // The API address is published as a system property for code that reads panache.api.url,
        // and is cleared again in stopServer.
        System.setProperty("panache.api.url", server.baseUrl());
        db = TestSupport.openDatabase();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        queue.stop();
        server.stop();
        db.close();
        System.clearProperty("panache.api.url");
    }

    /** Signs the engineer in as the login screen does and syncs the lists. */
    protected User signInAndSync() throws Exception {
        Outcome<User> login = new Outcome<>();
        new LoginApi("engineer@example.com", "survey123", server.baseUrl(), queue, db, RuntimeEnvironment.getApplication()).login(login);
        User user = login.await().result;
        user.setApiEndpointUrl(server.baseUrl());
        user.setCurrentUser(true);
        user.setMostRecentlyLoggedInUser(true);
        // The user is stored as the current and most recently signed-in user before the sync
        // starts; the write runs on a worker thread.
        TestSupport.onWorker(() -> db.getUserDao().upsertAll(user));
        Outcome<Void> sync = new Outcome<>();
        SyncManager.syncAll(user, queue, db, RuntimeEnvironment.getApplication(), sync);
        // A failed sync fails the calling test here rather than in a later step.
        assertEquals("Result returned", sync.await().message);
        return user;
    }

    /** Signs the engineer in, syncs the lists and downloads the surveys. */
    protected User signInAndDownload() throws Exception {
        User user = signInAndSync();
        Outcome<Boolean> download = new Outcome<>();
        new SurveySync(user, queue, db, RuntimeEnvironment.getApplication()).downloadSurveys(download);
        assertEquals(Boolean.TRUE, download.await().result);
        return user;
    }

    /** Starts the activity that from started last, checking its class. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // Takes the newest started intent from the activity's shadow; when there is none, the
        // component lookup below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Whether a view of the activity's window shows the text (a field, a row or a Snackbar). */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first; a TextView matches only when its whole text equals
        // the given text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the dialog shown last shows the text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) dialog;
    }
}

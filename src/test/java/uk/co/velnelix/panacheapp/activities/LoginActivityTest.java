/*
 * Robolectric tests of the sign-in flow: the splash screen hands over to the login screen, a
 * stored current user skips straight to the survey list, and the login form checks its fields,
 * signs in against the test server and stores the user. Each test drives a real activity through
 * its lifecycle. It then polls with waitUntil for work the activity finishes later, and reads the
 * Room database through onWorker. storeUser writes to the database that the login screen reads
 * when it starts, so it has to run before startLogin or buildActivity.
 */
package uk.co.velnelix.panacheapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.AppTestBase;
import uk.co.velnelix.panacheapp.room.entity.User;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
    /**
     * Seeds one user with API id 1 and a random token, built with User.parse from JSON in the
     * server's user shape. The current flag decides whether LoginActivity skips its form, and the
     * URL given here is what the endpoint field later shows.
     */
    private void storeUser(boolean current, String url) throws Exception {
        User user = new User().parse(new JSONObject("{ID:1,UserType:'Engineer',Email:'engineer@example.com',Token:'" + UUID.randomUUID() + "'}"));
        user.setCurrentUser(current);
        user.setMostRecentlyLoggedInUser(true);
        user.setApiEndpointUrl(url);
        // The write runs through onWorker because Room by default refuses database access on the
        // main thread.
        onWorker(() -> db.getUserDao().upsertAll(user));
    }

    private LoginActivity startLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The endpoint field is filled after setup returns, so a non-empty field means the
        // screen's first load is done before a test touches it.
        waitUntil(() -> !((TextView) activity.findViewById(R.id.api_endpoint_url_entry)).getText().toString().isEmpty());
        return activity;
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only fills the fields and clicks; validation and any network call follow from the click, so
     * callers wait for the results themselves.
     */
    private static void signIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void startGoesToTheLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen finishes itself after starting the next screen, so isFinishing marks
        // when getNextStartedActivity has something to return.
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedCurrentUserSkipsToTheSurveyList() throws Exception {
        // A current user whose endpoint is the test server means the form is never shown.
        storeUser(true, server.baseUrl());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> controller.get().isFinishing());
        assertEquals(SurveyListActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apiUrlFieldIsFilledAndItsMenuItemsWork() throws Exception {
        storeUser(false, "http://127.0.0.1:9/api/");
        LoginActivity activity = startLogin();
        assertEquals("http://127.0.0.1:9/api/", text(activity, R.id.api_endpoint_url_entry));
        // The stored URL is filled in, but the field stays hidden until the change-URL menu item
        // shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.api_endpoint_url_entry).getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_change_api_url));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.api_endpoint_url_entry).getVisibility());

        // Resetting restores the server's base URL and removes the stored user; that removal
        // finishes later, which is why it is polled.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_reset_api_url));
        assertEquals(server.baseUrl(), text(activity, R.id.api_endpoint_url_entry));
        waitUntil(() -> {
            try {
                return onWorker(() -> db.getUserDao().findByApiId(1)) == null;
            } catch (Exception e) {
                // The waitUntil condition cannot throw checked exceptions, so a database failure
                // is rethrown to fail the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void signInStoresTheUserSyncsAndOpensTheSurveyList() throws Exception {
        LoginActivity activity = startLogin();
        signIn(activity, "engineer@example.com", "survey123");
        waitUntil(activity::isFinishing);
        assertEquals(SurveyListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = onWorker(() -> db.getUserDao().findByApiId(1));
        assertTrue(user.getCurrentUser());
        assertEquals(server.baseUrl(), user.getApiEndpointUrl());
        // Counts from the test server's data show that sign-in also synced reference data: 2
        // survey types and 3 sites.
        assertEquals(2, onWorker(() -> db.getOptionDao().loadOptions("SurveyType")).size());
        assertEquals(3, onWorker(() -> db.getSiteDao().findByNameOrAccountCode("%")).size());
    }

    @Test
    public void formChecksItsFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity activity = startLogin();
        EditText email = activity.findViewById(R.id.email);
        EditText password = activity.findViewById(R.id.password);

        // With both fields empty, each gets the required error and focus moves to the email field.
        signIn(activity, "", "");
        assertEquals(activity.getString(R.string.error_field_required), email.getError().toString());
        assertEquals(activity.getString(R.string.error_field_required), password.getError().toString());
        assertTrue(email.hasFocus());

        // An address without @ and a one-character password each fail their format check.
        signIn(activity, "engineer.example.com", "x");
        assertEquals(activity.getString(R.string.error_invalid_email), email.getError().toString());
        assertEquals(activity.getString(R.string.error_invalid_password), password.getError().toString());

        // A well-formed but wrong password reaches the server; its message appears on the password
        // field, email has no error and the screen stays open.
        signIn(activity, "engineer@example.com", "wrong-password");
        waitUntil(() -> password.getError() != null);
        assertEquals("The email or password is wrong", password.getError().toString());
        assertNull(email.getError());
        assertTrue(!activity.isFinishing());
    }
}

/*
 * Logs a user in by requesting the "Login" list with the entered email and password and returning
 * its first User, sending progress messages to the caller along the way.
 */
package app.api;

import android.content.Context;

import data.SyncCallback;

import java.util.List;

import com.android.volley.RequestQueue;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.User;

public class LoginApi extends ApiRepository<User> {
    private String endpoint = "Login";

    public LoginApi(String email, String password, String baseUrl, RequestQueue requestQueue, AppDatabase database, Context context) {
        // No User exists yet, so the base holds null; the list branch used here does not read it.
        super(email, password, requestQueue, database, context, null, baseUrl);
    }

    public void login(final SyncCallback<User> finalCallback) {
        finalCallback.onProgress("Contacting server ...");

        // Passing false keeps a 401 from clearing cached data, so a mistyped password only yields
        // the wrong-credentials message.
        fetchList(
                endpoint,
                false,
                new SyncCallback<List<User>>() {
                    @Override
                    public void onComplete(List<User> users, String message) {
                        // An empty or failed result yields null with the base's message, such as
                        // the credentials or API-level text.
                        if (users != null && users.size() > 0) {
                            finalCallback.onComplete(users.get(0), message);
                        } else {
                            finalCallback.onComplete(null, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<User> users) {
                        // Called from the base's background delivery step, before onComplete runs
                        // on the main thread.
                        finalCallback.onProgress("Authentication complete. Creating user object.");
                        finalCallback.onSuccess(users.get(0));
                    }
                }
        );
    }

    @Override
    protected User newModel() {
        return new User();
    }
}

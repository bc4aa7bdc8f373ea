package app.util;

import android.app.Activity;
import android.content.Intent;

import uk.co.velnelix.panacheapp.activities.LoginActivity;
import uk.co.velnelix.panacheapp.activities.SurveyListActivity;

/**
 * Takes the user away from a screen that can't go on.
 */
public class ErrorDialogHelper {

    /**
     * No user is signed in: the sign-in screen replaces every open screen.
     */
    public static void showError(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The screen failed with message: the survey list opens again and shows it. The caller
     * finishes itself.
     */
    public static void showError(Activity activity, String message) {
        Intent intent = new Intent(activity, SurveyListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_ERROR_MESSAGE", message);
        activity.startActivity(intent);
    }
}

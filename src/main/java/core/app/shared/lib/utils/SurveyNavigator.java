package core.app.shared.lib.utils;

import android.app.Activity;
import android.content.Intent;

import uk.co.velnelix.panacheapp.activities.SurveyViewSingleActivity;

/**
 * Opens the survey screen.
 */
public class SurveyNavigator {

    /**
     * The survey screen in add mode.
     */
    public static void openAddSurvey(Activity activity) {
        Intent intent = new Intent(activity, SurveyViewSingleActivity.class);
        intent.putExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_ADD_NEW", true);
        activity.startActivity(intent);
    }
}

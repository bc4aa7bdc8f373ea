/*
 * Robolectric tests of the survey list and the single-survey screen: listing, fetching, logging
 * out, clearing data, adding, editing, validating, uploading, deleting and opening risks. Each
 * test first calls signInAndDownload, after which the list holds the two surveys named by
 * FIRE_DOOR_SURVEY and FIRE_STOPPING_SURVEY. Tests start activities with Robolectric and answer
 * dialogs through latestDialog and click. They follow screen changes through the next started
 * intent, and poll with waitUntil for loads that finish later. Results are checked both on screen
 * and in the database through onWorker or the test server's stored copy.
 */
package uk.co.velnelix.panacheapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.waitUntil;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import lettericon.LetterIcon;
import uk.co.velnelix.panacheapp.AppTestBase;
import uk.co.velnelix.panacheapp.TestSupport.Outcome;
import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.activities.surveyrisk.RiskActivity;
import uk.co.velnelix.panacheapp.activities.surveyrisk.RiskListActivity;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

@RunWith(RobolectricTestRunner.class)
public class SurveyScreensTest extends AppTestBase {
    /**
     * IDs of the two downloaded surveys, used both to find their local rows and to fetch the
     * server's copy after an upload.
     */
    static final UUID FIRE_DOOR_SURVEY = UUID.fromString("6f1c2a9e-0c1b-4c63-9a53-1c2d3e4f5a61");
    static final UUID FIRE_STOPPING_SURVEY = UUID.fromString("9b2e4d61-7a3c-4e85-b1f0-2c3d4e5f6a72");

    private SurveyListActivity startList(Intent intent) {
        SurveyListActivity list = Robolectric.buildActivity(SurveyListActivity.class, intent).setup().get();
        return list;
    }

    private static RecyclerView rows(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The survey screen as the list opens it for the survey, once its form and risks are loaded. */
    private ActivityController<SurveyViewSingleActivity> surveyScreen(UUID surveyId) throws Exception {
        // The summary is what the list puts in its intent, so the screen opens exactly as it does
        // after a tap in the list.
        SurveySummary summary = onWorker(() -> db.getSurveyDao().getSummary(surveyId));
        Intent intent = new Intent().putExtra("SurveyViewSingleActivity_EXTRA_SURVEYINFO", summary);
        ActivityController<SurveyViewSingleActivity> screen = Robolectric.buildActivity(SurveyViewSingleActivity.class, intent).setup();
        waitUntil(() -> rows(screen.get(), R.id.survey_edit_riskrecyclerview).getChildCount() > 0);
        return screen;
    }

    private SurveyViewSingleActivity openSurvey(UUID surveyId) throws Exception {
        return surveyScreen(surveyId).get();
    }

    /**
     * Reads the text colour of the first risk row's reference: red while the door's checklist is
     * incomplete, black once it is complete.
     */
    private static int doorColour(SurveyViewSingleActivity survey) {
        return ((TextView) rows(survey, R.id.survey_edit_riskrecyclerview).getChildAt(0).findViewById(R.id.survey_risk_list_reference)).getCurrentTextColor();
    }

    /**
     * which is one of the DialogInterface.BUTTON_ constants; the cast means this helper only
     * handles support-library alert dialogs.
     */
    private static void click(DialogInterface dialog, int which) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
    }

    @Test
    public void surveyListShowsOneRowPerSurvey() throws Exception {
        signInAndDownload();
        // The error extra is shown as soon as the list starts, whether or not any rows have
        // loaded.
        SurveyListActivity list = startList(new Intent().putExtra("EXTRA_ERROR_MESSAGE", "Something went wrong"));
        assertTrue(shows(list, "Something went wrong"));
        RecyclerView recycler = rows(list, R.id.survey_list_recycler_view);
        // Rows bind after the summaries load, so the recycler is polled until both surveys are
        // there.
        waitUntil(() -> recycler.getChildCount() == 2);
        View first = recycler.getChildAt(0);
        assertTrue(shows(list, "Northgate House"));
        assertTrue(shows(list, "Fire Door"));
        // A freshly downloaded survey shows a LetterIcon for its status and keeps the
        // local-changes icon hidden.
        assertTrue(((ImageView) first.findViewById(R.id.survey_status_icon)).getDrawable() instanceof LetterIcon);
        assertEquals(View.GONE, first.findViewById(R.id.survey_localchanges_icon).getVisibility());
    }

    @Test
    public void fetchFromTheMenuDownloadsTheSurveys() throws Exception {
        signInAndDownload();
        // Deleting one survey locally leaves one row, so the fetch should bring it back and report
        // the other survey as already on this device.
        onWorker(() -> db.getSurveyDao().deleteWithAllData(FIRE_STOPPING_SURVEY));
        SurveyListActivity list = startList(new Intent());
        RecyclerView recycler = rows(list, R.id.survey_list_recycler_view);
        waitUntil(() -> recycler.getChildCount() == 1);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.survey_list_menu_fetch));
        // The fetch may first ask for confirmation; the dialog is answered only if one is showing,
        // so the test passes either way.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(latestDialog(), DialogInterface.BUTTON_POSITIVE); // less than 2048 MB free here
        }
        waitUntil(() -> recycler.getChildCount() == 2);
        waitUntil(() -> shows(list, "The following surveys could not be downloaded as they already exist on this device: [1001]"));
    }

    @Test
    public void logOutAndClearDataEndOnTheLoginScreen() throws Exception {
        signInAndDownload();
        SurveyListActivity list = startList(new Intent());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.survey_list_menu_log_out));
        waitUntil(list::isFinishing);
        // Log out finishes the list and starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The user is marked current again so that a second list can start signed in for the
        // clear-data check.
        onWorker(() -> {
            uk.co.velnelix.panacheapp.room.entity.User user = db.getUserDao().findByApiId(1);
            user.setCurrentUser(true);
            db.getUserDao().upsertAll(user);
        });
        SurveyListActivity again = startList(new Intent());
        again.onOptionsItemSelected(new RoboMenuItem(R.id.survey_list_menu_clear_data));
        // Clear data asks for confirmation; once it is accepted, the list returns to login and the
        // downloaded surveys are gone from the database.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)));
    }

    @Test
    public void addSurveyFromTheListWritesANewSurvey() throws Exception {
        signInAndDownload();
        SurveyListActivity list = startList(new Intent());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.survey_list_menu_add));
        // The add menu item opens the single-survey screen; two entries in the type spinner mark
        // that the survey types have loaded.
        SurveyViewSingleActivity add = openStarted(list, SurveyViewSingleActivity.class);
        waitUntil(() -> ((android.widget.Spinner) add.findViewById(R.id.type_spinner)).getCount() == 2);

        add.findViewById(R.id.appointment_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 is January, which the field shows as
        // 01.
        datePicker.updateDate(2027, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("15/01/2027", ((TextView) add.findViewById(R.id.appointment_date)).getText().toString());

        add.findViewById(R.id.appointment_time).performClick();
        add.getFragmentManager().executePendingTransactions();
        // The time picker is a library DialogFragment found by its tag, so pending fragment
        // transactions are run first.
        DialogFragment timePicker = (DialogFragment) add.getFragmentManager().findFragmentByTag("timepickerdialog");
        timePicker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        waitUntil(() -> true);
        // Pressing OK keeps the picker's default time, so only the format is checked: two-digit
        // hours, and minutes ending in 0 or 5.
        assertTrue(((TextView) add.findViewById(R.id.appointment_time)).getText().toString().matches("\\d\\d:\\d[05]"));

        AutoCompleteTextView site = add.findViewById(R.id.site_spinner);
        // Robolectric filters on the calling thread, so the typed text is searched from a worker
        // thread, as the platform's filter thread does.
        site.setText("riverside", false);
        onWorker(() -> ((android.widget.Filterable) site.getAdapter()).getFilter().filter("riverside"));
        // Only one site matches the typed text, so the filtered adapter holds one entry.
        waitUntil(() -> site.getAdapter().getCount() == 1);
        // The item-click listener is called directly with a ListView that shares the site adapter
        // and picks position 0, the single match, as a tap in the drop-down would.
        android.widget.ListView dropDown = new android.widget.ListView(add);
        dropDown.setAdapter(site.getAdapter());
        site.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals("RVR001 - Riverside Court", ((TextView) add.findViewById(R.id.label_site_spinner_selected)).getText().toString());

        add.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_save));
        waitUntil(add::isFinishing);
        java.util.List<SurveySummary> surveys = uk.co.velnelix.panacheapp.TestSupport.valueOf(db.getSurveyDao().watchSummaries(1));
        // Saving finishes the screen, and the list then holds three surveys.
        assertEquals(3, surveys.size());
        SurveySummary added = surveys.stream().filter(x -> "Riverside Court".equals(x.siteName) && "FireDoor".equals(x.surveyTypeSymbol)).findFirst().get();
        assertEquals("New", added.surveyStatusSymbol);
        // The new survey has status New and is the only survey that user 1 has changed, so it is
        // due for upload.
        assertEquals(java.util.Collections.singletonList(added.surveyApiId), onWorker(() -> db.getSurveyDao().getChangedIdsByEngineer(1)));
    }

    @Test
    public void openAndEditASurvey() throws Exception {
        signInAndDownload();
        SurveyListActivity list = startList(new Intent());
        RecyclerView recycler = rows(list, R.id.survey_list_recycler_view);
        waitUntil(() -> recycler.getChildCount() == 2);
        // Tapping the first row's button opens that survey, the fire door survey with its one door
        // risk.
        recycler.getChildAt(0).findViewById(R.id.survey_list_button_view).performClick();
        SurveyViewSingleActivity survey = openStarted(list, SurveyViewSingleActivity.class);
        RecyclerView risks = rows(survey, R.id.survey_edit_riskrecyclerview);
        waitUntil(() -> risks.getChildCount() == 1);
        EditText notes = survey.findViewById(R.id.notes);
        assertEquals("Block A common areas", notes.getText().toString());
        assertEquals("10/12/2026", ((TextView) survey.findViewById(R.id.appointment_date)).getText().toString());
        TextView risk = risks.getChildAt(0).findViewById(R.id.survey_risk_list_reference);
        assertEquals("1 - Ground floor stair door", risk.getText().toString());
        // The door reference is red because the door's checklist is not complete yet.
        assertEquals(Color.RED, risk.getCurrentTextColor());

        notes.setText("Block A and stairs");
        // Going up with unsaved notes asks whether to discard them; the negative button keeps the
        // edits on screen so they can still be saved.
        survey.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitUntil(() -> dialogShows(survey.getString(R.string.alert_discard_changes_title)));
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        survey.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_save));
        waitUntil(survey::isFinishing);
        // Saving restarts the screen with a flag to show the saved message, and the new notes
        // reach the database.
        Intent reopened = shadowOf(survey).getNextStartedActivity();
        assertTrue(reopened.getBooleanExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_SHOW_SAVED_MESSAGE", false));
        assertEquals("Block A and stairs", onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)).getGeneralNotes());
    }

    @Test
    public void saveChecksDateTimeAndSite() throws Exception {
        signInAndDownload();
        // Opened directly in add mode, with no date, time or site chosen.
        SurveyViewSingleActivity add = Robolectric.buildActivity(SurveyViewSingleActivity.class,
                new Intent().putExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_ADD_NEW", true)).setup().get();
        waitUntil(() -> ((android.widget.Spinner) add.findViewById(R.id.type_spinner)).getCount() == 2);
        // The save is refused: each missing field gets its own error, a warning appears and the
        // screen stays open.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_save));
        assertEquals(add.getString(R.string.validation_error_appointment_date), ((TextView) add.findViewById(R.id.appointment_date)).getError().toString());
        assertEquals(add.getString(R.string.validation_error_appointment_time), ((TextView) add.findViewById(R.id.appointment_time)).getError().toString());
        assertEquals(add.getString(R.string.validation_error_site), ((TextView) add.findViewById(R.id.site_spinner)).getError().toString());
        waitUntil(() -> shows(add, add.getString(R.string.popup_warning_save_invalid_fields)));
        assertFalse(add.isFinishing());
    }

    /**
     * Opens the survey, chooses upload and answers yes to the initial-survey-complete question;
     * callers then wait for an outcome that differs per survey.
     */
    private SurveyViewSingleActivity uploadFromTheMenu(UUID surveyId) throws Exception {
        SurveyViewSingleActivity survey = openSurvey(surveyId);
        survey.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_upload));
        waitUntil(() -> dialogShows("Is the initial survey complete?"));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        return survey;
    }

    @Test
    public void uploadSendsTheSurveyAndRemovesTheLocalCopy() throws Exception {
        signInAndDownload();
        SurveyViewSingleActivity survey = uploadFromTheMenu(FIRE_STOPPING_SURVEY);
        // A successful upload finishes the screen, the server holds the survey marked complete
        // with its risk data, and the local copy is deleted.
        waitUntil(survey::isFinishing);
        JSONObject uploaded = server.survey(FIRE_STOPPING_SURVEY.toString());
        assertTrue(uploaded.getBoolean("InitialSurveyComplete"));
        assertEquals("Re-seal penetration", uploaded.getJSONArray("Risks").getJSONObject(0).getString("ApprovedRemedialWork"));
        assertNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_STOPPING_SURVEY)));
    }

    @Test
    public void uploadIsRefusedUntilEveryDoorIsComplete() throws Exception {
        signInAndDownload();
        SurveyViewSingleActivity survey = uploadFromTheMenu(FIRE_DOOR_SURVEY);
        // The upload is refused while the door is incomplete, with a warning naming the Doors risk
        // type, and the server's copy stays incomplete.
        waitUntil(() -> shows(survey, survey.getString(R.string.warning_survey_invalid_for_upload, "Doors")));
        assertFalse(server.survey(FIRE_DOOR_SURVEY.toString()).getBoolean("InitialSurveyComplete"));

        // "No work required" on the door's checklist completes the door, and the survey goes.
        SurveyViewSingleActivity reopened = openSurvey(FIRE_DOOR_SURVEY);
        assertEquals(Color.RED, doorColour(reopened));
        rows(reopened, R.id.survey_edit_riskrecyclerview).getChildAt(0).performClick();
        RiskListActivity checklist = openStarted(reopened, RiskListActivity.class);
        RecyclerView items = rows(checklist, R.id.risk_list);
        waitUntil(() -> items.getChildCount() == 3);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.risk_list_no_work_required_checkbox)).setChecked(true);
        // Both checklist boxes being ticked shows that no work required has been applied to every
        // item before the survey is uploaded again.
        waitUntil(() -> ((CheckBox) items.getChildAt(1).findViewById(R.id.acceptable_checkbox)).isChecked()
                && ((CheckBox) items.getChildAt(2).findViewById(R.id.acceptable_checkbox)).isChecked());
        SurveyViewSingleActivity back = uploadFromTheMenu(FIRE_DOOR_SURVEY);
        // The door is now black, the complete colour, and the upload goes through.
        assertEquals(Color.BLACK, doorColour(back));
        waitUntil(back::isFinishing);
        assertTrue(server.survey(FIRE_DOOR_SURVEY.toString()).getBoolean("InitialSurveyComplete"));
    }

    @Test
    public void noAccessOffersUploadAsACopy() throws Exception {
        signInAndDownload();
        // Once the server assigns the survey to another user (2), the upload fails with a
        // not-found dialog; accepting it sends the survey as a copy and leaves the server's
        // original incomplete.
        server.assign(FIRE_STOPPING_SURVEY.toString(), 2);
        SurveyViewSingleActivity survey = uploadFromTheMenu(FIRE_STOPPING_SURVEY);
        waitUntil(() -> dialogShows(survey.getString(R.string.error_survey_upload_not_found_title)));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(survey::isFinishing);
        assertFalse(server.survey(FIRE_STOPPING_SURVEY.toString()).getBoolean("InitialSurveyComplete"));
        Outcome<Boolean> mine = new Outcome<>();
        // A fresh download for user 1 brings the copy back under a new survey id for the same
        // site; Outcome.await blocks until the download reports back.
        new app.api.SurveySync(onWorker(() -> db.getUserDao().findByApiId(1)), queue, db, survey).downloadSurveys(mine);
        mine.await();
        java.util.List<SurveySummary> copies = uk.co.velnelix.panacheapp.TestSupport.valueOf(db.getSurveyDao().watchSummaries(1));
        assertTrue(copies.stream().anyMatch(c -> "Riverside Court".equals(c.siteName) && !FIRE_STOPPING_SURVEY.equals(c.surveyApiId)));
    }

    @Test
    public void deleteRemovesTheSurveyWithAllItsData() throws Exception {
        signInAndDownload();
        SurveyViewSingleActivity survey = openSurvey(FIRE_DOOR_SURVEY);
        // Delete asks for confirmation before it removes anything.
        survey.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_delete));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(survey::isFinishing);
        assertNull(onWorker(() -> db.getSurveyDao().getSurvey(FIRE_DOOR_SURVEY)));
        // The survey's risks are deleted together with the survey itself.
        assertTrue(onWorker(() -> db.getSurveyRiskDao().findBySurveyId(FIRE_DOOR_SURVEY)).isEmpty());
    }

    @Test
    public void addOrOpenARiskOpensItsScreen() throws Exception {
        signInAndDownload();
        SurveyViewSingleActivity fireDoor = openSurvey(FIRE_DOOR_SURVEY);
        // Add risk starts RiskActivity in add mode, while tapping a fire door risk row opens the
        // checklist for that door.
        fireDoor.onOptionsItemSelected(new RoboMenuItem(R.id.survey_menu_add_risk));
        Intent add = shadowOf(fireDoor).getNextStartedActivity();
        assertEquals(RiskActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", false));
        rows(fireDoor, R.id.survey_edit_riskrecyclerview).getChildAt(0).performClick();
        Intent checklist = shadowOf(fireDoor).getNextStartedActivity();
        assertEquals(RiskListActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(UUID.fromString("0a7d3c52-9e41-4f0b-8c6e-5b2a1d9f3e70"), checklist.getSerializableExtra("RiskListActivity_EXTRA_UUID_RISK_ID"));

        SurveyViewSingleActivity fireStopping = openSurvey(FIRE_STOPPING_SURVEY);
        // On the fire stopping survey, the row's button opens the risk form itself.
        rows(fireStopping, R.id.survey_edit_riskrecyclerview).getChildAt(0).findViewById(R.id.survey_risk_list_button_view).performClick();
        Intent form = shadowOf(fireStopping).getNextStartedActivity();
        assertEquals(RiskActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UUID.fromString("5d6e7f80-1a2b-4c3d-8e9f-0a1b2c3d4e51"), form.getSerializableExtra("RiskActivity_EXTRA_UUID_RISK_ID"));
    }

    @Test
    public void comingBackFromARiskReloadsTheSurveyWithoutKeepingTheEarlierLoad() throws Exception {
        signInAndDownload();
        ActivityController<SurveyViewSingleActivity> screen = surveyScreen(FIRE_DOOR_SURVEY);
        // ViewModelProviders returns the activity's scoped instance, so these are the LiveData
        // objects the screen holds at this point.
        PanacheApiViewModel model = ViewModelProviders.of(screen.get()).get(PanacheApiViewModel.class);
        LiveData<?> survey = model.getVisit();
        LiveData<?> risks = model.getChecklists();
        rows(screen.get(), R.id.survey_edit_riskrecyclerview).getChildAt(0).performClick();
        // Pausing and resuming acts as the return from the risk screen. The screen must load fresh
        // LiveData and drop its observers from the old objects, or the earlier load would keep
        // feeding it.
        screen.pause().resume();
        waitUntil(() -> model.getVisit() != survey && model.getChecklists() != risks);
        assertFalse(survey.hasObservers());
        assertFalse(risks.hasObservers());
    }
}

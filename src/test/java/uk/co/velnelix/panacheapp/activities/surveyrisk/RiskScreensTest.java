/*
 * Robolectric tests of the risk screens: the door checklist (RiskListActivity), the risk form
 * (RiskActivity) and a single checklist item (RiskDetailActivity). Before each test, signIn
 * downloads the surveys and registers a camera app so that image-capture intents resolve.
 * takePhoto and cancelPhoto then play the camera's side by writing a JPEG where the screen asked
 * and returning the result. Tests change widgets, poll with waitUntil or waitFor until the screen
 * or database catches up, then check the stored rows through the DAOs.
 */
package uk.co.velnelix.panacheapp.activities.surveyrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.velnelix.panacheapp.TestSupport.onWorker;
import static uk.co.velnelix.panacheapp.TestSupport.waitUntil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.arch.lifecycle.LiveData;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.util.ImageUtils;
import uk.co.velnelix.panacheapp.AppTestBase;
import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;

@RunWith(RobolectricTestRunner.class)
public class RiskScreensTest extends AppTestBase {
    static final UUID FIRE_DOOR_SURVEY = UUID.fromString("6f1c2a9e-0c1b-4c63-9a53-1c2d3e4f5a61");
    static final UUID FIRE_STOPPING_SURVEY = UUID.fromString("9b2e4d61-7a3c-4e85-b1f0-2c3d4e5f6a72");
    /**
     * DOOR is the fire door survey's single door risk, and STOPPING_ITEM is the fire stopping
     * survey's item.
     */
    static final UUID DOOR = UUID.fromString("0a7d3c52-9e41-4f0b-8c6e-5b2a1d9f3e70");
    static final UUID STOPPING_ITEM = UUID.fromString("5d6e7f80-1a2b-4c3d-8e9f-0a1b2c3d4e51");

    @Before
    public void signIn() throws Exception {
        signInAndDownload();
        // A camera app that takes the photos.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering the camera lets ACTION_IMAGE_CAPTURE resolve in Robolectric's package
        // manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private SurveySummary summary(UUID surveyId) throws Exception {
        return onWorker(() -> db.getSurveyDao().getSummary(surveyId));
    }

    /** Taps the photo button and returns a JPEG to the screen as the camera would. */
    private static void takePhoto(Activity activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        // The screen must have started the capture for a result; its EXTRA_OUTPUT URI names the
        // file the photo is expected in.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the URI's last segment is used, so the file is expected directly inside the photo
        // directory.
        File file = new File(ImageUtils.getPhotoDirectory(), output.getLastPathSegment());
        // Writing the JPEG before delivering RESULT_OK matches a real camera, which saves the file
        // before returning; the source path is relative to the working directory.
        Files.copy(Paths.get("stubs/server/images/door-label-1.jpg"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Taps the photo button and cancels the camera. */
    private static void cancelPhoto(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The cancelled result carries no data, and no file is written.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
    }

    private RiskActivity openForm(Intent intent) {
        RiskActivity form = Robolectric.buildActivity(RiskActivity.class, intent).setup().get();
        Spinner fireRating = form.findViewById(R.id.risk_intended_fire_resistance_period);
        // The fire resistance spinner gaining more than one entry marks that the form's options
        // have loaded.
        waitUntil(() -> fireRating.getAdapter() != null && fireRating.getAdapter().getCount() > 1);
        return form;
    }

    private ActivityController<RiskListActivity> openChecklist() throws Exception {
        Intent intent = new Intent().putExtra("RiskListActivity_EXTRA_SURVEYINFO", summary(FIRE_DOOR_SURVEY))
                .putExtra("RiskListActivity_EXTRA_UUID_RISK_ID", DOOR);
        ActivityController<RiskListActivity> checklist = Robolectric.buildActivity(RiskListActivity.class, intent).setup();
        RecyclerView rows = checklist.get().findViewById(R.id.risk_list);
        // Three rows: the door's details at position 0, then checklist items for definitions 1 and
        // 2.
        waitUntil(() -> rows.getChildCount() == 3);
        return checklist;
    }

    /**
     * Returns the stored acceptable flag of the door's detail for this definition, or null when
     * there is no such detail or its flag is unset.
     */
    private Boolean acceptable(int definitionId) throws Exception {
        return onWorker(() -> db.getSurveyRiskDetailDao().findByRisk(DOOR)).stream()
                .filter(d -> d.getDetailDefinitionId() == definitionId).map(SurveyRiskDetail::getAcceptable).findFirst().orElse(null);
    }

    /**
     * Lets waitUntil poll a condition that throws checked exceptions by rethrowing them as
     * AssertionError.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        waitUntil(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void checklistShowsTheDoorAndItsItems() throws Exception {
        ActivityController<RiskListActivity> screen = openChecklist();
        RiskListActivity checklist = screen.get();
        RecyclerView rows = checklist.findViewById(R.id.risk_list);
        TextView closer = rows.getChildAt(1).findViewById(R.id.content);
        assertEquals("CLOSER - Door closer", closer.getText().toString());
        // The closer item is red because it has not yet been marked acceptable.
        assertEquals(Color.RED, closer.getCurrentTextColor());
        assertEquals("door details: Ground floor stair door", ((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText().toString());

        ((CheckBox) rows.getChildAt(2).findViewById(R.id.acceptable_checkbox)).setChecked(true);
        // Ticking row 2 stores acceptable for definition 2.
        waitFor(() -> Boolean.TRUE.equals(acceptable(2)));

        rows.getChildAt(0).findViewById(R.id.content).performClick();
        Intent form = shadowOf(checklist).getNextStartedActivity();
        assertEquals(RiskActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(DOOR, form.getSerializableExtra("RiskActivity_EXTRA_UUID_RISK_ID"));
        // Tapping an item's id opens RiskDetailActivity for that item, and row 1 carries
        // definition id 1.
        rows.getChildAt(1).findViewById(R.id.id_text).performClick();
        Intent item = shadowOf(checklist).getNextStartedActivity();
        assertEquals(RiskDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(1, item.getIntExtra("RiskDetailActivity_EXTRA_INT_RISKDEFINITION_ID", 0));

        // Coming back from the item loads the door again, and the earlier load is no longer observed.
        LiveData<?> before = ReflectionHelpers.getField(checklist, "surveyData");
        screen.pause().resume();
        waitUntil(() -> ReflectionHelpers.getField(checklist, "surveyData") != before);
        assertFalse(before.hasObservers());
    }

    @Test
    public void noWorkRequiredAndReplaceDoorApplyToTheWholeDoor() throws Exception {
        RiskListActivity checklist = openChecklist().get();
        RecyclerView rows = checklist.findViewById(R.id.risk_list);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.risk_list_no_work_required_checkbox)).setChecked(true);
        // No work required on the door row marks every item acceptable.
        waitFor(() -> Boolean.TRUE.equals(acceptable(1)) && Boolean.TRUE.equals(acceptable(2)));

        // Unticking one item leaves the others as they are.
        waitUntil(() -> ((CheckBox) rows.getChildAt(1).findViewById(R.id.acceptable_checkbox)).isChecked());
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.acceptable_checkbox)).setChecked(false);
        // Unticking item 1 clears only its flag; the door's no-work-required box then unticks,
        // while item 2 stays acceptable.
        waitFor(() -> Boolean.FALSE.equals(acceptable(1)));
        waitUntil(() -> !((CheckBox) rows.getChildAt(0).findViewById(R.id.risk_list_no_work_required_checkbox)).isChecked());
        waitFor(() -> Boolean.TRUE.equals(acceptable(2)));
        assertTrue(acceptable(2));

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.risk_list_replace_door_checkbox)).setChecked(true);
        // Replace door is stored on the risk itself, not on its items.
        waitFor(() -> Boolean.TRUE.equals(onWorker(() -> db.getSurveyRiskDao().findById(DOOR)).getReplace()));
    }

    @Test
    public void addFireDoorRiskOpensItsChecklist() throws Exception {
        RiskActivity form = openForm(new Intent().putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", true)
                .putExtra("RiskActivity_EXTRA_SURVEYINFO", summary(FIRE_DOOR_SURVEY)));
        ((EditText) form.findViewById(R.id.risk_location_ref)).setText("First floor lobby");
        ((EditText) form.findViewById(R.id.risk_label_number)).setText("2");
        ((Spinner) form.findViewById(R.id.risk_firerating_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.risk_testevidence_available_spinner)).setSelection(1);
        ((CheckBox) form.findViewById(R.id.risk_identification_label_present)).setChecked(true);
        takePhoto(form, R.id.risk_photo_button);
        // Saving a new fire door risk finishes the form and opens the checklist for the new door.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.risk_menu_save));
        waitUntil(form::isFinishing);

        Intent checklist = shadowOf(form).getNextStartedActivity();
        assertEquals(RiskListActivity.class.getName(), checklist.getComponent().getClassName());
        DoorLabel door = onWorker(() -> db.getSurveyRiskDao().findById((UUID) checklist.getSerializableExtra("RiskListActivity_EXTRA_UUID_RISK_ID")));
        assertEquals("First floor lobby", door.getLocation());
        assertEquals(Integer.valueOf(2), door.getLabelNumber());
        // Spinner position 1 is stored as the rating id that the option data has there, 10.
        assertEquals(Integer.valueOf(10), door.getFireRatingId());
        assertTrue(new File(door.getLocalPhotoLabelPath()).length() > 0);
    }

    @Test
    public void addFireStoppingRiskSuggestsTheNextLabelNumber() throws Exception {
        RiskActivity form = openForm(new Intent().putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", true)
                .putExtra("RiskActivity_EXTRA_SURVEYINFO", summary(FIRE_STOPPING_SURVEY)));
        EditText label = form.findViewById(R.id.risk_label_number);
        // For a fire stopping survey the form fills in the next label number, 2 here, and disables
        // the field.
        waitUntil(() -> "2".equals(label.getText().toString()));
        assertFalse(label.isEnabled());
    }

    @Test
    public void editRiskStoresTheChangeWithALocalChangeTime() throws Exception {
        RiskActivity form = openForm(new Intent().putExtra("RiskActivity_EXTRA_SURVEYINFO", summary(FIRE_STOPPING_SURVEY))
                .putExtra("RiskActivity_EXTRA_UUID_RISK_ID", STOPPING_ITEM));
        EditText location = form.findViewById(R.id.risk_location_ref);
        waitUntil(() -> "Plant room east wall".equals(location.getText().toString()));
        location.setText("Plant room north wall");
        // Going up with a change asks about discarding it; dismissing that dialog leaves the form
        // open with the edit kept.
        form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitUntil(() -> dialogShows(form.getString(R.string.alert_discard_changes_title)));
        latestDialog().dismiss();

        form.onOptionsItemSelected(new RoboMenuItem(R.id.risk_menu_save));
        waitUntil(form::isFinishing);
        DoorLabel stored = onWorker(() -> db.getSurveyRiskDao().findById(STOPPING_ITEM));
        assertEquals("Plant room north wall", stored.getLocation());
        // Saving an edited risk records when it was changed locally.
        assertNotNull(stored.getUpdatedLocally());
    }

    @Test
    public void riskFormRefusesMissingLocationPhotoAndADuplicateLabel() throws Exception {
        RiskActivity form = openForm(new Intent().putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", true)
                .putExtra("RiskActivity_EXTRA_SURVEYINFO", summary(FIRE_DOOR_SURVEY)));
        ((EditText) form.findViewById(R.id.risk_label_number)).setText("1");
        // With no location, a cancelled photo and label 1, which the survey's door already uses,
        // saving shows three errors.
        cancelPhoto(form, R.id.risk_photo_button);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.risk_menu_save));
        assertEquals(form.getString(R.string.validation_error_risk_location_ref, "Door"),
                ((EditText) form.findViewById(R.id.risk_location_ref)).getError().toString());
        assertEquals(form.getString(R.string.validation_error_risk_labelnumber_unique),
                ((EditText) form.findViewById(R.id.risk_label_number)).getError().toString());
        assertEquals(form.getString(R.string.validation_error_risk_label_photo),
                ((TextView) form.findViewById(R.id.risk_photo_button)).getError().toString());
        assertFalse(form.isFinishing());
        // Nothing is added: the survey still has its one risk.
        assertEquals(1, onWorker(() -> db.getSurveyRiskDao().findBySurveyId(FIRE_DOOR_SURVEY)).size());
    }

    @Test
    public void checklistItemSavesItsArtNumberRemediationsAndPhoto() throws Exception {
        Intent intent = new Intent().putExtra("RiskDetailActivity_EXTRA_INT_RISKDEFINITION_ID", 1)
                .putExtra("RiskDetailActivity_EXTRA_UUID_RISK_ID", DOOR)
                .putExtra("RiskDetailActivity_EXTRA_UUID_SURVEY_INFO", summary(FIRE_DOOR_SURVEY));
        RiskDetailActivity item = Robolectric.buildActivity(RiskDetailActivity.class, intent).setup().get();
        // The category text appearing marks that the item's definition has loaded.
        waitUntil(() -> "Hardware".equals(((TextView) item.findViewById(R.id.risk_detail_defn_category)).getText().toString()));
        Spinner art = item.findViewById(R.id.risk_detail_art_number_spinner);
        assertEquals("10 - Adjust door closer", art.getAdapter().getItem(1).toString());
        // Position 1, art number 1, is preselected from the stored detail.
        assertEquals(1, art.getSelectedItemPosition());
        RecyclerView remediations = item.findViewById(R.id.remediation_list);
        waitUntil(() -> remediations.getChildCount() == 1);
        CheckBox chosen = remediations.getChildAt(0).findViewById(R.id.remediation_checkbox);
        assertEquals("R01", ((TextView) remediations.getChildAt(0).findViewById(R.id.remediation_id_text)).getText().toString());
        // R01 is ticked because it is already stored for this detail.
        assertTrue(chosen.isChecked());

        ((EditText) item.findViewById(R.id.risk_detail_details_edittext)).setText("Closer needs adjusting");
        // A cancelled capture is no photo, and cancelling a later one keeps the photo taken.
        cancelPhoto(item, R.id.risk_detail_before_photo_button);
        item.onOptionsItemSelected(new RoboMenuItem(R.id.risk_detail_menu_save));
        // The save is refused while there is no before photo.
        assertEquals(item.getString(R.string.validation_error_risk_detail_before_photo),
                ((TextView) item.findViewById(R.id.risk_detail_before_photo_button)).getError().toString());
        takePhoto(item, R.id.risk_detail_before_photo_button);
        cancelPhoto(item, R.id.risk_detail_before_photo_button);
        item.onOptionsItemSelected(new RoboMenuItem(R.id.risk_detail_menu_save));
        waitUntil(item::isFinishing);

        // The saved detail is read back with its art number, its before photo and one chosen
        // remediation.
        SurveyRiskDetail stored = onWorker(() -> db.getSurveyRiskDetailDao().findByRisk(DOOR)).get(0);
        assertEquals("Closer needs adjusting", stored.getDetails());
        assertEquals(Integer.valueOf(1), stored.getArtNumberId());
        assertTrue(new File(stored.getLocalPhotoBeforePath()).length() > 0);
        List<?> chosenRemediations = onWorker(() -> db.getSurveyRiskDetailRemediationDao().findBySurveyRiskDetailApiId(stored.getId()));
        assertEquals(1, chosenRemediations.size());
    }
}

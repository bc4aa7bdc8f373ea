/*
 * Edits one survey risk detail. onCreate reads a definition id, a serialized SurveySummary and a
 * risk id from the launching intent. The first onResume loads the login profile and the inspection
 * through PanacheApiViewModel, then waits for both the ART number options and the remediations
 * before filling the form. Edits to the details, the acceptable checkbox, the ART number spinner,
 * the remediation checkboxes and the photos set hasChanges, which decides whether leaving asks the
 * user to discard. Photos are taken with the camera intent into a FileProvider URI. Saving
 * validates according to survey status, then writes the entity and replaces its remediation rows
 * in one background transaction before leaving the screen.
 */
package uk.co.velnelix.panacheapp.activities.surveyrisk;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import data.SyncCallback;
import app.survey.status.SurveyStatuses;
import app.common.lib.core.model.DropdownOption;
import app.util.ErrorDialogHelper;
import app.util.ImageUtils;
import app.util.PermissionUtils;
import app.util.SnackbarHelper;
import listeners.TextChangeWatcher;
import listeners.ToggleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entities.ItemCode;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

/**
 * Fields carry state between the asynchronous load, the user's edits, the camera round trip and
 * the background save, so most of them are null or empty until onInspectionLoaded has run.
 */
public class RiskDetailActivity extends AppCompatActivity {
    // Request codes that we use to pass data around
    private final static int PERMISSION_REQUEST_TAKE_BEFORE_PHOTO = 1;
    private final static int PERMISSION_REQUEST_TAKE_AFTER_PHOTO = 2;

    // Extras used to pass data in from wherever we come from
    private final static String EXTRA_INT_RISKDEFINITION_ID = "RiskDetailActivity_EXTRA_INT_RISKDEFINITION_ID";
    private final static String EXTRA_UUID_RISK_ID = "RiskDetailActivity_EXTRA_UUID_RISK_ID";
    /**
     * Despite the UUID in its key, onCreate reads this extra as a serialized SurveySummary.
     */
    private final static String EXTRA_UUID_SURVEY_INFO = "RiskDetailActivity_EXTRA_UUID_SURVEY_INFO";

    // Views
    private Toolbar toolbar;
    private NestedScrollView mainScrollView;
    private ScrollView progressScrollView;
    private Spinner artNumberSpinner;
    private EditText detailsEditText;
    private CheckBox acceptableCheckBox;
    private LinearLayout afterPhotoContainer;
    private Button beforePhotoButton;
    private Button afterPhotoButton;
    private ImageView beforePhotoView;
    private ImageView afterPhotoView;
    private TextView remediationsTextView;
    private RecyclerView remediationList;

    private RemediationAdapter remediationAdapter;

    /**
     * Set only from capturePhotoPath when a capture returns RESULT_OK, so these hold newly taken
     * photos, not the stored ones held in riskDetail.
     */
    private String beforePhotoPath;
    private String afterPhotoPath;
    /**
     * saveRisk writes a photo path only when its flag is set and the path is non-empty;
     * onPostExecute clears both flags.
     */
    private boolean beforePhotoChanged = false;
    private boolean afterPhotoChanged = false;
    /** The file of the capture in progress, which becomes a photo path only on RESULT_OK. */
    private String capturePhotoPath;

    private PanacheApiViewModel viewModel;
    private User surveyRisk;

    /**
     * The list from the view model with a placeholder whose id is null inserted at index 0, so a
     * size above 1 means at least one real ART number exists.
     */
    private List<DropdownOption> artNumbers;
    /**
     * Every remediation for the definition's ART numbers; updateRemediationList and validateForm
     * filter it by the selected ART number.
     */
    private List<ItemCode> remediations;

    /**
     * Ids of the ticked remediations. RemediationAdapter adds and removes ids directly, a spinner
     * change replaces the list with an empty one, and saveRisk copies it.
     */
    private List<Integer> selectedRemediationIds;

    private UUID riskId;
    private int riskDefinitionId;
    /**
     * Last spinner position seen, used to ignore selection callbacks that do not move the spinner.
     */
    private Integer selectedArtPosition;
    /**
     * Null until onInspectionLoaded, so setupPhotoButtons, validateForm and saveRisk must only run
     * after the load.
     */
    private Inspection riskDetail;
    private SurveySummary surveyInfo;

    private boolean hasChanges;
    /**
     * Cleared as soon as the first load starts, so later resumes, such as the return from the
     * camera, do not reload and overwrite edits.
     */
    private boolean needsLoad = true;

    /**
     * Called last in populateForm, after the fields hold their loaded values, so filling them does
     * not set hasChanges through these listeners.
     */
    private void bindListeners() {
        detailsEditText.addTextChangedListener(new TextChangeWatcher(detailsEditText.getText().toString(),this::onDetailsChanged));
        // Recording the current position before attaching the listener makes the spinner's own
        // initial onItemSelected call match selectedArtPosition and be ignored.
        setSelectedArtPosition(artNumberSpinner.getSelectedItemPosition());
        artNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedArtPosition unboxes here; choosing the same position again changes
                // nothing.
                if (position != selectedArtPosition) {
                    setSelectedArtPosition(position);
                    setHasChanges(true);
                    // Clear the selected remediation IDs, as the available remediations depend on the art number
                    selectedRemediationIds = new ArrayList<>();
                    updateRemediationList(remediationList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setHasChanges(true);
                // Clear the selected remediation IDs, as the available remediations depend on the art number
                selectedRemediationIds = new ArrayList<>();
                updateRemediationList(remediationList);
            }
        });
        acceptableCheckBox.setOnCheckedChangeListener(new ToggleListener(acceptableCheckBox.isChecked(),this::onAcceptableChanged));
    }

    /**
     * With unsaved changes, "yes" goes to onDiscardConfirmed and "no" only dismisses. Without
     * them, this returns to RiskListActivity at once; saveRisk relies on this branch by clearing
     * hasChanges before calling here.
     */
    private void confirmExit() {
        if (hasChanges) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_discard_changes_title)
                    .setMessage(R.string.alert_discard_changes_message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, this::onDiscardConfirmed)
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            navigateUpTo(new Intent(this, RiskListActivity.class));
            finish();
        }
    }

    /**
     * The before button is always wired. In the initial status the after-photo section is hidden.
     * In the remediation status the after button is wired, and the acceptable box is locked unless
     * the record was created on the device. In any other status the after button gets no listener
     * here.
     */
    private void setupPhotoButtons(){
        beforePhotoButton.setOnClickListener(this::takeBeforePhoto);
        if (SurveyStatuses.isInitialStatus(surveyInfo.surveyStatusSymbol)) {
            afterPhotoContainer.setVisibility(View.GONE);
        } else if (SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
            afterPhotoButton.setOnClickListener(this::takeAfterPhoto);
            // Unless this has been marked as compliant before, the acceptable checkbox is disabled
            if (!riskDetail.createdOnDevice) {
                acceptableCheckBox.setEnabled(false);
            }
        }
    }

    /**
     * All checks are skipped when parentRiskDoorReplace is set, so such a record always passes.
     * Each rule sets or clears its own field error, so errors left from an earlier attempt vanish
     * once fixed.
     */
    private boolean validateForm() {
        Boolean invalid = false;
        Boolean photoInvalid = false;
        if (!riskDetail.parentRiskDoorReplace) {
            // Here we have to do some fairly complex validation to see if we have correct photos, depending on these checks
            if (SurveyStatuses.isInitialStatus(surveyInfo.surveyStatusSymbol)) {
                // Unless this is marked acceptable, we need a before photo, unless one exists already
                if (!acceptableCheckBox.isChecked() && TextUtils.isEmpty(beforePhotoPath) && TextUtils.isEmpty(riskDetail.localPhotoBeforePath)) {
                    invalid = true;
                    beforePhotoButton.setError(getString(R.string.validation_error_risk_detail_before_photo));
                } else {
                    beforePhotoButton.setError(null);
                    // Make sure that if we have a photo, it's valid
                    photoInvalid = ImageUtils.setErrorIfInvalidPhoto(beforePhotoButton, beforePhotoPath, photoInvalid, this);
                }
            } else if (SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
                // If this is non-compliant, we need to have a before photo, unless one exists already
                if (riskDetail.createdOnDevice && !acceptableCheckBox.isChecked() && TextUtils.isEmpty(beforePhotoPath) && TextUtils.isEmpty(riskDetail.localPhotoBeforePath)) {
                    invalid = true;
                    beforePhotoButton.setError(getString(R.string.validation_error_risk_detail_before_photo));
                } else {
                    beforePhotoButton.setError(null);
                    photoInvalid = ImageUtils.setErrorIfInvalidPhoto(beforePhotoButton, beforePhotoPath, photoInvalid, this);
                }
                // Unless this is marked acceptable, we need an after photo, unless one exists already
                if (!acceptableCheckBox.isChecked() && TextUtils.isEmpty(afterPhotoPath) && TextUtils.isEmpty(riskDetail.localPhotoAfterPath)) {
                    invalid = true;
                    afterPhotoButton.setError(getString(R.string.validation_error_risk_detail_after_photo));
                } else {
                    afterPhotoButton.setError(null);
                    photoInvalid = ImageUtils.setErrorIfInvalidPhoto(afterPhotoButton, afterPhotoPath, photoInvalid, this);
                }
            }
            // If the checkbox is unchecked and no ITEMCode is chosen and there is more than one option, we have a problem
            if (!acceptableCheckBox.isChecked() && ((DropdownOption)artNumberSpinner.getSelectedItem()).getId() == null && artNumbers.size() > 1) {
                invalid = true;
                ((TextView)artNumberSpinner.getSelectedView()).setError(getString(R.string.validation_error_risk_detail_art_number));
            }
            Integer artNumber = ((DropdownOption) artNumberSpinner.getSelectedItem()).getId();
            // With the placeholder selected, artNumber is null, and equals(null) is false for any
            // non-null artNumberId, so no remediation is demanded then.
            boolean art_numbers_contain_ids = remediations.stream().anyMatch(i -> i.artNumberId.equals(artNumber));
            // For example, with acceptable unchecked, ART number 5 selected, one of the
            // remediations belonging to 5, and none ticked, the save is refused.
            if (!acceptableCheckBox.isChecked() && selectedRemediationIds.size() == 0 && artNumbers.size() > 1 && art_numbers_contain_ids) {
                invalid = true;
                remediationsTextView.setError(getString(R.string.validation_error_risk_detail_remediation_not_chosen));
            } else {
                remediationsTextView.setError(null);
            }

            if (!acceptableCheckBox.isChecked() && TextUtils.isEmpty(detailsEditText.getText().toString())) {
                detailsEditText.setError(getString(R.string.validation_error_risk_detail_details));
                invalid = true;
            } else {
                detailsEditText.setError(null);
            }
        }

        // A photo error takes the snackbar in preference to the general invalid-fields message.
        if(photoInvalid){
            SnackbarHelper.showMessage(toolbar, getString(R.string.validation_error_photo_invalid),this);
        }else if(invalid){
            SnackbarHelper.showMessage(toolbar, getString(R.string.popup_warning_save_invalid_fields),this);
        }

        // Only invalid decides the result; photoInvalid affects the message alone.
        return !invalid;
    }

    public void setSelectedArtPosition(int position) {
        this.selectedArtPosition = position;
    }

    public void setHasChanges(boolean state) {
        hasChanges = state;
    }

    private void onDetailsChanged() {
        setHasChanges(true);
    }

    private void onAcceptableChanged() {
        setHasChanges(true);
    }

    /**
     * Leaves without saving, so every edit made on this screen is dropped.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        navigateUpTo(new Intent(this, RiskListActivity.class));
        finish();
    }

    /**
     * Both PermissionUtils calls must return true before anything is launched, and the && skips
     * the camera check when storage returns false. After a grant, onRequestPermissionsResult calls
     * this again with a null view, which is never read.
     */
    private void takeAfterPhoto(View view) {
        if (PermissionUtils.requestStoragePermissions(RiskDetailActivity.this, PERMISSION_REQUEST_TAKE_AFTER_PHOTO) && PermissionUtils.requestCameraPermission(RiskDetailActivity.this, PERMISSION_REQUEST_TAKE_AFTER_PHOTO)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = ImageUtils.createImageFile("RISK_DETAIL_AFTER",RiskDetailActivity.this);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                    SnackbarHelper.showMessage(toolbar,getString(R.string.error_create_image_file),RiskDetailActivity.this);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Kept in a field because the camera result arrives in onActivityResult, which
                    // copies it into afterPhotoPath only on success; a new capture overwrites it.
                    capturePhotoPath = photoFile.getAbsolutePath();
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(RiskDetailActivity.this,"uk.co.velnelix.panacheapp.fileprovider",photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PERMISSION_REQUEST_TAKE_AFTER_PHOTO);
                }
            }
        }
    }

    /**
     * Same flow as takeAfterPhoto, differing only in the file name prefix and the request code,
     * which routes the result to the before fields.
     */
    private void takeBeforePhoto(View view) {
        if (PermissionUtils.requestStoragePermissions(RiskDetailActivity.this, PERMISSION_REQUEST_TAKE_BEFORE_PHOTO) && PermissionUtils.requestCameraPermission(RiskDetailActivity.this, PERMISSION_REQUEST_TAKE_BEFORE_PHOTO)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = ImageUtils.createImageFile("RISK_DETAIL_BEFORE",RiskDetailActivity.this);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                    SnackbarHelper.showMessage(toolbar,getString(R.string.error_create_image_file),RiskDetailActivity.this);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    capturePhotoPath = photoFile.getAbsolutePath();
                    Uri photoURI = FileProvider.getUriForFile(RiskDetailActivity.this,"uk.co.velnelix.panacheapp.fileprovider",photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PERMISSION_REQUEST_TAKE_BEFORE_PHOTO);
                }
            }
        }
    }

    /**
     * Inserts the placeholder into the list it receives, so the caller's list and artNumbers are
     * the same object from here on. Fields are filled in this order: static text, details,
     * checkbox, spinner, thumbnails, buttons, and finally listeners.
     */
    private void populateForm(List<DropdownOption> allItemCodes) {
        artNumbers = allItemCodes;

        artNumbers.add(0,new DropdownOption(null,"Please select ... "));

        // We start off by populating all the fields with 'static' content; things that don't interact with the user
        ((TextView)findViewById(R.id.risk_detail_defn_category)).setText(riskDetail.definitionCategory);
        ((TextView)findViewById(R.id.risk_detail_defn_display_name)).setText(riskDetail.definitionDisplayName);

        // A null details or acceptable value shows as empty text or unchecked, so saving such a
        // record writes "" and false back.
        detailsEditText.setText((riskDetail.details == null) ? "" : riskDetail.details);

        acceptableCheckBox.setChecked((riskDetail.acceptable != null) ? riskDetail.acceptable : false);

        // Now populate the art number spinner and the photo thumbnails
        DropdownOption.populateSpinner(this,artNumberSpinner,artNumbers,riskDetail.artNumberApiId);

        // Only stored local photos are shown on load; a record without a local path shows no
        // thumbnail and keeps the default button text.
        if (!TextUtils.isEmpty(riskDetail.localPhotoBeforePath)) {
            showPhotoThumbnail(riskDetail.localPhotoBeforePath,PERMISSION_REQUEST_TAKE_BEFORE_PHOTO);
        }

        if (!TextUtils.isEmpty(riskDetail.localPhotoAfterPath)) {
            showPhotoThumbnail(riskDetail.localPhotoAfterPath,PERMISSION_REQUEST_TAKE_AFTER_PHOTO);

        }

        setupPhotoButtons();
        bindListeners();
    }

    /**
     * All view values are read here on the main thread, because views must not be touched from
     * doInBackground. The remediation ids are copied so that ticks made during the save cannot
     * change what is written.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveRisk() {
        Integer artNumberId = ((DropdownOption)artNumberSpinner.getSelectedItem()).getId();
        String details = detailsEditText.getText().toString();
        Boolean acceptable = acceptableCheckBox.isChecked();
        List<Integer> remediationIds = new ArrayList<>(selectedRemediationIds);

        new AsyncTask<AppDatabase, Void, Void>() {
            @Override
            protected Void doInBackground(AppDatabase... appDatabases) {
                AppDatabase db = appDatabases[0];
                SurveyRiskDetail riskDetailEntity;

                // With no apiId, a new entity is built with a random id and linked to the risk and
                // the definition; otherwise the stored entity is loaded and updated in place.
                if (riskDetail.apiId == null) {
                    riskDetailEntity = new SurveyRiskDetail();
                    riskDetailEntity.setId(UUID.randomUUID());
                    riskDetailEntity.setSurveyRiskId(riskId);
                    riskDetailEntity.setDetailDefinitionId(riskDefinitionId);
                } else {
                    riskDetailEntity = db.getSurveyRiskDetailDao().findById(riskDetail.apiId);
                }
                riskDetailEntity.setArtNumberId(artNumberId);
                riskDetailEntity.setDetails(details);
                riskDetailEntity.setAcceptable(acceptable);

                // A new local path replaces the stored one, and the matching photoBeforePath or
                // photoAfterPath is set to null; unchanged photos keep their stored values.
                if (beforePhotoChanged && !TextUtils.isEmpty(beforePhotoPath)) {
                    riskDetailEntity.setLocalPhotoBeforePath(beforePhotoPath);
                    riskDetailEntity.setPhotoBeforePath(null);
                }
                if (afterPhotoChanged && !TextUtils.isEmpty(afterPhotoPath)) {
                    riskDetailEntity.setLocalPhotoAfterPath(afterPhotoPath);
                    riskDetailEntity.setPhotoAfterPath(null);
                }
                riskDetailEntity.setUpdatedLocally(new Date());

                final SurveyRiskDetail saveRiskDetail = riskDetailEntity;
                // The transaction applies the entity upsert, the removal of its old remediation
                // rows and the new inserts together or not at all. For example, with ids [3, 7]
                // selected, the old rows are deleted and two rows with fresh UUIDs are written.
                db.runInTransaction(() -> {
                    db.getSurveyRiskDetailDao().upsert(saveRiskDetail);
                    db.getSurveyRiskDetailRemediationDao().deleteByApiId(saveRiskDetail.getId());
                    for (int i = 0; i < remediationIds.size(); i++) {
                        int remediationId = remediationIds.get(i);
                        SurveyRiskDetailRemediation entity = new SurveyRiskDetailRemediation();
                        entity.setId(UUID.randomUUID());
                        entity.setRemediationDefnId(remediationId);
                        entity.setSurveyRiskDetailApiId(saveRiskDetail.getId());
                        db.getSurveyRiskDetailRemediationDao().upsert(entity);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Clearing the flags first makes confirmExit take its no-changes branch and leave
                // without a prompt.
                hasChanges = false;
                afterPhotoChanged = false;
                beforePhotoChanged = false;
                confirmExit();
            }
        }.execute(viewModel.getDatabase());
    }

    /**
     * The thumbnail is decoded for the full screen width and the thumbnail-height dimension, with
     * photoType given as one of the request codes; any other value decodes the bitmap but shows
     * nothing.
     */
    private void showPhotoThumbnail(String path, int photoType) {
        // Target size of the thumbnail
        int targetW = getResources().getDisplayMetrics().widthPixels;
        int targetH = (int)getResources().getDimension(R.dimen.image_thumbnail_height);

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path,targetW,targetH);

        switch (photoType) {
            case PERMISSION_REQUEST_TAKE_BEFORE_PHOTO:
                beforePhotoView.setImageBitmap(bitmap);
                beforePhotoView.setVisibility(View.VISIBLE);
                beforePhotoButton.setText(R.string.photo_button_text_update);
                break;
            case PERMISSION_REQUEST_TAKE_AFTER_PHOTO:
                afterPhotoView.setImageBitmap(bitmap);
                afterPhotoView.setVisibility(View.VISIBLE);
                afterPhotoButton.setText(R.string.photo_button_text_update);
                break;
        }
    }

    /**
     * A list is filtered when a real ART number is selected, or when only the placeholder exists,
     * in which case its null id is the filter key. Otherwise the list is empty. The label shows
     * only when the filtered list has entries.
     */
    private void updateRemediationList(RecyclerView remList) {
        List<ItemCode> filteredList = new ArrayList<>();

        if (((DropdownOption) artNumberSpinner.getSelectedItem()).getId() != null || artNumbers.size() <= 1) {

            Integer artNumber = ((DropdownOption) artNumberSpinner.getSelectedItem()).getId();
            filteredList.addAll(remediations.stream().filter(i -> i.artNumberId.equals(artNumber)).collect(Collectors.toList()));
            if (filteredList.size() > 0) {
                remediationsTextView.setVisibility(View.VISIBLE);
            } else {
                remediationsTextView.setVisibility(View.GONE);
            }
        } else {
            remediationsTextView.setVisibility(View.GONE);
        }

        // The adapter is created on the first call together with its layout manager; later calls
        // swap items in place through replaceItems.
        if (remediationAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(RiskDetailActivity.this);
            remediationList.setLayoutManager(layoutManager);
            remediationAdapter = new RemediationAdapter(this,filteredList);
            remList.setAdapter(remediationAdapter);
        } else {
            remediationAdapter.replaceItems(filteredList);
        }
    }

    /**
     * Swaps the form and the progress view using the platform short animation time.
     */
    private void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        SnackbarHelper.animateVisibility(mainScrollView, !show, shortAnimTime);
        SnackbarHelper.animateVisibility(progressScrollView, show, shortAnimTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled capture leaves the paths, the thumbnail and the
        // change flags untouched.
        if (requestCode == PERMISSION_REQUEST_TAKE_BEFORE_PHOTO && resultCode == -1) {
            beforePhotoPath = capturePhotoPath;
            showPhotoThumbnail(beforePhotoPath,requestCode);
            hasChanges = true;
            beforePhotoChanged = true;
        } else if (requestCode == PERMISSION_REQUEST_TAKE_AFTER_PHOTO && resultCode == -1) {
            afterPhotoPath = capturePhotoPath;
            showPhotoThumbnail(afterPhotoPath,requestCode);
            hasChanges = true;
            afterPhotoChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_detail);

        Intent callerIntent = getIntent();
        if (callerIntent.hasExtra(EXTRA_INT_RISKDEFINITION_ID)) {
            try {
                riskDefinitionId = callerIntent.getIntExtra(EXTRA_INT_RISKDEFINITION_ID, 0);
            } catch (Exception ex) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
            }
        }
        else {
            ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
        }

        if (callerIntent.hasExtra(EXTRA_UUID_SURVEY_INFO)) {
            try {
                surveyInfo = (SurveySummary) callerIntent.getSerializableExtra(EXTRA_UUID_SURVEY_INFO);
            } catch (Exception ex) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
            }
        } else {
            ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
        }

        if (callerIntent.hasExtra(EXTRA_UUID_RISK_ID)) {
            try {
                riskId = (UUID) callerIntent.getSerializableExtra(EXTRA_UUID_RISK_ID);
            } catch (Exception ex) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
            }
        } else {
            ErrorDialogHelper.showError(this, getString(R.string.error_load_riskdetail));
        }

        toolbar = findViewById(R.id.shared_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The survey's riskName is formatted into the title string.
            getSupportActionBar().setTitle(getString(R.string.title_risk_detail,surveyInfo.riskName));
        }

        mainScrollView = findViewById(R.id.risk_detail_main_scrollview);
        progressScrollView = findViewById(R.id.progress_bar_scrollview);
        artNumberSpinner = findViewById(R.id.risk_detail_art_number_spinner);
        detailsEditText = findViewById(R.id.risk_detail_details_edittext);
        acceptableCheckBox = findViewById(R.id.risk_detail_acceptable_checkbox);
        afterPhotoContainer = findViewById(R.id.risk_detail_after_photo_container);
        beforePhotoButton = findViewById(R.id.risk_detail_before_photo_button);
        beforePhotoView = findViewById(R.id.risk_detail_before_photo_view);
        afterPhotoButton = findViewById(R.id.risk_detail_after_photo_button);
        afterPhotoView = findViewById(R.id.risk_detail_after_photo_view);
        remediationsTextView = findViewById(R.id.risk_detail_remediations_textview);
        remediationList = findViewById(R.id.remediation_list);

        // Get view model
        viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.risk_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if (id == R.id.risk_detail_menu_save) {
            // Save runs only when validation passes; otherwise validateForm has already marked the
            // fields and shown a snackbar.
            if (validateForm()) {
                saveRisk();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("RiskDetailActivity","Permission: " + permissions[0]+ "was " + grantResults[0]);
            switch (requestCode) {
                case PERMISSION_REQUEST_TAKE_BEFORE_PHOTO:
                    takeBeforePhoto(null);
                    break;

                case PERMISSION_REQUEST_TAKE_AFTER_PHOTO:
                    takeAfterPhoto(null);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // needsLoad is cleared right after the asynchronous load starts, not when it finishes, so
        // a resume during the load does not start a second one.
        if (needsLoad) {
            showProgress(true);

            viewModel.loadLoginProfile(this,new SyncCallback<User>() {
                @Override
                public void onComplete(User user, String errorMessage) {
                    // The inspection is requested only after the login profile callback, and is
                    // observed with this activity as the lifecycle owner.
                    surveyRisk = user;
                    viewModel.loadInspection(riskId,riskDefinitionId);
                    viewModel.getInspection().observe(RiskDetailActivity.this,RiskDetailActivity.this::onInspectionLoaded);
                }
            });

            needsLoad = false;
        }
    }

    private void onInspectionLoaded(Inspection inspection) {
        riskDetail = inspection;
        // ART number items and remediations are both needed before the form can be filled.
        // Nesting the observers makes sure remediations is set before updateRemediationList runs.
        viewModel.getArtNumberItems(riskDetail.definitionArtNumbers).observe(RiskDetailActivity.this, items -> {
            viewModel.getRemediations(riskDetail.definitionArtNumbers).observe(RiskDetailActivity.this, loadedRemediations -> {
                remediations = loadedRemediations;
                // The selection is rebuilt from the stored remediation rows each time these
                // observers deliver data, so ticks made before a re-delivery are replaced.
                selectedRemediationIds = new ArrayList<>();
                if (riskDetail.remediations != null) {
                    selectedRemediationIds.addAll(riskDetail.remediations.stream().map(SurveyRiskDetailRemediation::getRemediationDefnId).collect(Collectors.toList()));
                }

                populateForm(items);

                updateRemediationList(remediationList);

                showProgress(false);
            });

        });
    }

    /**
     * Shows remediation item codes as checkbox rows and writes ticks straight into the activity's
     * selectedRemediationIds and hasChanges. The adapter owns its items list and changes it only
     * through replaceItems.
     */
    private class RemediationAdapter extends RecyclerView.Adapter<RemediationAdapter.RemediationViewHolder> {
        private final List<ItemCode> items;
        private final RiskDetailActivity activity;

        RemediationAdapter(RiskDetailActivity activity, List<ItemCode> items) {
            this.items = items;
            this.activity = activity;
        }

        class RemediationViewHolder extends RecyclerView.ViewHolder {
            final TextView idText;
            final TextView contentText;
            final CheckBox checkBox;

            RemediationViewHolder(View inflatedView) {
                super(inflatedView);
                idText = inflatedView.findViewById(R.id.remediation_id_text);
                contentText = inflatedView.findViewById(R.id.remediation_content);
                checkBox = inflatedView.findViewById(R.id.remediation_checkbox);
            }
        }

        @Override
        public RemediationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View inflatedView = inflater.inflate(R.layout.remediation_list_content, parent, false);
            return new RemediationViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(RemediationViewHolder holder, int position) {
            holder.idText.setText(items.get(position).code);
            holder.contentText.setText(items.get(position).description);
            // The id is matched against selectedRemediationIds as an Integer value.
            boolean selected = activity.selectedRemediationIds.contains(items.get(position).id);
            // The previous bind's listener is removed first, so setChecked on a recycled row fires
            // none.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selected != holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(selected);
            }
            // The listener adds an id only if it is absent and removes it only if present, so the
            // selection holds no duplicates.
            holder.checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                activity.hasChanges = true;
                Integer ITEMCodeId = items.get(position).id;
                if (isChecked && !activity.selectedRemediationIds.contains(ITEMCodeId)) {
                    activity.selectedRemediationIds.add(ITEMCodeId);
                } else if (!isChecked && activity.selectedRemediationIds.contains(ITEMCodeId)) {
                    // ITEMCodeId is an Integer, so this calls remove(Object) and deletes that
                    // value, not the element at that index.
                    activity.selectedRemediationIds.remove(ITEMCodeId);
                }
            }));

            // Finally, alternate the color of the rows so they're easier to differentiate
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(RiskDetailActivity.this,R.color.colorAlternatingLight));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(RiskDetailActivity.this,R.color.colorAlternatingDark));
            }
        }

        /**
         * Clears and refills the adapter's own list, so newItems must not be that same list
         * object, or clear would empty both; updateRemediationList always passes a new list.
         */
        void replaceItems(List<ItemCode> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

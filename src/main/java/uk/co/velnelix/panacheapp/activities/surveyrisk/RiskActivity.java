/*
 * Lets a user add or edit one risk record of a survey, for fire door or fire stopping surveys, and
 * writes it to the local Room database. onCreate reads the survey summary and the add-or-edit mode
 * from the intent, and hides widgets that do not apply to the survey type. The first onResume
 * loads every dropdown list through a chain of LiveData observers, each starting the next. It then
 * loads the existing risk or a suggested label number and fills the form. Camera and scan results
 * arrive in onActivityResult, and the save menu runs validateForm before saveRisk upserts the
 * record on a background thread and finishes.
 */
package uk.co.velnelix.panacheapp.activities.surveyrisk;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.ApiEndpoints;
import app.common.lib.core.model.DropdownOption;
import app.common.lib.core.model.OptionValidValue;
import data.SyncCallback;
import app.survey.status.SurveyStatuses;
import app.util.ErrorDialogHelper;
import app.util.ImageUtils;
import app.util.NumberUtils;
import app.util.PermissionUtils;
import app.util.SnackbarHelper;
import listeners.SpinnerListener;
import listeners.TextChangeWatcher;
import listeners.ToggleListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.activities.BarcodeScannerActivity;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.room.entities.Survey;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

/**
 * The Risk activity - interface to capture details for a single Risk
 */
public class RiskActivity
		extends AppCompatActivity {

	/**
	 * Intent extra keys. The survey summary is always required, and the add-new flag decides the
	 * mode. The risk UUID is required whenever the screen is not in add mode; without it onCreate
	 * shows an error and finishes.
	 */
	public static final String EXTRA_SURVEYINFO = "RiskActivity_EXTRA_SURVEYINFO";
	public static final String EXTRA_BOOLEAN_ADD_NEW = "RiskActivity_EXTRA_BOOLEAN_ADD_NEW";
	public static final String EXTRA_UUID_RISK_ID = "RiskActivity_EXTRA_UUID_RISK_ID";

	private static final String TAG = "RiskActivity";
	/**
	 * Survey type symbols compared with surveyInfo.surveyTypeSymbol; they pick which fields are
	 * shown, validated and saved. Any other symbol hides nothing in onCreate and skips the
	 * type-specific checks in validateForm.
	 */
	private static final String FIREDOOR = "FireDoor";
	private static final String FIRESTOPPING = "FireStopping";
	// Request codes
	private static final int PHOTO_REQUEST = 1;
	/**
	 * Codes 1 to 4 serve both as camera request codes and as permission request codes. This lets
	 * onRequestPermissionsResult retry the same photo button after a grant. takePhoto writes them
	 * as the literals 1 to 4, which must stay equal to these constants.
	 */
	private static final int PHOTO_REPLACED_REQUEST = 2;
	private static final int PHOTO_LABELIDENTIFICATION_REQUEST = 3;
	private static final int PHOTO_LABEL_REPLACED_REQUEST = 4;
	/**
	 * CAMERA_REQUEST is only a permission request code: scanBarcode passes it, and a grant runs
	 * scanBarcode again. SCAN_REQUEST is the activity request code under which the scanner's
	 * result returns.
	 */
	private static final int CAMERA_REQUEST = 5;
	private static final int SCAN_REQUEST = 6;

	/**
	 * The loaded record in edit mode, set by onRiskLoaded. It stays null in add mode, and saveRisk
	 * uses that null to choose between creating a new record and fetching the stored one.
	 */
	private Survey existingRisk;
	/**
	 * Paths of photos taken in this session, one per photo slot, copied from capturePhotoPath in
	 * onActivityResult. While one is empty, validation and saving fall back to the path already
	 * stored on existingRisk.
	 */
	private String labelPhotoPath;
	private String replacedDoorPhotoPath;
	private String identifyingLabelPhotoPath;
	private String replacedIdentifyingPhotoPath;
	/** The file of the capture in progress, which becomes a photo path only on RESULT_OK. */
	private String capturePhotoPath;
	private PanacheApiViewModel viewModel;
	/**
	 * Set by form changes and new photos, cleared after a save. While it is set, leaving the
	 * screen asks for confirmation before changes are dropped.
	 */
	private boolean dirty = false;
	/**
	 * True only for fire door surveys, set in onCreate. It shows the scan button, enables the
	 * label number field and makes saveRisk rewrite the label number on existing records too.
	 */
	private boolean scanEnabled = false;
	/**
	 * Lets only the first onResume load data. Returning from the camera or scanner also resumes
	 * the activity, and a second load would refill the form over the user's edits.
	 */
	private boolean firstResume = true;
	/**
	 * Taken flags, one per photo slot, set only on a RESULT_OK capture. saveRisk writes a session
	 * photo path only when its flag is set and the path is not empty.
	 */
	private boolean labelPhotoTaken= false;

	private boolean replacedIdentifyingPhotoTakenFlag=false;
	private boolean identifyingPhotoTakenFlag=false;
	private boolean replacedDoorPhotoTakenFlag=false;


	private Toolbar toolbar;
	/**
	 * Main form and progress containers; showProgress shows one and hides the other.
	 */
	private ScrollView mainContainer;
	private ScrollView progressContainer;

	// Views
	private EditText locationRefInput;
	private EditText labelNumberInput;
	private EditText engineersNotesInput;
	private EditText apertureSizeInput;
	private EditText positionVerificationInput;

	private Spinner fireRatingSpinner;
	private Spinner testEvidenceSpinner;
	private Spinner replaceArtSpinner;
	private Spinner installationGuidanceSpinner;
	private Spinner infillTypeSpinner;
	private Spinner frameFixingSpinner;
	private Spinner substrateSpinner;
	private Spinner plugLabelSpinner;
	private Spinner maintenanceLabelSpinner;
	private Spinner resistancePeriodSpinner;
	private CheckBox noAccessCheck;
	private CheckBox replaceCheck;
	private CheckBox identificationLabelCheck;
	private CheckBox newDoorCertifiedCheck;
	private CheckBox architraveSurveyCheck;

	/**
	 * Survey summary from the intent. Its type symbol, status symbol, risk name and survey API id
	 * drive the layout, validation and saving.
	 */
	private SurveySummary surveyInfo;

	// Photo views
	private Button riskPhotoButton;
	private ImageView riskPhotoView;
	private Button scanLabelButton;
	private LinearLayout photoAfterLayout;
	private Button replacedDoorPhotoButton;
	private ImageView replacedDoorPhotoView;
	private Button labelPhotoButton;
    private Button labelPhotoAfterButton;

	private ImageView labelPhotoBeforeView;
    private ImageView labelPhotoAfterView;
	private Spinner fireRatedRiskSpinner;
    private Spinner approvedRemedialSpinner;
    private Spinner componentManufacturerSpinner;

	// Dropdown datasets
	private List<DropdownOption> fireRatingItems;
	/**
	 * Dropdown lists filled by the onResume chain. DropdownOption lists are keyed by an Integer
	 * id, with null meaning nothing chosen. OptionValidValue lists are saved as their string
	 * value.
	 */
	private List<DropdownOption> testEvidenceItems;
	private List<DropdownOption> yesNoItems;
	private List<DropdownOption> replaceArtItems;
	private List<DropdownOption> resistancePeriodItems;
	private List<DropdownOption> installationGuidanceItems;
	private List<DropdownOption> infillTypeItems;
	private List<DropdownOption> frameFixingItems;
	private List<DropdownOption> substrateItems;
	private List<DropdownOption> plugLabelItems;
	private List<OptionValidValue> fireRatedRiskItems;
    private List<OptionValidValue> approvedRemedialItems;
    private List<OptionValidValue> componentManufacturerItems;

	// Add/edit mode
	private Boolean addNew;
	/**
	 * Null in add mode. In edit mode it identifies the record to load, and it is left out of the
	 * label number uniqueness count.
	 */
	private UUID riskUuid;

	/**
	 * Change listeners: mark the form as modified
	 */
	private void onNoAccessToggled() { dirty = true; }
	private void onFireRatingSelected() { dirty = true; }
	private void onTestEvidenceSelected() { dirty = true;}
	private void onReplaceArtSelected() {
		dirty = true;
		}
	private void onResistancePeriodSelected() {
		dirty = true;
	}
	private void onReplaceToggled() {
		dirty = true;
	}
	private void onIdentificationLabelToggled() {
		dirty = true;
	}
	private void onInstallationGuidanceSelected() { dirty = true; }
	private void onInfillTypeSelected() {
		dirty = true;
	}
	private void onFrameFixingSelected() {
		dirty = true;
	}
	private void onSubstrateSelected() {
		dirty = true;
	}
	private void onPlugLabelSelected() {
		dirty = true;
	}
	private void onArchitraveSurveySelected() {
		dirty = true;
	}
	private void onMaintenanceLabelSelected() {
		dirty = true;
	}
	private void onLocationRefEdited(){dirty = true;}


	/**
	 * Convenience function to go back and discard changes after confirmation
	 */
	private void confirmDiscardAndFinish() {
		// Without unsaved changes this goes straight up to the parent activity. With changes a
		// dialog asks first, and No leaves the screen as it is.
		if (dirty) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_discard_changes_title)
					.setMessage(R.string.alert_discard_changes_message)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, this::onDiscardConfirmed)
					.setNegativeButton(android.R.string.no, null)
					.show();
		} else {
			NavUtils.navigateUpFromSameTask(this);
			finish();
		}
	}

	/**
	 * Called by the confirmDiscardAndFinish() dialog when discarding
	 *
	 * @param dialog dialog reference
	 * @param which callback constant
	 */
	private void onDiscardConfirmed(DialogInterface dialog, int which) {
		NavUtils.navigateUpFromSameTask(this);
		finish();
	}

	/**
	 * Handler for Scan Barcode button
	 *
	 * @param view view that generated the event
	 */
	private void scanBarcode(View view) {
		// When the helper reports false, the scanner is not started. A later grant for
		// CAMERA_REQUEST reaches onRequestPermissionsResult, which calls this method again.
		if (!PermissionUtils.requestCameraPermission(this, CAMERA_REQUEST)) {
			return;
		}
		Intent i = new Intent(this, BarcodeScannerActivity.class);
		startActivityForResult(i, SCAN_REQUEST);
	}

	/**
	 * Handler for Photo buttons (risk photo and label photo)
	 *
	 * @param view view that generated the event
	 */
	private void takePhoto(View view) {
		// Maps the button to its request code: 1 for the risk photo, 2 for the replaced door
		// photo, 3 for the identifying label photo and 4 for the replaced identifying label photo.
		// Any other view keeps -1.
		int requestCode = -1;
		if (view == riskPhotoButton) {
			requestCode = 1;
		} else if (view == replacedDoorPhotoButton) {
			requestCode = 2;
		} else if (view == labelPhotoButton) {
			requestCode = 3;
		} else if (view == labelPhotoAfterButton) {
			requestCode = 4;
		}
		// Storage and camera permission are both checked with the button's code. A grant therefore
		// comes back through onRequestPermissionsResult, which calls this method for the same
		// button, and both checks run again.
		if (!PermissionUtils.requestStoragePermissions(this, requestCode)) {
			return;
		}
		if(!PermissionUtils.requestCameraPermission(this, requestCode)){
			return;
		}
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Stops without a message when no installed app handles ACTION_IMAGE_CAPTURE.
		if (i.resolveActivity(getPackageManager()) == null) {
			return;
		}
		// Create the file where the photo should go
		File photoFile = null;
		// Each slot gets its own file name prefix. If creating the file throws, a message is shown
		// and photoFile stays null, so no camera is started.
		try {
			if (view == riskPhotoButton) {
				photoFile = ImageUtils.createImageFile("RISK_LABEL", this);
			} else if (view == replacedDoorPhotoButton) {
				photoFile = ImageUtils.createImageFile("RISK_REPLACED",this);
			} else if (view == labelPhotoButton) {
				photoFile = ImageUtils.createImageFile("RISK_IDENTIFYING_LABEL",this);
			} else if (view == labelPhotoAfterButton) {
				photoFile = ImageUtils.createImageFile("RISK_REPLACED_IDENTIFYING_LABEL",this);
			}

		} catch (IOException ex) {
			// Error occurred while creating the File
			ex.printStackTrace();
			SnackbarHelper.showMessage(riskPhotoButton, getString(R.string.error_create_image_file),this);
		}

		// Continue only if the File was successfully created
		if (photoFile != null) {
			// The camera app writes the full image to this content URI, which the FileProvider
			// authority exposes for the app's own file.
			Uri photoURI = FileProvider.getUriForFile(this,
					"uk.co.velnelix.panacheapp.fileprovider",
					photoFile);
			i.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			if (view == riskPhotoButton) {
				// The path is stored before the camera starts because the camera writes straight
				// to this file. onActivityResult then takes the photo from the stored path.
				capturePhotoPath = photoFile.getAbsolutePath();
			} else if (view == replacedDoorPhotoButton) {
				capturePhotoPath = photoFile.getAbsolutePath();
			}
			else if(view == labelPhotoButton){
				capturePhotoPath = photoFile.getAbsolutePath();
			}
			else if(view == labelPhotoAfterButton){
				capturePhotoPath = photoFile.getAbsolutePath();
			}
			else{
				return;
			}
			// The result comes back to onActivityResult under the same code, which copies
			// capturePhotoPath into that slot's path field.
			startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Called from populateForm - populates the form with the Risk's existing data
	 */
	private void fillFormFromRisk() {
		// Does nothing in add mode. Each spinner gets its loaded list with the stored id or value
		// preselected, and the maintenance label uses the yes/no list, where Yes is 1 and No is 0.
		if (existingRisk != null) {
			locationRefInput.setText(existingRisk.location);//Location Ref's (Door Number)
			noAccessCheck.setChecked(existingRisk.noAccess);//No Access
			DropdownOption.populateSpinner(this, fireRatingSpinner, fireRatingItems, existingRisk.fireRatingApiId);//Fire Ratting
			DropdownOption.populateSpinner(this, testEvidenceSpinner, testEvidenceItems, existingRisk.gradeLabelFittedApiId);//Test Evidence
			DropdownOption.populateSpinner(this, replaceArtSpinner, replaceArtItems, existingRisk.artNumberApiId);//Replace Art
			DropdownOption.populateSpinner(this, installationGuidanceSpinner, installationGuidanceItems, existingRisk.installationGuidanceUsedId); //Installation Guidance
			DropdownOption.populateSpinner(this, infillTypeSpinner, infillTypeItems, existingRisk.infillTypeId);//Infill Type
			DropdownOption.populateSpinner(this, frameFixingSpinner, frameFixingItems, existingRisk.frameFixingDetailId);//Frame Fixing
			DropdownOption.populateSpinner(this, substrateSpinner, substrateItems, existingRisk.substrateConditionId);//Substrate Condition
			DropdownOption.populateSpinner(this, plugLabelSpinner, plugLabelItems, existingRisk.plugLabelId);//Plug Label
			DropdownOption.populateSpinner(this, maintenanceLabelSpinner, yesNoItems, existingRisk.maintenanceLabelFitted);//Maint Label
			DropdownOption.populateSpinner(this, resistancePeriodSpinner, resistancePeriodItems, existingRisk.intendedFireResistancePeriodId);//Resistance Period
			replaceCheck.setChecked(existingRisk.replace);//Has Been Replaced
			identificationLabelCheck.setChecked(existingRisk.identificationLabelPresent);//Label Present
			labelNumberInput.setText(String.format(ApiEndpoints.LOCALE, "%d", existingRisk.labelNumber));// Label Number
			newDoorCertifiedCheck.setChecked(existingRisk.newDoorCertified);//New Door Certified
			architraveSurveyCheck.setChecked(existingRisk.architraveSurvey);//Architrave Survey
    		engineersNotesInput.setText(existingRisk.engineersNote);
    		apertureSizeInput.setText(existingRisk.apertureSize);
    		positionVerificationInput.setText(existingRisk.positionVerification);

    		//Fire Stopping Dropdowns
            OptionValidValue.populateSpinner(this, componentManufacturerSpinner, componentManufacturerItems, existingRisk.componentManufacturer);
            OptionValidValue.populateSpinner(this, fireRatedRiskSpinner, fireRatedRiskItems, existingRisk.fireRatedRisk);
            OptionValidValue.populateSpinner(this, approvedRemedialSpinner, approvedRemedialItems, existingRisk.approvedRemedialWork);

			// A stored local path that is not empty is shown in the same slot onActivityResult
			// fills: risk photo, replaced door photo, and identifying label photo before and
			// after.
			if (!TextUtils.isEmpty(existingRisk.localPhotoLabelPath)) {
				showRiskPhoto(existingRisk.localPhotoLabelPath);
			}
			if(!TextUtils.isEmpty(existingRisk.localPhotoAfterPath)){
				showLabelPhoto(existingRisk.localPhotoAfterPath);
			}
            if(!TextUtils.isEmpty(existingRisk.localIdentifyingPhotoBeforePath)){
                showIdentifyingLabelPhoto(existingRisk.localIdentifyingPhotoBeforePath);
            }
            if(!TextUtils.isEmpty(existingRisk.localIdentifyingPhotoAfterPath)){
                showReplacedIdentifyingPhoto(existingRisk.localIdentifyingPhotoAfterPath);
            }

		}
	}

	/**
	 * Called by the save menu handler once the form is valid
	 */
	@SuppressLint("StaticFieldLeak")
	private void saveRisk() {
		// Save in a background task because this does IO and we shouldn't block the GUI
		new AsyncTask<AppDatabase, Void, UUID>() {
			@Override
			protected UUID doInBackground(AppDatabase... appDatabases) {
				// Runs on a background thread with the database passed to execute(). The saved
				// record's id is returned and handed to onPostExecute.
				AppDatabase db = appDatabases[0];
				DoorLabel risk;
				// New records get a random UUID and the survey's API id. With scanning disabled,
				// the label number is parsed only here, so an existing record keeps its stored
				// number. With scanning enabled it is parsed below in both cases. validateForm has
				// already checked that the text is an integer.
				if (existingRisk == null) { // No existing Risk, so create new one
					risk = new DoorLabel();
					risk.setId(UUID.randomUUID());
					risk.setSurveyId(surveyInfo.surveyApiId);
					if (!scanEnabled) {
						risk.setLabelNumber(Integer.parseInt(labelNumberInput.getText().toString()));
					}
				} else { // Existing Risk, so fetch it for editing
					// Edits start from the stored DoorLabel found by the loaded record's apiId, so
					// any field this form does not write keeps its stored value.
					risk = db.getSurveyRiskDao().findById(existingRisk.apiId);
				}
				if (scanEnabled) {
					risk.setLabelNumber(Integer.parseInt(labelNumberInput.getText().toString()));
				}
				risk.setLocation(locationRefInput.getText().toString());
				risk.setNoAccess(noAccessCheck.isChecked());
				// selectedId gives null for a please-select entry, so an unselected spinner writes
				// a null id.
				risk.setFireRatingId(selectedId(fireRatingSpinner));
				risk.setGradeLabelFittedId(selectedId(testEvidenceSpinner));
				risk.setReplace(replaceCheck.isChecked());
				risk.setIdentificationLabel(identificationLabelCheck.isChecked());
				risk.setEngineersNotes(engineersNotesInput.getText().toString());
				risk.setApertureSize(apertureSizeInput.getText().toString());
				risk.setPositionVerification(positionVerificationInput.getText().toString());

				risk.setIntendedFireResistancePeriodId(selectedId(resistancePeriodSpinner));// Resistance Period Spinner
				risk.setInfillTypeId(selectedId(infillTypeSpinner));// Infill Type
				risk.setFrameFixingDetailId(selectedId(frameFixingSpinner));// Frame Fixing
				risk.setSubstrateConditionId(selectedId(substrateSpinner));// Substrate Condition
				risk.setPlugLabelId(selectedId(plugLabelSpinner)); // Plug Label
				risk.setMaintenanceLabelId(selectedId(maintenanceLabelSpinner));//Maint Label

				// Each option spinner stores its selected string value, or an empty string when
				// the placeholder is selected.
				OptionValidValue fireRatedRiskType = (OptionValidValue) fireRatedRiskSpinner.getSelectedItem();
				String component = fireRatedRiskType.hasValue() ? fireRatedRiskType.getValue() : "";
				risk.setFireRatedRisk(component);

				OptionValidValue approvedRemedialWorkValid = (OptionValidValue) approvedRemedialSpinner.getSelectedItem();
				String approvedRemedialWorkStr = approvedRemedialWorkValid.hasValue() ? approvedRemedialWorkValid.getValue() : "";
				risk.setApprovedRemedialWork(approvedRemedialWorkStr);

				OptionValidValue componentManufacturer = (OptionValidValue) componentManufacturerSpinner.getSelectedItem();
				String mainfacturerStr = componentManufacturer.hasValue() ? componentManufacturer.getValue() : "";
				risk.setComponentManufacturer(mainfacturerStr);

				// A new photo sets the local path and clears the matching PhotoBeforePath field.
				// With no new photo, both keep their stored values.
				if (labelPhotoTaken && !TextUtils.isEmpty(labelPhotoPath)) {
					risk.setLocalPhotoLabelPath(labelPhotoPath);
					risk.setPhotoBeforePath(null);
				}

				if (identifyingPhotoTakenFlag && !TextUtils.isEmpty(identifyingLabelPhotoPath)) {
					risk.setLocalIdentifyingPhotoBeforePath(identifyingLabelPhotoPath);
					risk.setIdentifyingPhotoBeforePath(null);
				}

				// Fire door only: the architrave survey and the replacement fields. With replace
				// unticked, the after photo paths and the repair technique are cleared, so
				// unticking replace also removes a replacement photo saved earlier.
				if ((surveyInfo.surveyTypeSymbol.equals(FIREDOOR))) {

					risk.setInfillTypeId(selectedId(infillTypeSpinner));// Infill Type
					risk.setFrameFixingDetailId(selectedId(frameFixingSpinner));// Frame Fixing
					risk.setSubstrateConditionId(selectedId(substrateSpinner));// Substrate Condition
					risk.setArchitraveSurvey(architraveSurveyCheck.isChecked());//Architrave Survey
                    risk.setPlugLabelId(selectedId(plugLabelSpinner)); // Plug Label

					if (replaceCheck.isChecked()) {
						if (replacedDoorPhotoTakenFlag && !TextUtils.isEmpty(replacedDoorPhotoPath)) {
							risk.setLocalPhotoAfterPath(replacedDoorPhotoPath);
							risk.setPhotoAfterPath(null);
						}
						risk.setAcceptedRepairTechniqueId(selectedId(replaceArtSpinner));// Replace Art
                        risk.setInstallationGuidanceUsedId(selectedId(installationGuidanceSpinner));// Installation Guidance
						risk.setNewDoorCertified(newDoorCertifiedCheck.isChecked());
					} else {
						risk.setLocalPhotoAfterPath(null);
						risk.setPhotoAfterPath(null);
						risk.setAcceptedRepairTechniqueId(null);
					}
				}

				// Fire stopping after photos are written only in a remediation status. In every
				// other case, including all fire door surveys, both identifying after photo paths
				// are set to null. The door after photo is left to the branch above.
				if (surveyInfo.surveyTypeSymbol.equals(FIRESTOPPING) && SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
                    if (replacedIdentifyingPhotoTakenFlag && !TextUtils.isEmpty(replacedIdentifyingPhotoPath)) {
                        risk.setLocalIdentifyingPhotoAfterPath(replacedIdentifyingPhotoPath);
                        risk.setIdentifyingPhotoAfterPath(null);
                    }
                    if (replacedDoorPhotoTakenFlag && !TextUtils.isEmpty(replacedDoorPhotoPath)) {
                        risk.setLocalPhotoAfterPath(replacedDoorPhotoPath);
						risk.setPhotoAfterPath(null);
                    }
                }
                else {
                    risk.setLocalIdentifyingPhotoAfterPath(null);
                    risk.setIdentifyingPhotoAfterPath(null);
                }
				// The local update time is stamped just before upsert writes the record.
				risk.setUpdatedLocally(new Date());

				db.getSurveyRiskDao().upsert(risk);
				return risk.getId();
			}

			@Override
			protected void onPostExecute(UUID uuid) {
				// Runs on the main thread once the write is done. After dirty and the label flag
				// are cleared, a new fire door risk opens the risk list with the survey and the
				// new id. In every case this screen then finishes.
				dirty = false;
				labelPhotoTaken = false;
				if (addNew && surveyInfo.surveyTypeSymbol.equals(FIREDOOR)) {
					Intent intent = new Intent(RiskActivity.this, RiskListActivity.class);
					intent.putExtra("RiskListActivity_EXTRA_SURVEYINFO",
							RiskActivity.this.surveyInfo);
					intent.putExtra("RiskListActivity_EXTRA_UUID_RISK_ID", uuid);
					RiskActivity.this.startActivity(intent);
				}
				finish();
			}
		}.execute(viewModel.getDatabase());
	}

	/**
	 * Decodes the photo sized to the screen width and the thumbnail height dimension, shows it in
	 * the replaced door slot and changes that slot's button text to update. The three methods
	 * below do the same for their own slots.
	 */
	private void showLabelPhoto(String path) {
		final int imageHeight = (int) getResources().getDimension(R.dimen.image_thumbnail_height);
		final int imageWidth = getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, imageWidth, imageHeight);
		replacedDoorPhotoView.setImageBitmap(bitmap);
		replacedDoorPhotoView.setVisibility(View.VISIBLE);
		replacedDoorPhotoButton.setText(R.string.photo_button_text_update);
	}
	private void showIdentifyingLabelPhoto(String path) {
		final int imageHeight = (int) getResources().getDimension(R.dimen.image_thumbnail_height);
		final int imageWidth = getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, imageWidth, imageHeight);
		labelPhotoBeforeView.setImageBitmap(bitmap);
		labelPhotoBeforeView.setVisibility(View.VISIBLE);
		labelPhotoButton.setText(R.string.photo_button_text_update);
	}
    private void showReplacedIdentifyingPhoto(String path) {
        final int imageHeight = (int) getResources().getDimension(R.dimen.image_thumbnail_height);
        final int imageWidth = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, imageWidth, imageHeight);
        labelPhotoAfterView.setImageBitmap(bitmap);
        labelPhotoAfterView.setVisibility(View.VISIBLE);
        labelPhotoAfterButton.setText(R.string.photo_button_text_update);
    }

	private void showRiskPhoto(String path) {
		final int imageHeight = (int) getResources().getDimension(R.dimen.image_thumbnail_height);
		final int imageWidth = getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, imageWidth, imageHeight);
		riskPhotoView.setImageBitmap(bitmap);
		riskPhotoView.setVisibility(View.VISIBLE);
		riskPhotoButton.setText(R.string.photo_button_text_update);
	}

	/**
	 * Called by various events to show riskPhotoButton
	 */
	private void showRiskPhotoButton() {
		// Wires the risk photo button to takePhoto, and for fire stopping surveys the identifying
		// label photo button too. takePhoto tells the buttons apart by view identity.
		riskPhotoButton.setVisibility(View.VISIBLE);
		riskPhotoButton.setOnClickListener(this::takePhoto);
		if(FIRESTOPPING.equals(surveyInfo.surveyTypeSymbol)){
            labelPhotoButton.setVisibility(View.VISIBLE);
            labelPhotoButton.setOnClickListener(this::takePhoto);
		}
	}

	private void updateAfterPhotoSection(boolean visible) {
		// The after photo section opens only when visible is true, the status passes
		// isRemediationStatus and the type is fire door or fire stopping. Fire stopping also wires
		// the replaced identifying label button. Any other combination hides the section.
		if (visible && SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol) && FIREDOOR.equals(surveyInfo.surveyTypeSymbol)) {
			photoAfterLayout.setVisibility(View.VISIBLE);
			replacedDoorPhotoButton.setOnClickListener(this::takePhoto);
		} else if(visible && SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol) && FIRESTOPPING.equals(surveyInfo.surveyTypeSymbol)){
			photoAfterLayout.setVisibility(View.VISIBLE);
			replacedDoorPhotoButton.setOnClickListener(this::takePhoto);
			labelPhotoAfterButton.setOnClickListener(this::takePhoto);
		}
		else {
			photoAfterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the architrave survey section only while its checkbox is ticked.
	 * refreshArchitraveSection is the change callback that runs this again.
	 */
	private void updateArchitraveVisibility() {
        final boolean visible = architraveSurveyCheck.isChecked();
        View architraveSurveySection = findViewById(R.id.risk_layout_architrave_survey);
        architraveSurveySection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshArchitraveSection() {
        updateArchitraveVisibility();
    }



	/**
	 * Shows the replacement door section while replace is ticked. onReplaceCheckChanged also
	 * recomputes the after photo section from the same checkbox.
	 */
	private void updateReplacementSection() {
		final boolean visible = replaceCheck.isChecked();
		View replacementSection = findViewById(R.id.risk_layout_replacement_door);
		replacementSection.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void onReplaceCheckChanged() {
		updateReplacementSection();
		updateAfterPhotoSection(replaceCheck.isChecked());
	}




	/**
	 * Convenience function to get ID from a selected DropdownOption
	 *
	 * @param spinner Spinner whose callback was triggered, and that should return the selected value
	 * @return Selected value or null
	 */
	private Integer selectedId(Spinner spinner) {
		// Returns the selected option's id, or null when nothing is selected. The please-select
		// entries are built with a null id, so choosing one also gives null, which validation
		// treats as missing.
		DropdownOption option = (DropdownOption) spinner.getSelectedItem();
		if (option == null) {
			return null;
		}
		return option.getId();
	}

	/**
	 * Validate the form fields
	 *
	 * @return Status of validation: true=validation passed, false=validation failed
	 */
	private boolean validateForm() {
		// error decides whether saving may go on, and photoInvalid only picks the snackbar
		// message. Checks keep running after a failure, so every invalid field gets its own error
		// mark.
		Boolean photoInvalid = false;
		Boolean error = false;

		EditText refField = (EditText) this.findViewById(R.id.risk_location_ref);
		if (TextUtils.isEmpty(refField.getText().toString())) {
			refField.setError(getString(R.string.validation_error_risk_location_ref, surveyInfo.riskName));
			error = true;
		} else {
			refField.setError(null);
		}

		// The risk photo is required. Without a new photo, an edited record passes if it already
		// has a stored local photo. A new record, or an edited one without a stored photo, gets
		// the missing-photo error.
		if (TextUtils.isEmpty(labelPhotoPath)) {
			if(!addNew){
				if(!TextUtils.isEmpty(existingRisk.localPhotoLabelPath))
				{
					riskPhotoButton.setError(null);
					photoInvalid = ImageUtils.setErrorIfInvalidPhoto(riskPhotoButton, labelPhotoPath, photoInvalid, this);
				}
				else{
					error = true;
					riskPhotoButton.setError(getString(R.string.validation_error_risk_label_photo));
				}
			}
			else{
				error = true;
				riskPhotoButton.setError(getString(R.string.validation_error_risk_label_photo));
			}
		} else {
			riskPhotoButton.setError(null);
			photoInvalid = ImageUtils.setErrorIfInvalidPhoto(riskPhotoButton, labelPhotoPath, photoInvalid, this);
		}

        // In a remediation status, the replaced door photo is required when replace is ticked and
        // there is neither a new nor a stored after photo. For fire stopping it is required even
        // without replace. Example: fire stopping, replace unticked, no photos fails both earlier
        // tests and lands in the error branch.
        if(SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
            if (replaceCheck.isChecked() && TextUtils.isEmpty(replacedDoorPhotoPath)
                    && (addNew || TextUtils.isEmpty(existingRisk.localPhotoAfterPath))) {
                error = true;
                replacedDoorPhotoButton.setError(getString(R.string.validation_error_risk_replaced_door_photo));
            } else if (!FIRESTOPPING.equals(surveyInfo.surveyTypeSymbol) || !TextUtils.isEmpty(replacedDoorPhotoPath)
                    || !addNew && !TextUtils.isEmpty(existingRisk.localPhotoAfterPath)) {
                replacedDoorPhotoButton.setError(null);
                photoInvalid = ImageUtils.setErrorIfInvalidPhoto(replacedDoorPhotoButton, replacedDoorPhotoPath, photoInvalid, this);
            } else {
                error = true;
                replacedDoorPhotoButton.setError(getString(R.string.validation_error_risk_replaced_door_photo));
            }
            // Fire door remediation also requires a maintenance label answer. The please-select
            // entry has a null id and fails.
            if (FIREDOOR.equals(surveyInfo.surveyTypeSymbol)) {
                // Maintenance label required
            	DropdownOption maintenanceLabelSpinnerOption = (DropdownOption) maintenanceLabelSpinner.getSelectedItem();
                if (maintenanceLabelSpinnerOption.getId() == null) {
                    error = true;
                    TextView view = (TextView) maintenanceLabelSpinner.getSelectedView();
                    view.setError("Maintenance Label fitted is required");
                }
            }
        }

		EditText labelNumberField = labelNumberInput;

		// The label number must pass the integer check before its uniqueness is checked against
		// the database.
		if (labelNumberField.getText() == null || !NumberUtils.isInteger(labelNumberField.getText().toString())) {
			labelNumberField.setError(getString(R.string.validation_error_risk_labelnumber_integer));
			error = true;
		} else { // Check for label numbers already being used for this survey
			Boolean isUniqueLabelNumber;
			try {
				// Counts records in this survey with the same label number, leaving out the record
				// being edited when riskUuid is set. get() blocks until the count returns, and an
				// interrupt or failure counts as unique. Example: label 12 already on another risk
				// of the survey gives a count of 1 and the unique error.
				isUniqueLabelNumber = new AsyncTask<AppDatabase, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(AppDatabase... appDatabases) {
						AppDatabase db = appDatabases[0];
						if (riskUuid == null) {
							return db.getSurveyRiskDao().countByLabelNumber(Integer.parseInt(labelNumberInput.getText().toString()), surveyInfo.surveyApiId) == 0;
						} else {
							return db.getSurveyRiskDao().countOthersByLabelNumber(Integer.parseInt(labelNumberInput.getText().toString()), surveyInfo.surveyApiId, riskUuid) == 0;
						}
					}
				}.execute(viewModel.getDatabase()).get();
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
				isUniqueLabelNumber = true;
			}
			if (!isUniqueLabelNumber) {
				labelNumberField.setError(getString(R.string.validation_error_risk_labelnumber_unique));
				error = true;
			} else {
				labelNumberField.setError(null);
			}
		}
		// Type-specific checks. Fire door needs a fire rating and a ticked identification label.
		// When replace is ticked it also needs an accepted repair technique and installation
		// guidance.
		switch(surveyInfo.surveyTypeSymbol) {
			case FIREDOOR:
				DropdownOption option = (DropdownOption) fireRatingSpinner.getSelectedItem();
				if (option.getId() == null) {
					error = true;
					TextView view = (TextView) fireRatingSpinner.getSelectedView();
					view.setError(getString(R.string.validation_error_risk_fire_rating));
				}
				if (replaceCheck.isChecked()) {
					option = (DropdownOption) replaceArtSpinner.getSelectedItem();
					if (option.getId() == null) {
						error = true;
						TextView view = (TextView) replaceArtSpinner.getSelectedView();
						view.setError(getString(R.string.validation_error_risk_replacement_art));
					}
				}
				if (replaceCheck.isChecked()) {
					option = (DropdownOption) installationGuidanceSpinner.getSelectedItem();
					if (option.getId() == null) {
						error = true;
						TextView view = (TextView) installationGuidanceSpinner.getSelectedView();
						view.setError(getString(R.string.validation_error_installation_guidance_used));
					}

				}
				// In add mode or an initial status, test evidence is needed unless the door is
				// replaced or has no access. A selected option labelled None counts as missing.
				if (addNew || SurveyStatuses.isInitialStatus(surveyInfo.surveyStatusSymbol)) { // Adding risk in new/initial survey
					if (!replaceCheck.isChecked() && !noAccessCheck.isChecked()) {
						option = (DropdownOption) testEvidenceSpinner.getSelectedItem();
						if (option.getId() == null || "None".equals(option.getLabel())) {
							error = true;
							TextView view = (TextView) testEvidenceSpinner.getSelectedView();
							view.setError(getString(R.string.validation_error_risk_test_evidence_available));
						}
					}
				}

				// The error is cleared first, so ticking the box and saving again removes it.
				this.identificationLabelCheck.setError(null);
				if(!identificationLabelCheck.isChecked()){
					error=true;
					identificationLabelCheck.setError("Identification Label must be present");
				}
				break;

			// Fire stopping needs an aperture size, a resistance period, a fire rated risk and an
			// approved remedial work value. It also needs an identifying label photo, either new
			// or already stored.
			case FIRESTOPPING:
				if(TextUtils.isEmpty(apertureSizeInput.getText().toString())) {
					error=true;
					apertureSizeInput.setError("Aperture size is required");
				}else{
					apertureSizeInput.setError(null);
				}
				option = (DropdownOption) resistancePeriodSpinner.getSelectedItem();
				if (option.getId() == null) {
					error = true;
					TextView view = (TextView) resistancePeriodSpinner.getSelectedView();
					view.setError("The Intended Fire Resistance Period is required");
				}

				if (!validateOptionSpinner ( fireRatedRiskSpinner, "The description of the fire rated risk is required")) {
					error = true;
				}
				if (!validateOptionSpinner ( approvedRemedialSpinner, "The description of the approved remedial work is required")) {
					error = true;
				}

				if(!TextUtils.isEmpty(identifyingLabelPhotoPath)){
					labelPhotoButton.setError(null);
					photoInvalid = ImageUtils.setErrorIfInvalidPhoto(labelPhotoButton, identifyingLabelPhotoPath, photoInvalid, this);
				}
				else
                {
                    if (addNew || (TextUtils.isEmpty(existingRisk.localIdentifyingPhotoBeforePath))) {
                        error=true;
						labelPhotoButton.setError(getString(R.string.validation_error_risk_label_photo));
                    }
					else{
                    	labelPhotoButton.setError(null);
                    	photoInvalid = ImageUtils.setErrorIfInvalidPhoto(labelPhotoButton, identifyingLabelPhotoPath, photoInvalid, this);
					}
                }

                // In remediation, the component manufacturer and an identifying label photo after
                // the work are also required, under the same new-or-stored rule.
                if(SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
                    if (!validateOptionSpinner ( componentManufacturerSpinner,"The fire stopping component manufacturer is required")) {
                        error = true;
                    }

                    if (!TextUtils.isEmpty(replacedIdentifyingPhotoPath)) {
                        labelPhotoAfterButton.setError(null);
                        photoInvalid = ImageUtils.setErrorIfInvalidPhoto(labelPhotoAfterButton, replacedIdentifyingPhotoPath, photoInvalid, this);
                    } else {
						if (addNew || TextUtils.isEmpty(existingRisk.localIdentifyingPhotoAfterPath)) {
                            error=true;
                            labelPhotoAfterButton.setError(getString(R.string.validation_error_risk_label_photo));
						}
                        else{
							labelPhotoAfterButton.setError(null);
							photoInvalid = ImageUtils.setErrorIfInvalidPhoto(labelPhotoAfterButton, replacedIdentifyingPhotoPath, photoInvalid, this);
                        }
                    }
                }
				break;
			default: {
				break;
			}
		}


		// Only one snackbar shows, and the invalid photo message takes priority. The return value
		// depends only on error.
		if (photoInvalid) {
			SnackbarHelper.showMessage(toolbar,getString(R.string.validation_error_photo_invalid),this);
		} else if (error) {
			SnackbarHelper.showMessage(toolbar,getString(R.string.popup_warning_save_invalid_fields),this);
		}

		return !error;
	}

	/**
	 * Called by onResume to set up callbacks and populate the form
	 */
	private void populateForm() {
		// Order matters. The form is filled first, then visibility is updated from the filled
		// checkboxes, and listeners are bound last so each starts from the loaded state. The form
		// is revealed at the end.
		fillFormFromRisk();
		refreshFormState();
		bindChangeListeners();
		showProgress(false);
	}

	/**
	 * Called by populateForm() to bind form callbacks
	 */
	private void bindChangeListeners() {
		// Callbacks
		//Text views
		locationRefInput.addTextChangedListener(new TextChangeWatcher(locationRefInput.getText().toString(),
				this::onLocationRefEdited));
		//Check Boxes
		noAccessCheck.setOnCheckedChangeListener(new ToggleListener(
				noAccessCheck.isChecked(),
				this::onNoAccessToggled
		));
		//Spinners
		fireRatingSpinner.setOnItemSelectedListener(new SpinnerListener(fireRatingSpinner.getSelectedItemPosition(),
				this::onFireRatingSelected));
		// Each spinner listener gets the current selection position and a callback that sets
		// dirty.
		testEvidenceSpinner.setOnItemSelectedListener(new SpinnerListener(testEvidenceSpinner.getSelectedItemPosition(),
				this::onTestEvidenceSelected));
		replaceArtSpinner.setOnItemSelectedListener(new SpinnerListener(replaceArtSpinner.getSelectedItemPosition(),
				this::onReplaceArtSelected));
		resistancePeriodSpinner.setOnItemSelectedListener(new SpinnerListener(resistancePeriodSpinner.getSelectedItemPosition(),
				this::onResistancePeriodSelected));
		// Replace gets a second callback, onReplaceCheckChanged, which updates the replacement and
		// after photo sections.
		replaceCheck.setOnCheckedChangeListener(new ToggleListener(
				replaceCheck.isChecked(),
				this::onReplaceToggled,
				this::onReplaceCheckChanged
		));

		identificationLabelCheck.setOnCheckedChangeListener(new ToggleListener(
				identificationLabelCheck.isChecked(),
				this::onIdentificationLabelToggled
		));

		infillTypeSpinner.setOnItemSelectedListener(new SpinnerListener(infillTypeSpinner.getSelectedItemPosition(),
				this::onInfillTypeSelected));
		frameFixingSpinner.setOnItemSelectedListener(new SpinnerListener(frameFixingSpinner.getSelectedItemPosition(),
				this::onFrameFixingSelected));
		substrateSpinner.setOnItemSelectedListener(new SpinnerListener(substrateSpinner.getSelectedItemPosition(),
				this::onSubstrateSelected));
		plugLabelSpinner.setOnItemSelectedListener(new SpinnerListener(plugLabelSpinner.getSelectedItemPosition(),
				this::onPlugLabelSelected));
		maintenanceLabelSpinner.setOnItemSelectedListener(new SpinnerListener(maintenanceLabelSpinner.getSelectedItemPosition(),
				this::onMaintenanceLabelSelected));
		// The architrave checkbox likewise gets refreshArchitraveSection as a second callback to
		// show or hide its section.
		architraveSurveyCheck.setOnCheckedChangeListener(new ToggleListener(
				architraveSurveyCheck.isChecked(),
				this::onArchitraveSurveySelected,
				this::refreshArchitraveSection
		));
		installationGuidanceSpinner.setOnItemSelectedListener(new SpinnerListener(installationGuidanceSpinner.getSelectedItemPosition(),
				this::onInstallationGuidanceSelected));
	}

	/**
	 * Called by onResume() when adding a new Risk
	 */
	private void resetSpinners() {
		// Add-mode setup. Every spinner gets its list with nothing preselected, followed by the
		// same state, listener and progress steps as populateForm, without filling from a record.
		DropdownOption.populateSpinner(this, fireRatingSpinner, fireRatingItems, null);
		DropdownOption.populateSpinner(this, testEvidenceSpinner, testEvidenceItems, null);
		DropdownOption.populateSpinner(this, replaceArtSpinner, replaceArtItems, null);
		DropdownOption.populateSpinner(this, resistancePeriodSpinner, resistancePeriodItems, null);
		DropdownOption.populateSpinner(this, installationGuidanceSpinner, installationGuidanceItems, null);
		DropdownOption.populateSpinner(this, infillTypeSpinner, infillTypeItems, null);
		DropdownOption.populateSpinner(this, frameFixingSpinner, frameFixingItems, null);
		DropdownOption.populateSpinner(this, substrateSpinner, substrateItems, null);
		DropdownOption.populateSpinner(this, plugLabelSpinner, plugLabelItems, null);
		DropdownOption.populateSpinner(this, maintenanceLabelSpinner, yesNoItems, null);

		OptionValidValue.populateSpinner(this, componentManufacturerSpinner, componentManufacturerItems, null);
		OptionValidValue.populateSpinner(this, fireRatedRiskSpinner, fireRatedRiskItems, null);
		OptionValidValue.populateSpinner(this, approvedRemedialSpinner, approvedRemedialItems, null);

		refreshFormState();
		bindChangeListeners();
		showProgress(false);

	}
	/**
	 * Sets the label number caption by type. Any symbol other than FireDoor falls through to the
	 * default caption.
	 */
	private void refreshFormState(){
		TextView labelNumberDescription = findViewById(R.id.risk_textview_label_number);
		switch(surveyInfo.surveyTypeSymbol) {
			case FIREDOOR:
				labelNumberDescription.setText(R.string.risk_label_number_firedoor);
				break;
			default:
			case FIRESTOPPING:
				labelNumberDescription.setText(R.string.risk_label_number_default);
				break;
		}
		// New or completed risks show the photo buttons whatever the survey status
		boolean disableSave = addNew || (existingRisk != null && existingRisk.createdOnDevice);
		// New records and records created on the device show the photo buttons whatever the
		// status. In remediation, the after photo section opens when replace is ticked or the
		// survey is fire stopping.
		if (disableSave) {
			showRiskPhotoButton();
			if (SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol)) {
				if (replaceCheck.isChecked()) {
					updateAfterPhotoSection(true);
				}
				if(FIRESTOPPING.equals(surveyInfo.surveyTypeSymbol)) {
					updateAfterPhotoSection(true);
				}
			}
		} else switch (surveyInfo.surveyStatusSymbol) {
			// Other records follow the survey status string. In the two remediation states,
			// identification label and test evidence are disabled. A status not listed here does
			// not wire the photo buttons.
			case "InitSurveyInProgress":
			case "New":
				showRiskPhotoButton();
				break;
			case "RemediationInProgress":
			case "Remediation":
				showRiskPhotoButton();
				identificationLabelCheck.setEnabled(false);
				testEvidenceSpinner.setEnabled(false);
				if (replaceCheck.isChecked()) {
					updateAfterPhotoSection(true);
				}
				if(FIRESTOPPING.equals(surveyInfo.surveyTypeSymbol)) {
					updateAfterPhotoSection(true);
				}
				break;
			default:
				break;
		}
		// Runs after the status logic, so the scan state and the replacement and architrave
		// sections match the current checkboxes.
		setupScanButton();
		updateReplacementSection();
		updateArchitraveVisibility();
	}
	private void setupScanButton() {

		// The label number can be typed only when scanning is enabled. Otherwise the field is
		// disabled and keeps the loaded or suggested number.
		if (scanEnabled) {
			scanLabelButton.setVisibility(View.VISIBLE);
			scanLabelButton.setOnClickListener(this::scanBarcode);
		} else {
			scanLabelButton.setVisibility(View.GONE);
		}
		labelNumberInput.setEnabled(scanEnabled);
	}

	/**
	 * Flags the spinner with the given message when nothing valid is selected
	 *
	 * @return true if a valid value is selected
	 */
	private boolean validateOptionSpinner(Spinner spinner, String errorMessage){
		// Expects a selection, which the placeholder at index 0 of each option list provides.
		OptionValidValue selected = (OptionValidValue) spinner.getSelectedItem();
		if(!selected.hasValue()) {
			TextView view = (TextView) spinner.getSelectedView();
			view.setError(errorMessage);
			return false;
		}
		return true;
	}

    /**
     * Called by onResume() when loading form data, toggles layout
     *
     * @param show Whether to show the progress spinner and hide the main form, or vice versa
     */
    private void showProgress(boolean show) {
        // Shows either the progress container or the main form, never both, using the platform's
        // short animation time.
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        SnackbarHelper.animateVisibility(mainContainer, !show, duration);
        SnackbarHelper.animateVisibility(progressContainer, show, duration);
    }
	/**
	 * Called when activity, eg camera app or barcode scanner, has
	 * returned control to our app
	 *
	 * @param requestCode request code
	 * @param resultCode result code
	 * @param scanData scan data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                @Nullable Intent scanData)
	{
		// Only RESULT_OK sets a photo's path and marks it as taken. A cancel leaves both as they
		// were.
		if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK) { // Handle taking photos
			// Each RESULT_OK photo copies the pending capture path into its slot, shows it, marks
			// the form changed and sets the slot's taken flag so saveRisk will store it.
			labelPhotoPath = capturePhotoPath;
			showRiskPhoto(labelPhotoPath);
			dirty = true;
			labelPhotoTaken = true;
		} else if ((requestCode == PHOTO_REPLACED_REQUEST) && (resultCode == RESULT_OK)) {
			replacedDoorPhotoPath = capturePhotoPath;
			showLabelPhoto(replacedDoorPhotoPath);
			dirty = true;
			replacedDoorPhotoTakenFlag = true;
		}
		else if ((requestCode == PHOTO_LABELIDENTIFICATION_REQUEST) && (resultCode == RESULT_OK)) {
			identifyingLabelPhotoPath = capturePhotoPath;
			showIdentifyingLabelPhoto(identifyingLabelPhotoPath);
			dirty = true;
			identifyingPhotoTakenFlag=true;
		}
        else if ((requestCode == PHOTO_LABEL_REPLACED_REQUEST) && (resultCode == RESULT_OK)) {
            replacedIdentifyingPhotoPath = capturePhotoPath;
            showReplacedIdentifyingPhoto(replacedIdentifyingPhotoPath);
            dirty = true;
            replacedIdentifyingPhotoTakenFlag = true;
        }
		else if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) { // Handle scanning barcodes
			// The scanner returns the label number as an int extra. A missing extra reads as 0,
			// and only values above 0 are accepted. A found label fills the label number field,
			// ticks identification label and clears its error.
			if (scanData.hasExtra("BarcodeScannerActivity.FOUND_LABEL")
					&& scanData.getIntExtra("BarcodeScannerActivity.FOUND_LABEL", 0) > 0) {
				labelNumberInput.setText(String.format(ApiEndpoints.LOCALE, "%d",scanData.getIntExtra("BarcodeScannerActivity.FOUND_LABEL", 0)));
				identificationLabelCheck.setChecked(true);
				identificationLabelCheck.setError(null);
			} else {
				SnackbarHelper.showMessage(toolbar,getString(R.string.barcode_scan_invalid_result),this);
			}
		}

	}

	/**
	 * Back asks before discarding changes, the same as the up button.
	 */
	@Override public void onBackPressed() {
		confirmDiscardAndFinish();
	}

	/**
	 * Called by the system the first time this Activity is loaded/resumed
	 *
	 * @param savedInstanceState stored instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk);

		Intent intent = getIntent();
		// Check we have a valid survey
		if (!intent.hasExtra(EXTRA_SURVEYINFO)) {
			ErrorDialogHelper.showError(this, getString(R.string.error_load_riskedit));
			finish();
			return;
		}
		// A survey extra that fails to cast ends the screen with the same error as a missing one.
		try {
			surveyInfo = (SurveySummary) intent.getSerializableExtra(EXTRA_SURVEYINFO);
		}catch (Exception e){
			//SurveySummary not serialized
			ErrorDialogHelper.showError(this, getString(R.string.error_load_riskedit));
			finish();
			return;
		}

        // The screen is in edit mode unless the add-new extra is present and true. The default of
        // true only applies when the extra is present, so a missing extra means edit mode, which
        // then requires the risk UUID extra.
        if (!intent.hasExtra(EXTRA_BOOLEAN_ADD_NEW) || !intent.getBooleanExtra(RiskActivity.EXTRA_BOOLEAN_ADD_NEW, true)) {
            addNew = false;
            if (!intent.hasExtra(EXTRA_UUID_RISK_ID)) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_riskedit));
                finish();
                return;
            }
            try {
                riskUuid = (UUID) intent.getSerializableExtra(EXTRA_UUID_RISK_ID);
            } catch (Exception e) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_riskedit));
                finish();
                return;
            }
        } else {
            addNew = true;
            riskUuid = null;
        }
		toolbar = findViewById(R.id.shared_toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The title uses the survey's risk name in either the add or the edit form.
			getSupportActionBar().setTitle(addNew ? getString(R.string.title_risk_add,surveyInfo.riskName) : getString(R.string.title_risk_edit,surveyInfo.riskName));
		}
		// Set up static item lists for dropdowns
		yesNoItems = Arrays.asList(
				new DropdownOption(null, getString(R.string.dropdown_please_select)),
				new DropdownOption(1, "Yes"),//Yes
				new DropdownOption(0, "No")//No
        		);


		// Fetch widget references
		mainContainer = findViewById(R.id.risk_main_container);
		progressContainer = findViewById(R.id.progress_bar_scrollview);
		locationRefInput = findViewById(R.id.risk_location_ref);
		noAccessCheck = findViewById(R.id.risk_noaccess);
		apertureSizeInput = findViewById(R.id.risk_aperture_size);
		fireRatingSpinner = findViewById(R.id.risk_firerating_spinner);//Fire Rating
		resistancePeriodSpinner = findViewById(R.id.risk_intended_fire_resistance_period);//Resistance Period Spinner
		componentManufacturerSpinner = findViewById(R.id.risk_component_manufacturer);
        fireRatedRiskSpinner = findViewById(R.id.risk_fire_rated_risk);
        approvedRemedialSpinner = findViewById(R.id.risk_approved_remedial_work);
		testEvidenceSpinner = findViewById(R.id.risk_testevidence_available_spinner);//test evidence
		replaceArtSpinner = findViewById(R.id.risk_replace_art_number_spinner);//Replace Art
		replaceCheck = findViewById(R.id.risk_replace);//Has been replaced
		identificationLabelCheck = findViewById(R.id.risk_identification_label_present);//Identification Label Present
		maintenanceLabelSpinner = findViewById(R.id.risk_maintenance_label_fitted);//Maintenance Label Fitted
		plugLabelSpinner = findViewById(R.id.risk_plug_label);
		riskPhotoButton = findViewById(R.id.risk_photo_button);//Risk Photo Button
		riskPhotoView = findViewById(R.id.risk_photo_view);//Risk Photo Viewer
		labelNumberInput = findViewById(R.id.risk_label_number);
		photoAfterLayout = findViewById(R.id.risk_layout_photo_after);//Sets 2nd Photo
		replacedDoorPhotoButton = findViewById(R.id.risk_photo_after_button);//Button related to 2nd Photo
		replacedDoorPhotoView = findViewById(R.id.risk_photo_after_view);// this is where the second photo will be viewed
		labelPhotoButton = findViewById(R.id.label_photo_button);

		labelPhotoBeforeView = findViewById(R.id.label_photo_before);
		labelPhotoAfterButton = findViewById(R.id.label_photo_after_button);
		labelPhotoAfterView = findViewById(R.id.label_photo_after);


		scanLabelButton = findViewById(R.id.scan_risk_label_button);//Link to BarCode Scanner
		installationGuidanceSpinner = findViewById(R.id.risk_installation_guidance_used);
		newDoorCertifiedCheck = findViewById(R.id.risk_new_door_certified);
		architraveSurveyCheck = findViewById(R.id.risk_architrave_survey);


		positionVerificationInput = findViewById(R.id.risk_position_verification); //text view input of position verification

		infillTypeSpinner = findViewById(R.id.risk_infill_type);
		frameFixingSpinner = findViewById(R.id.risk_frame_fixing_detail);
		substrateSpinner = findViewById(R.id.risk_substrate_condition);

        // The engineer's notes field and the before-photo caption depend on the type. Fire
        // stopping uses its own notes view, and every other type uses the fire door one. Captions
        // take the risk name lowercased in the app locale.
        if(!surveyInfo.surveyTypeSymbol.equals(FIRESTOPPING))
        {
            TextView labelDescription = findViewById(R.id.risk_label_photo_before);
            labelDescription.setText(getString(R.string.risk_label_photo_before,surveyInfo.riskName.toLowerCase(ApiEndpoints.LOCALE)));
            engineersNotesInput = findViewById(R.id.risk_engineers_notes_firedoor);
        }
		else{
            TextView labelDescription = findViewById(R.id.risk_label_photo_before);
			labelDescription.setText(getString(R.string.risk_photo_before,surveyInfo.riskName.toLowerCase(ApiEndpoints.LOCALE)));
			engineersNotesInput = findViewById(R.id.risk_engineers_notes_firestopping);
		}
        TextView labelAfterDescription = findViewById(R.id.risk_label_photo_after);
        labelAfterDescription.setText(getString(R.string.risk_label_photo_after, surveyInfo.riskName.toLowerCase(ApiEndpoints.LOCALE)));
		TextView locationLabel = findViewById(R.id.risk_label_location_ref);
		locationLabel.setText(getString(R.string.risk_label_location_ref,surveyInfo.riskName.toLowerCase(ApiEndpoints.LOCALE)));
		// Collects the widgets of the other survey type to hide. Fire stopping hides door-only
		// fields. Fire door hides the fire stopping fields and the identifying label photo
		// buttons, and turns scanning on. Other types keep the empty array and hide nothing.
		View[] elements = {};
		switch(surveyInfo.surveyTypeSymbol) {
			case FIRESTOPPING:
				elements=new View[]{
				fireRatingSpinner,//Fire Rating
				findViewById(R.id.risk_label_firerating),

				identificationLabelCheck,//Identification Label Present
				plugLabelSpinner,
				testEvidenceSpinner,//test evidence
				findViewById(R.id.risk_label_testevidence_available),

				noAccessCheck,
				replaceCheck,//Has been replaced
				installationGuidanceSpinner,
				findViewById(R.id.risk_label_installation_guidance_used),
				newDoorCertifiedCheck,
				architraveSurveyCheck,
				maintenanceLabelSpinner,//Maintenance Label Fitted
				findViewById(R.id.risk_label_maintenance_label_fitted),
				findViewById(R.id.risk_label_plug_label),
				};
				break;
			case FIREDOOR:
				scanEnabled = true;
				elements=new View[]{
						apertureSizeInput,
						findViewById(R.id.risk_label_aperture_size),
						resistancePeriodSpinner,
						findViewById(R.id.risk_label_intended_fire_resistance_period),
						fireRatedRiskSpinner,
						findViewById(R.id.risk_label_fire_rated_risk),
                        approvedRemedialSpinner,
						findViewById(R.id.risk_label_approved_remedial_work),
						componentManufacturerSpinner,
						findViewById(R.id.risk_label_component_manufacturer),
						labelPhotoButton,
						findViewById(R.id.label_photo_before_text),
						labelPhotoAfterButton,
						findViewById(R.id.label_photo_after_text),
						findViewById(R.id.risk_engineers_notes_firestopping_label),
						findViewById(R.id.risk_engineers_notes_firestopping),
				};

				break;
		}

		for (View view : elements) {
    		view.setVisibility(View.GONE);
		}



		// Set up the ViewModel to retrieve data from
		viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
	}

	/**
	 * Called by the system when it wants the menu populated for the first time
	 *
	 * @param menu The options menu in which you place your items.
	 * @return You must return true for the menu to be displayed; if you return false it will not be shown.
	 * @see #onPrepareOptionsMenu
	 * @see #onOptionsItemSelected
	 */
	@SuppressWarnings("RestrictedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.risk_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Save stays on the screen when validation fails, leaving the field errors visible. Up
		// goes through the same discard check as back.
		switch (item.getItemId()) {
			case android.R.id.home:
				confirmDiscardAndFinish();
				return true;
			case R.id.risk_menu_save:
				if (validateForm()) {
					saveRisk();
				}
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions,
	                                       @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first permission's result is checked. A grant retries the action that asked,
		// chosen by request code, and a denial does nothing further.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v(TAG, "Permission: " + permissions[0]
					+ "was " + grantResults[0]);
			if (requestCode == PHOTO_REQUEST) {
				takePhoto(riskPhotoButton);
			} else if (requestCode == PHOTO_REPLACED_REQUEST) {
				takePhoto(replacedDoorPhotoButton);
			} else if(requestCode == PHOTO_LABELIDENTIFICATION_REQUEST) {
				takePhoto(labelPhotoButton);
			}else if(requestCode == PHOTO_LABEL_REPLACED_REQUEST){
				takePhoto(labelPhotoAfterButton);
			}else if (requestCode == CAMERA_REQUEST) {
				scanBarcode(scanLabelButton);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shows progress and loads data only on the first resume. The login profile is loaded
		// first; its result and error are not read, and its completion starts the dropdown chain.
		if (firstResume) {
			showProgress(true);
			viewModel.loadLoginProfile(RiskActivity.this, new SyncCallback<User>() {
				@Override
				public void onComplete(@Nullable User syncedEntity,
				                       @Nullable String error)
				{
					// Each bind method stores its list, usually inserts a please-select entry at
					// index 0, then observes the next list. All lists therefore exist before the
					// form is filled, and each list returned must accept add.
					viewModel.getIntendedFireResistance(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindResistanceItems);
				}

				private void bindResistanceItems(List<DropdownOption> dropdownOptions) {
					resistancePeriodItems = dropdownOptions;//Resistance Period Spinner
					resistancePeriodItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
                	viewModel.getFireRatings(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this , this::bindFireRatingItems);
				}

				private void bindFireRatingItems(List<DropdownOption> dropdownOptions) {
					fireRatingItems = dropdownOptions;
					fireRatingItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getGradeLabels(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindTestEvidenceItems);
				}

				// Unlike the others, test evidence gets no please-select entry here.
				private void bindTestEvidenceItems(List<DropdownOption> dropdownOptions) {
					testEvidenceItems = dropdownOptions;
					viewModel.getRiskReplaceItems(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindReplaceArtItems);
				}

				private void bindReplaceArtItems(List<DropdownOption> dropdownOptions) {
					replaceArtItems = dropdownOptions;
					replaceArtItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getInstallationGuidance(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindInstallationItems);
				}

				private void bindInstallationItems(List<DropdownOption> dropdownOptions) {
					installationGuidanceItems = dropdownOptions;//installation guidance spinner
					installationGuidanceItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getInfillTypes(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this,this::bindInfillItems);
				}

				private void bindInfillItems(List<DropdownOption> dropdownOptions) {
					infillTypeItems = dropdownOptions;//infill type spinner
					infillTypeItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getFrameFixings(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindFrameFixingItems);
				}

				private void bindFrameFixingItems(List<DropdownOption> dropdownOptions) {
					frameFixingItems = dropdownOptions;//frame fixing details spinner
					frameFixingItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getSubstrateConditions(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindSubstrateItems);
				}

				private void bindSubstrateItems(List<DropdownOption> dropdownOptions) {
					substrateItems = dropdownOptions;// substrate condition spinner
					substrateItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					viewModel.getPlugLabels(surveyInfo.surveyTypeSymbol).observe(RiskActivity.this, this::bindPlugLabelItems);
				}

				private void bindPlugLabelItems(List<DropdownOption> dropdownOptions) {
					plugLabelItems = dropdownOptions;//plug label spinner
					plugLabelItems.add(0, new DropdownOption(null, getString(R.string.dropdown_please_select)));
					// The three option-value lists are fetched by fixed category names rather than
					// by survey type.
					viewModel.getOptionValues("ComponentManufacturer").observe(RiskActivity.this, this::bindComponentItems);
				}

                private void bindComponentItems(List<OptionValidValue> validValues) {
                    componentManufacturerItems = validValues;
                    // A "please select" entry goes in at index 0. validateOptionSpinner() flags the
                    // spinner while the selected entry reports no value, and saveRisk stores "" for it.
                    componentManufacturerItems.add(0, new OptionValidValue(getString(R.string.dropdown_please_select), false));
                    viewModel.getOptionValues("FireRatedRisk").observe(RiskActivity.this, this::bindFireRatedRiskItems);
                }

                private void bindFireRatedRiskItems(List<OptionValidValue> validValues) {
                    fireRatedRiskItems = validValues;
                    fireRatedRiskItems.add(0, new OptionValidValue(getString(R.string.dropdown_please_select), false));
                    viewModel.getOptionValues("ApprovedRemedialWork").observe(RiskActivity.this, this::onApprovedRemedialLoaded);
                }

                private void onApprovedRemedialLoaded(List<OptionValidValue> validValues) {
                    approvedRemedialItems = validValues;
                    approvedRemedialItems.add(0, new OptionValidValue(getString(R.string.dropdown_please_select), false));
                    // Last step of the chain. In add mode with scanning, spinners are reset with
                    // no suggested number. Other new records observe getItemCount to get one.
                    // Edits load the record by riskUuid.
                    LiveData loader;
                    if (addNew) {
                        // Label numbers come from scanning, so no suggestion is loaded
                        if (scanEnabled) {
                            resetSpinners();
                            return;
                        }
                        loader = viewModel.getItemCount(surveyInfo.surveyApiId);
                        loader.observe(RiskActivity.this, (Observer<Integer>) this::onLabelNumberLoaded);
                    } else {
                        loader = viewModel.getRisk(riskUuid);
                        loader.observe(RiskActivity.this, (Observer<Survey>) this::onRiskLoaded);
                    }
                }

                private void onRiskLoaded(Survey risk) {
					existingRisk = risk;
                    // Runs on the three option lists before populateForm fills their spinners from
                    // them.
                    OptionValidValue.setSelectedValue(fireRatedRiskItems, existingRisk.fireRatedRisk);
                    OptionValidValue.setSelectedValue(approvedRemedialItems, existingRisk.approvedRemedialWork);
                    OptionValidValue.setSelectedValue(componentManufacturerItems, existingRisk.componentManufacturer);
					populateForm();
				}
				// A null observed value gives 1, and any other value n gives n + 1, so 7 gives 8.
				// The number is formatted in the app locale.
				private void onLabelNumberLoaded(Integer lastLabelNumber) {
					// Suggest the next label number for this survey
					int labelNumber = lastLabelNumber == null ? 1 : lastLabelNumber + 1;
					labelNumberInput.setText(String.format(ApiEndpoints.LOCALE,"%d",labelNumber));
					resetSpinners();
				}
			});
		}
		// Set while the load above may still be running, so a resume during loading does not start
		// a second chain.
		firstResume = false;
	}
}

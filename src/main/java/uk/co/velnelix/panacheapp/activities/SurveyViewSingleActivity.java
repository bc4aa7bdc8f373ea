/*
 * Edits one survey appointment or creates a new one, lists its risks, and saves, deletes or
 * uploads it. onCreate reads the intent extras and wires the views. onResume, when a reload is
 * due, loads the login profile and then LoadSurveyTypesTask loads the survey types. That task
 * either starts an empty Visit for a new survey or loads the stored Visit through the view model,
 * whose observer fills the form and starts observing the risk list. Edits set the dirty flag, and
 * save writes an Appointment on a background thread. Upload checks every risk, signs in through
 * SurveySync, checks permission unless forced, and uploads; the busy and deleting flags keep
 * upload and delete from overlapping.
 */
package uk.co.velnelix.panacheapp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.config.ApiEndpoints;
import app.common.lib.core.model.DropdownOption;
import data.SyncCallback;
import app.api.SurveySync;
import app.survey.status.SurveyStatuses;
import app.common.shared.lib.tasks.SurveyDeleteTask;
import app.util.ErrorDialogHelper;
import app.util.RiskPlaceholders;
import app.util.SiteAdapter;
import app.util.SnackbarHelper;
import listeners.SpinnerListener;
import listeners.TextChangeWatcher;
import listeners.ToggleListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.activities.surveyrisk.RiskActivity;
import uk.co.velnelix.panacheapp.activities.surveyrisk.RiskListActivity;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;
import uk.co.velnelix.panacheapp.room.entity.Appointment;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entities.Location;
import uk.co.velnelix.panacheapp.room.entities.Checklist;
import uk.co.velnelix.panacheapp.room.entities.Visit;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

public class SurveyViewSingleActivity extends AppCompatActivity {

    // member variables
    private String surveyType;
    /**
     * Holds both the chosen date and the chosen time. Both text fields are formatted from it, and
     * readForm copies its time into survey.appointmentDateTime.
     */
    private Calendar appointmentCalendar;

    /**
     * True from the delete confirmation until a failed delete resets it. It blocks upload and a
     * second delete, and stops a risk reload from hiding the progress view mid-delete.
     */
    private boolean deleting = false;

    // view stuff
    private NestedScrollView mainScrollView;
    private ScrollView progressScrollView;
    private TextView progressText;

    // surveys
    private Visit survey;
    /**
     * Latest list from the risk observer. isReadyForUpload iterates it, so a stored survey's risks
     * must have loaded before an upload is checked.
     */
    private List<Checklist> risks;
    /**
     * For a stored survey, the summary passed in the intent; null for a new survey until
     * writeSurvey reads it back. It supplies the API id used by upload, delete and the permission
     * check.
     */
    SurveySummary surveyInfo;
    /**
     * Set in onResume from the login profile; writeSurvey uses its id as the engineer and
     * assignment user, and loadVisit as the owner.
     */
    private User user;

    /**
     * Created on first use by getRequestQueue and reused for later uploads.
     */
    private RequestQueue requestQueue;
    private PanacheApiViewModel viewModel;

    /**
     * True when the ADD_NEW extra is present. It decides whether the type spinner is editable,
     * which menu items show, and whether readForm issues a fresh id.
     */
    private Boolean addNew;
    // UI stuff
    private Menu menu;
    private Spinner typeSpinner;
    private TextView selectedSiteLabel;
    private AutoCompleteTextView siteInput;
    private EditText appointmentDateInput;
    private EditText appointmentTimeInput;
    private EditText notesInput;

    private CheckBox initialSurveyCheck;

    /**
     * Empty until LoadSurveyTypesTask replaces it with the stored SurveyType options.
     */
    private List<DropdownOption> surveyTypes;

    private RiskAdapter riskAdapter;

    /**
     * Set in onCreate and before opening or adding a risk, so the next onResume reloads user,
     * types and survey. Each onResume clears it once it has checked it.
     */
    private Boolean needsReload;

    /**
     * Set by the change listeners. While true, adding or opening risks and uploading are refused,
     * and leaving asks before discarding.
     */
    private Boolean dirty = Boolean.FALSE;

    /**
     * Patterns shared by display and parsing-free formatting; the time pattern is 24-hour, so five
     * past nine in the evening shows as 21:05.
     */
    private final String dateFormat = "dd/MM/yyyy";
    private final String timeFormat = "HH:mm";


    /**
     * The risk section, hidden for new surveys and for stored surveys with no risks.
     */
    private LinearLayout savedSurveyLayout;


    // set while an upload is in progress so a second one is not started
    boolean busy = false;
    Toolbar toolbar;

    /**
     * Called when a suggestion in the site box is clicked. It stores the site's API id on the
     * survey, which validate later requires to be above zero; readForm does not touch the site.
     */
    private void onSiteSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SiteDetails) {
            survey.siteApiId = ((SiteDetails) item).getId();
            selectedSiteLabel.setText(item.toString());
            markDirty();
        }
        // Cleared even for non-SiteDetails items. The chosen site shows in the label, not in the text
        // box.
        siteInput.setText("");
    }

    /**
     * Each listener is built with the field's value at the time of attaching and a callback that
     * marks the form dirty. It runs after populateForm or the new-survey setup has filled the
     * fields, so the loaded values are the ones passed in.
     */
    private void attachChangeListeners() {
        typeSpinner.setOnItemSelectedListener(
                new SpinnerListener(typeSpinner.getSelectedItemPosition(), () -> markDirty()));
        notesInput.addTextChangedListener(
                new TextChangeWatcher(notesInput.getText().toString(), () -> markDirty()));
        initialSurveyCheck.setOnCheckedChangeListener(
                new ToggleListener(initialSurveyCheck.isChecked(), () -> markDirty()));
        appointmentDateInput.addTextChangedListener(
                new TextChangeWatcher(appointmentDateInput.getText().toString(), () -> markDirty()));
        appointmentTimeInput.addTextChangedListener(
                new TextChangeWatcher(appointmentTimeInput.getText().toString(), () -> markDirty()));
        setupSiteInput();
    }

    private void onSiteFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Typed text that was never picked from the list is dropped. survey.siteApiId keeps its
            // previous value.
            siteInput.setText("");
        }
    }

    /**
     * Cross-fades the form and the progress view over the platform's short animation time. The
     * status text is hidden each time, so a message from an earlier upload does not reappear with
     * the progress view.
     */
    private void applyProgress(boolean show) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        SnackbarHelper.animateVisibility(mainScrollView, !show, duration);
        SnackbarHelper.animateVisibility(progressScrollView, show, duration);
        progressText.setVisibility(View.GONE);
    }

    /**
     * Observer for the risk list. The progress view is hidden only when no upload or delete is
     * running, since those keep it up until their own callbacks finish.
     */
    private void onRisksLoaded(List<Checklist> list) {
        risks = list;
        riskAdapter.setItems(list);
        // Runs after populateForm has made the section visible, so an empty list hides it again.
        savedSurveyLayout.setVisibility(risks.size() == 0 ? View.GONE : View.VISIBLE);
        if (!busy && !deleting) {
            showProgress(false);
        }
    }

    /**
     * A null Visit means the survey could not be loaded. The error dialog shows only when nothing
     * is running; during an upload or delete the screen navigates up without it. Either way the
     * activity finishes.
     */
    private void onSurveyLoaded(Visit details) {
        if (details == null) {
            if (!busy && !deleting) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_survey));
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
            finish();
        } else {
            survey = details;
            // The menu may already exist when the survey arrives, and the upload item depends on
            // survey.hasLocalChanges.
            updateUploadMenuItem();
            populateForm();
        }
    }

    private void onUploadRetryConfirmed(DialogInterface dialog, int which) {
        upload(Boolean.TRUE);
    }

    /**
     * Copies the stored Visit into the form and switches to edit mode. Listeners are attached
     * after the fields are filled, then the risks for this survey's local id are loaded and
     * observed.
     */
    private void populateForm() {
        setEditingNew(Boolean.FALSE);
        notesInput.setText(survey.notes);
        initialSurveyCheck.setChecked(survey.initialSurveyComplete);
        // Fills the spinner from the types loaded by LoadSurveyTypesTask, which finishes before
        // the survey load starts, and passes survey.typeId as the selected value.
        DropdownOption.populateSpinner(this, typeSpinner, surveyTypes, survey.typeId);
        Date appointmentDate = survey.appointmentDateTime;
        // Without an appointment the calendar stays at the current time and both text fields stay
        // empty, which validate rejects.
        if (appointmentDate != null) {
            appointmentCalendar.setTime(appointmentDate);
            updateDateText();
            updateTimeText();
        }
        // Only the first of the survey's sites is shown in the label.
        survey.sites.stream().findFirst().ifPresent(site -> showSelectedSite(site));
        attachChangeListeners();
        // The earlier risk list stops being observed, so each reload leaves one risk observer.
        if (viewModel.getChecklists() != null) {
            viewModel.getChecklists().removeObservers(this);
        }
        viewModel.loadChecklists(survey.id);
        observeRisks();
    }

    /**
     * Called only after validate passes. readForm runs on the UI thread and writeSurvey on a
     * background thread. A new survey finishes back to the caller. A stored survey restarts this
     * screen with the SHOW_SAVED_MESSAGE extra, which onCreate turns into a snackbar.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveSurvey() {
        readForm();
        new AsyncTask<AppDatabase, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(AppDatabase... databases) {
                return writeSurvey(databases);
            }

            @Override
            protected void onPostExecute(Boolean isNew) {
                if (isNew) {
                    finish();
                } else {
                    // reopen the screen so it shows the stored state and the saved message
                    dirty = Boolean.FALSE;
                    finish();
                    // Zero animations on both sides make the restart look like an in-place
                    // refresh.
                    overridePendingTransition(0, 0);
                    // Reuses the launch intent, so the survey summary extra carries over to the
                    // new instance.
                    Intent intent = getIntent();
                    intent.putExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_SHOW_SAVED_MESSAGE", true);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        }.execute(viewModel.getDatabase());
    }

    /**
     * Writes the form, including the initial-survey flag the upload dialog has just set, then
     * starts an unforced upload whatever the write returned.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveBeforeUpload() {
        readForm();
        new AsyncTask<AppDatabase, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(AppDatabase... databases) {
                return writeSurvey(databases);
            }

            @Override
            protected void onPostExecute(Boolean isNew) {
                upload(Boolean.FALSE);
            }
        }.execute(viewModel.getDatabase());
    }

    /**
     * Runs on a background thread. It looks up the Appointment by survey.id and, if there is none,
     * creates one with the type, the current user as engineer and the "New" assignment option as
     * status. It then copies the form fields, stamps the local update time, upserts, and reloads
     * surveyInfo. Returns whether a record was inserted.
     */
    private Boolean writeSurvey(AppDatabase... databases) {
        AppDatabase database = databases[0];
        Appointment record = database.getSurveyDao().getSurvey(survey.id);
        Boolean isNew = record == null;
        // The "New" option supplies both the status of a new record and the assignment row below;
        // existing records do not use it.
        ChoiceOption newAssignment = database.getOptionDao().findBySymbol("SurveyAssignmentType", "New");
        if (isNew) {
            record = new Appointment();
            record.setId(survey.id);
            record.setSurveyTypeId(survey.typeId);
            record.setEngineerId(user.getId());
            record.setStatusId(newAssignment.getId());
            // Copies the new record's id, type and status back into the survey, so the status
            // written below matches the one just set.
            survey.id = record.getId();
            survey.typeId = record.getSurveyTypeId();
            survey.statusID = newAssignment.getId();
        }
        record.setSiteId(survey.siteApiId);
        record.setGeneralNotes(survey.notes);
        record.setAppointmentDate(survey.appointmentDateTime);
        record.setInitialSurveyComplete(survey.initialSurveyComplete);
        // For a new record this rewrites the status set above; for a stored one it keeps the
        // status of the loaded survey.
        record.setStatusId(survey.statusID);
        record.setUpdatedLocally(new Date());
        database.getSurveyDao().upsert(record);
        if (isNew) {
            // Links the new survey to the current user with the New assignment option and the
            // current time, under a random id.
            database.getAssignmentDao().setAssignment(record.getId(), newAssignment.getId(), user.getId(), new Date(),
                    UUID.randomUUID());
        }
        // Refreshes the summary so later upload and delete use stored values. It is assigned here
        // on the background thread and read later on the UI thread.
        surveyInfo = database.getSurveyDao().getSummary(record.getId());
        return isNew;
    }

    /**
     * Called from attachChangeListeners, so each reload gives the site box a new adapter built on
     * an empty list and the database.
     */
    private void setupSiteInput() {
        SiteAdapter adapter = new SiteAdapter(this, R.layout.dropdown_item_site, new ArrayList<>(),
                viewModel.getDatabase());
        siteInput.setAdapter(adapter);
        siteInput.setOnItemClickListener((parent, view, position, id) -> onSiteSelected(parent, view, position, id));
        siteInput.setOnFocusChangeListener((view, hasFocus) -> onSiteFocusChanged(view, hasFocus));
    }

    // a new survey may pick its type; the risk section only exists for stored surveys
    private void setEditingNew(Boolean editingNew) {
        typeSpinner.setEnabled(editingNew);
        savedSurveyLayout.setVisibility(editingNew ? View.GONE : View.VISIBLE);
    }

    /**
     * Posts to the UI thread, so callbacks on other threads can call it.
     */
    final void showProgress(boolean show) {
        runOnUiThread(() -> applyProgress(show));
    }

    private void observeRisks() {
        viewModel.getChecklists().observe(this, list -> onRisksLoaded(list));
    }

    /**
     * Any earlier observer is removed in LoadSurveyTypesTask just before this is called again.
     */
    private void observeSurvey() {
        viewModel.getVisit().observe(this, details -> onSurveyLoaded(details));
    }

    /**
     * Shown when the server says the user has no access. The positive button retries with force
     * set, which skips the permission check in UploadAuthCallback.
     */
    final void showSurveyNotFoundDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_survey_upload_not_found_title)
                .setMessage(R.string.error_survey_upload_not_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.error_survey_upload_not_found_button_action,
                        (dialog, which) -> onUploadRetryConfirmed(dialog, which))
                .setNegativeButton(R.string.error_survey_upload_not_found_button_cancel, null)
                .show();
    }

    /**
     * The upload item shows only for a stored survey with local changes. This is called from both
     * onCreateOptionsMenu and onSurveyLoaded because either may run first, and it does nothing
     * before the menu exists.
     */
    private void updateUploadMenuItem() {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.survey_menu_upload);
            item.setVisible(!addNew && survey != null && survey.hasLocalChanges);
        }
    }

    private void updateDateText() {
        // Uses ApiEndpoints.LOCALE so both fields are formatted in the same locale.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, ApiEndpoints.LOCALE);
        appointmentDateInput.setText(format.format(appointmentCalendar.getTime()));
    }

    private void updateTimeText() {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat, ApiEndpoints.LOCALE);
        appointmentTimeInput.setText(format.format(appointmentCalendar.getTime()));
    }

    /**
     * Copies the form into the survey; the site is not read here because onSiteSelected writes it
     * directly. For a new survey the type comes from the spinner only when the item has an id, and
     * each call issues a fresh random id, so writeSurvey finds no record and inserts one.
     */
    private void readForm() {
        survey.notes = notesInput.getText().toString();
        survey.appointmentDateTime = appointmentCalendar.getTime();
        survey.initialSurveyComplete = initialSurveyCheck.isChecked();
        if (addNew) {
            DropdownOption selectedItem = (DropdownOption) typeSpinner.getSelectedItem();
            if (selectedItem != null && selectedItem.getId() != null) {
                survey.typeId = selectedItem.getId();
            }
            survey.id = UUID.randomUUID();
        }
    }

    /**
     * Keeps the survey and the checkbox in step before saveBeforeUpload, whose readForm reads the
     * checkbox back.
     */
    private void setInitialSurveyComplete(boolean complete) {
        survey.initialSurveyComplete = complete;
        initialSurveyCheck.setChecked(complete);
    }

    /**
     * Ignored while another upload or delete runs. It first checks all risks synchronously and, if
     * any fails, shows a warning naming the risk type in the plural. A failure to build
     * SurveySync, or any later failure callback, clears busy and hides the progress view; on
     * success busy stays set until the screen finishes.
     */
    private void upload(Boolean forceUpload) {
        if (!busy && !deleting) {
            busy = true;
            showProgress(true);
            if (isReadyForUpload()) {
                SurveySync surveySync;
                try {
                    surveySync = new SurveySync(user, getRequestQueue(), viewModel.getDatabase(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                    SnackbarHelper.showMessage(toolbar, getString(R.string.error_survey_api_init), this);
                    busy = false;
                    showProgress(false);
                    return;
                }
                // UploadAuthCallback continues with the permission check and upload once signing
                // in reports back.
                surveySync.syncSurveys(new UploadAuthCallback(forceUpload, surveySync));
                return;
            }
            SnackbarHelper.showMessage(toolbar,
                    getString(R.string.warning_survey_invalid_for_upload, surveyInfo.riskNamePlural), this);
            busy = false;
            showProgress(false);
        }
    }

    /**
     * Shared by the back key and the home button. With unsaved edits it asks before discarding;
     * otherwise it navigates up to the parent and finishes.
     */
    private void confirmLeave() {
        if (dirty) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_discard_changes_title)
                    .setMessage(R.string.alert_discard_changes_message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> onDiscardConfirmed(dialog, which))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            NavUtils.navigateUpFromSameTask(this);
            finish();
        }
    }

    /**
     * Uploads by the survey's API id. Callbacks may arrive off the UI thread, so each is posted
     * with runOnUiThread. Success navigates up. Failure clears busy and hides the progress view,
     * and shows either the retry dialog or the message in a snackbar.
     */
    final void uploadSurvey(SurveySync surveySync, Boolean force) {
        surveySync.uploadSurvey(surveyInfo.surveyApiId, force, new SyncCallback<Boolean>() {
            private void onUploadFinished(Boolean success, String message) {
                if (success) {
                    NavUtils.navigateUpFromSameTask(SurveyViewSingleActivity.this);
                    finish();
                } else {
                    busy = false;
                    showProgress(false);
                    // Compares the whole server message text; any other wording goes to the
                    // snackbar.
                    if ("Your user no longer has access to this Survey".equals(message)) {
                        showSurveyNotFoundDialog();
                    } else {
                        SnackbarHelper.showMessage(toolbar, message, SurveyViewSingleActivity.this);
                    }
                }
            }

            private void showStatus(String message) {
                progressText.setText(message);
                progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(String message) {
                // Shows the message under the progress bar; applyProgress hides it again.
                SurveyViewSingleActivity.this.runOnUiThread(() -> showStatus(message));
            }

            @Override
            public void onComplete(Boolean success, String message) {
                SurveyViewSingleActivity.this.runOnUiThread(() -> onUploadFinished(success, message));
            }
        });
    }

    private void markDirty() {
        dirty = Boolean.TRUE;
    }

    // checks every risk on a background thread and waits for the answer
    @SuppressLint("StaticFieldLeak")
    private boolean isReadyForUpload() {
        // get() blocks the UI thread until the check finishes. An interruption or an exception in
        // the background counts as not ready.
        try {
            return new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    AppDatabase database = viewModel.getDatabase();
                    // Rules: any risk that is not valid fails the whole survey. An empty risk
                    // list passes and returns true.
                    for (Checklist risk : risks) {
                        if (!risk.isValid) {
                            return Boolean.FALSE;
                        }
                        // Only FireDoor surveys check their inspection items; for other types,
                        // such as FireStopping, a survey whose risks are all valid passes on that
                        // alone.
                        if (surveyInfo.surveyTypeSymbol.equals("FireDoor")) {
                            for (Inspection item : database.getSurveyRiskDetailDao().findViewsByRisk(risk.id)) {
                                // An item with no template passes only when its door is replaced or
                                // has no access. It is then skipped, with no requirement lookup.
                                if (item.apiId == null) {
                                    if (!risk.replace && !risk.noAccess) {
                                        return Boolean.FALSE;
                                    }
                                    continue;
                                }
                                SurveyRiskDetail template = database.getSurveyRiskDetailDao().findById(item.apiId);
                                // The requirement is matched by the survey's type symbol and the
                                // item's definition id.
                                Location requirement = database.getSurveyRiskDetailDefnDao()
                                        .findByTypeAndId(survey.surveyTypeSymbol, item.definitionId);
                                // The template decides validity from whether the survey status
                                // counts as initial-survey-done, the matched requirement, and the
                                // risk's replace and no-access flags.
                                if (!template.isValid(SurveyStatuses.isRemediationStatus(survey.surveyStatusSymbol), requirement,
                                        risk.replace, risk.noAccess, true)) {
                                    return Boolean.FALSE;
                                }
                            }
                        }
                    }
                    return Boolean.TRUE;
                }
            }.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks every field instead of stopping at the first error, so all errors show at once. For
     * example, an empty time and a site id of 0 set two field errors, show one snackbar and return
     * false.
     */
    private Boolean validate() {
        Boolean invalid = Boolean.FALSE;
        // The date field is empty only when no date was picked and none was loaded.
        if (TextUtils.isEmpty(appointmentDateInput.getText().toString())) {
            appointmentDateInput.setError(getString(R.string.validation_error_appointment_date));
            invalid = Boolean.TRUE;
        } else {
            appointmentDateInput.setError(null);
        }
        if (TextUtils.isEmpty(appointmentTimeInput.getText().toString())) {
            appointmentTimeInput.setError(getString(R.string.validation_error_appointment_time));
            invalid = Boolean.TRUE;
        } else {
            appointmentTimeInput.setError(null);
        }
        // A site id of zero or below counts as no site chosen.
        if (survey.siteApiId <= 0) {
            siteInput.setError(getString(R.string.validation_error_site));
            invalid = Boolean.TRUE;
        } else {
            siteInput.setError(null);
        }
        if (invalid) {
            SnackbarHelper.showMessage(toolbar, getString(R.string.popup_warning_save_invalid_fields), this);
        }
        return !invalid;
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        NavUtils.navigateUpFromSameTask(this);
        finish();
    }

    /**
     * DatePickerDialog gives a zero-based month, as Calendar.MONTH expects, so it is set
     * unchanged. The time of day in the calendar is kept.
     */
    private void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        appointmentCalendar.set(Calendar.YEAR, year);
        appointmentCalendar.set(Calendar.MONTH, month);
        appointmentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateText();
    }

    /**
     * Opens on the calendar's date, which is today for a survey with no appointment yet.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        new DatePickerDialog(this, listener, appointmentCalendar.get(Calendar.YEAR),
                appointmentCalendar.get(Calendar.MONTH), appointmentCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The seconds argument is ignored, so the calendar keeps its previous seconds.
     */
    private void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        appointmentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        appointmentCalendar.set(Calendar.MINUTE, minute);
        updateTimeText();
    }

    private void showTimePicker(TimePickerDialog.OnTimeSetListener listener, View view) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(listener,
                appointmentCalendar.get(Calendar.HOUR_OF_DAY), appointmentCalendar.get(Calendar.MINUTE), true);
        // Hours move in steps of one and minutes in steps of five.
        dialog.setTimeInterval(1, 5, 60);
        dialog.show(getFragmentManager(), "timepickerdialog");
    }

    /**
     * The "No" answer to the initial-survey question clears the flag, then saves and uploads.
     */
    private void onInitialIncompleteChosen(DialogInterface dialog, int which) {
        setInitialSurveyComplete(false);
        saveBeforeUpload();
    }

    /**
     * Sets deleting so upload and a second delete are ignored, then deletes by the survey's API
     * id. Success finishes the screen; failure shows a message, clears deleting and hides the
     * progress view.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleting = true;
        showProgress(true);
        new SurveyDeleteTask(viewModel.getDatabase(), surveyInfo.surveyApiId, new SyncCallback<Boolean>() {
            @Override
            public void onComplete(Boolean success, String message) {
                if (success) {
                    finish();
                } else {
                    SnackbarHelper.showMessage(toolbar,
                            "An error occurred. The survey could not be fully deleted", SurveyViewSingleActivity.this);
                    deleting = false;
                    showProgress(false);
                }
            }
        }).execute();
    }

    /**
     * The "Yes" answer sets the initial-survey flag, then saves and uploads.
     */
    private void onInitialCompleteChosen(DialogInterface dialog, int which) {
        setInitialSurveyComplete(true);
        saveBeforeUpload();
    }

    private void showSelectedSite(SiteDetails site) {
        selectedSiteLabel.setText(site.toString());
    }

    public Boolean hasUnsavedChanges() {
        return dirty;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    /**
     * Reads the extras. A stored survey needs the SURVEYINFO extra, whose type symbol drives the
     * risk labels; a new survey uses an empty type. The view model is obtained last, and onResume
     * relies on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_view_single);
        Intent intent = getIntent();
        needsReload = Boolean.TRUE;
        // Only the presence of this extra is checked; its value is not read.
        if (intent.hasExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_ADD_NEW")) {
            addNew = Boolean.TRUE;
            surveyInfo = null;
            surveyType = "";
        } else {
            addNew = Boolean.FALSE;
            // A missing or wrong SurveySummary extra fails on surveyInfo.surveyTypeSymbol. The return skips all
            // later setup.
            try {
                surveyInfo = (SurveySummary) intent.getSerializableExtra("SurveyViewSingleActivity_EXTRA_SURVEYINFO");
                surveyType = surveyInfo.surveyTypeSymbol;
            } catch (Exception e) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_survey));
                finish();
                return;
            }
        }

        toolbar = findViewById(R.id.shared_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(addNew ? R.string.title_survey_add : R.string.title_survey_edit));
        }

        surveyTypes = new ArrayList<>();
        typeSpinner = findViewById(R.id.type_spinner);
        notesInput = findViewById(R.id.notes);
        RecyclerView riskRecyclerView = findViewById(R.id.survey_edit_riskrecyclerview);
        savedSurveyLayout = findViewById(R.id.show_on_saved_survey_layout);
        appointmentDateInput = findViewById(R.id.appointment_date);
        appointmentTimeInput = findViewById(R.id.appointment_time);
        initialSurveyCheck = findViewById(R.id.initial_survey_complete);
        mainScrollView = findViewById(R.id.survey_main_scrollview);
        progressScrollView = findViewById(R.id.progress_bar_scrollview);
        progressText = findViewById(R.id.progressbar_status_text);
        siteInput = findViewById(R.id.site_spinner);
        selectedSiteLabel = findViewById(R.id.label_site_spinner_selected);
        appointmentCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateListener =
                (picker, year, month, dayOfMonth) -> onDateSet(picker, year, month, dayOfMonth);
        appointmentDateInput.setOnClickListener(view -> showDatePicker(dateListener, view));
        TimePickerDialog.OnTimeSetListener timeListener =
                (dialog, hourOfDay, minute, second) -> onTimeSet(dialog, hourOfDay, minute, second);
        appointmentTimeInput.setOnClickListener(view -> showTimePicker(timeListener, view));

        riskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        riskAdapter = new RiskAdapter(new ArrayList<>());
        riskRecyclerView.setAdapter(riskAdapter);
        ((TextView) findViewById(R.id.survey_edit_label_risks))
                .setText(getString(R.string.survey_edit_label_risks, RiskPlaceholders.getRisksPlaceholder(this, surveyType)));
        // Every screen starts in new-survey mode; populateForm switches a stored survey to edit
        // mode once it loads.
        setEditingNew(Boolean.TRUE);

        // Set by saveSurvey when it restarts the screen. The extra is removed, so a later reuse of
        // this intent does not show the message again.
        if (intent.hasExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_SHOW_SAVED_MESSAGE")
                && intent.getBooleanExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_SHOW_SAVED_MESSAGE", false)) {
            SnackbarHelper.showMessage(toolbar, getString(R.string.snackbar_message_survey_saved));
            intent.removeExtra("SurveyViewSingleActivity_EXTRA_BOOLEAN_SHOW_SAVED_MESSAGE");
        }
        viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
    }

    /**
     * For a new survey, the save item gets its "add" title and the add-risk and delete items are
     * hidden. For a stored survey, the add-risk title names the risk type in the singular.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.survey_menu, menu);
        this.menu = menu;
        if (addNew) {
            this.menu.findItem(R.id.survey_menu_save).setTitle(getString(R.string.survey_menu_save_add));
            this.menu.findItem(R.id.survey_menu_add_risk).setVisible(false);
            this.menu.findItem(R.id.survey_menu_delete).setVisible(false);
        } else {
            this.menu.findItem(R.id.survey_menu_add_risk)
                    .setTitle(getString(R.string.survey_menu_add_risk, RiskPlaceholders.getRiskPlaceholder(this, surveyType)));
        }
        updateUploadMenuItem();
        return true;
    }

    /**
     * Home goes through confirmLeave like the back key. Adding a risk and uploading are ignored
     * for new surveys and refused with a warning while the form has unsaved edits.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            confirmLeave();
            return true;
        }
        switch (itemId) {
            case R.id.survey_menu_add_risk:
                if (addNew) {
                    return true;
                }
                if (dirty) {
                    SnackbarHelper.showMessage(toolbar, getString(R.string.unsaved_survey_warning_add_risk), this);
                } else {
                    // Forces a reload on return so the added risk shows in the list.
                    needsReload = Boolean.TRUE;
                    Intent intent = new Intent(this, RiskActivity.class);
                    intent.putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", true);
                    intent.putExtra("RiskActivity_EXTRA_SURVEYINFO", surveyInfo);
                    startActivity(intent);
                }
                return true;
            case R.id.survey_menu_delete:
                if (!deleting && !busy) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.survey_menu_delete)
                            .setMessage(R.string.delete_survey_warning)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.delete_survey_warning_button_action,
                                    (dialog, which) -> onDeleteConfirmed(dialog, which))
                            .setNegativeButton(R.string.delete_survey_warning_button_cancel, null)
                            .show();
                }
                return true;
            case R.id.survey_menu_save:
                if (validate()) {
                    saveSurvey();
                }
                return true;
            case R.id.survey_menu_upload:
                if (addNew) {
                    return true;
                }
                if (dirty) {
                    SnackbarHelper.showMessage(toolbar, getString(R.string.unsaved_survey_warning_upload), this);
                } else if (!SurveyStatuses.isRemediationStatus(survey.surveyStatusSymbol)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Is the initial survey complete?");
                    builder.setPositiveButton("Yes", (dialog, which) -> onInitialCompleteChosen(dialog, which));
                    builder.setNegativeButton("No", (dialog, which) -> onInitialIncompleteChosen(dialog, which));
                    builder.show();
                } else {
                    upload(Boolean.FALSE);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when flagged. The chain runs login profile, then survey types, then the
        // survey; the progress view stays up until the risks or the new form arrive.
        if (needsReload) {
            showProgress(true);
            viewModel.loadLoginProfile(this, new SyncCallback<User>() {
                @Override
                public void onComplete(User result, String message) {
                    user = result;
                    // user is set before the task starts, so loadVisit and writeSurvey have its
                    // id.
                    new LoadSurveyTypesTask(SurveyViewSingleActivity.this, viewModel.getDatabase()).execute();
                }
            });
        }
        needsReload = Boolean.FALSE;
    }

    // continues an upload once the sync service has signed in
    private class UploadAuthCallback extends SyncCallback<Boolean> {
        private final Boolean forceUpload;
        private final SurveySync surveySync;

        UploadAuthCallback(Boolean forceUpload, SurveySync surveySync) {
            this.forceUpload = forceUpload;
            this.surveySync = surveySync;
        }

        /**
         * After a successful sign-in, a forced upload goes straight to uploadSurvey. Otherwise the
         * server permission is checked first, and STATUS_INCORRECT_SURVEY_PERMISSION opens the
         * retry dialog, which forces the next attempt. Every failure path clears busy and hides
         * the progress view.
         */
        @Override
        public void onComplete(Boolean success, String message) {
            if (success) {
                if (forceUpload) {
                    uploadSurvey(surveySync, Boolean.TRUE);
                } else {
                    surveySync.checkSurveyPermission(surveyInfo.surveyApiId, new SyncCallback<Boolean>() {
                        @Override
                        public void onComplete(Boolean allowed, String status) {
                            if (allowed) {
                                uploadSurvey(surveySync, Boolean.FALSE);
                            } else {
                                busy = false;
                                showProgress(false);
                                if ("STATUS_INCORRECT_SURVEY_PERMISSION".equals(status)) {
                                    showSurveyNotFoundDialog();
                                } else {
                                    SnackbarHelper.showMessage(toolbar, status, SurveyViewSingleActivity.this);
                                }
                            }
                        }
                    });
                }
            } else {
                SnackbarHelper.showMessage(toolbar, message, SurveyViewSingleActivity.this);
                busy = false;
                showProgress(false);
            }
        }
    }

    /**
     * Lists the survey's risks. The adapter owns its list, and setItems copies new data into it.
     * Clicking a row or its view button opens that risk.
     */
    private class RiskAdapter extends RecyclerView.Adapter<RiskAdapter.RiskViewHolder> {
        private List<Checklist> items;

        RiskAdapter(List<Checklist> items) {
            this.items = items;
        }

        private void onViewButtonClicked(RiskViewHolder holder, int position, View view) {
            openRisk(holder, position);
        }

        private void onContainerClicked(RiskViewHolder holder, int position, View view) {
            openRisk(holder, position);
        }

        /**
         * Refused while the form has unsaved edits. FireStopping opens a single risk screen, and
         * FireDoor opens the list of that risk's items; each screen uses its own extra keys. Any
         * other survey type throws.
         */
        private void openRisk(RiskViewHolder holder, int position) {
            if (hasUnsavedChanges()) {
                SnackbarHelper.showMessage(holder.viewButton, getString(R.string.unsaved_survey_warning_open_risk),
                        SurveyViewSingleActivity.this);
            } else {
                needsReload = Boolean.TRUE;
                Intent intent;
                // each survey type has its own risk screen
                switch (surveyType) {
                    case "FireStopping":
                        intent = new Intent(SurveyViewSingleActivity.this, RiskActivity.class);
                        intent.putExtra("RiskActivity_EXTRA_SURVEYINFO", surveyInfo);
                        intent.putExtra("RiskActivity_EXTRA_UUID_RISK_ID", items.get(position).id);
                        break;
                    case "FireDoor":
                        intent = new Intent(SurveyViewSingleActivity.this, RiskListActivity.class);
                        intent.putExtra("RiskListActivity_EXTRA_UUID_RISK_ID", items.get(position).id);
                        intent.putExtra("RiskListActivity_EXTRA_SURVEYINFO", surveyInfo);
                        break;
                    default:
                        throw new UnsupportedOperationException("Unknown survey type.");
                }
                startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RiskViewHolder holder, int position) {
            Checklist risk = items.get(position);
            String marker = risk.noAccess ? "* " : "";
            // Arguments map to label number, marker, location. Number 3, location "Door" without
            // access gives "3 * - Door"; with access gives "3 - Door".
            holder.referenceText.setText(String.format("%1$s %3$s- %2$s", risk.labelNumber, risk.location, marker));
            // Red unless the risk is valid and has its remediation images.
            holder.referenceText.setTextColor(risk.isValid && risk.isValidRemediationImages ? Color.BLACK : Color.RED);
            // The position is captured at bind time; setItems rebinds all rows through
            // notifyDataSetChanged, so positions stay current.
            holder.viewButton.setOnClickListener(view -> onViewButtonClicked(holder, position, view));
            holder.container.setOnClickListener(view -> onContainerClicked(holder, position, view));
            // Alternates row backgrounds: row 0 light, row 1 dark, row 2 light.
            int colorRes = position % 2 == 0 ? R.color.colorAlternatingLight : R.color.colorAlternatingDark;
            holder.itemView.setBackgroundColor(ContextCompat.getColor(SurveyViewSingleActivity.this, colorRes));
        }

        @Override
        public RiskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.survey_risk_list_item, parent, false);
            return new RiskViewHolder(view);
        }

        /**
         * Copies the elements into the adapter's own list, so the observed list and the adapter's
         * list are separate objects.
         */
        void setItems(List<Checklist> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        class RiskViewHolder extends RecyclerView.ViewHolder {
            TextView referenceText;
            Button viewButton;
            View container;

            RiskViewHolder(View view) {
                super(view);
                referenceText = view.findViewById(R.id.survey_risk_list_reference);
                viewButton = view.findViewById(R.id.survey_risk_list_button_view);
                container = view.findViewById(R.id.survey_risk_list_item_container);
            }
        }
    }

    /**
     * Loads the SurveyType options off the UI thread, then on the UI thread either sets up a new
     * form or starts loading the stored survey.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadSurveyTypesTask extends AsyncTask<Void, Void, SurveyTypesResult> {
        private final AppDatabase database;
        private final Context context;

        LoadSurveyTypesTask(Context context, AppDatabase database) {
            this.database = database;
            this.context = context;
        }

        @Override
        protected SurveyTypesResult doInBackground(Void... params) {
            List<DropdownOption> list = database.getOptionDao().loadOptions("SurveyType");
            return new SurveyTypesResult(list);
        }

        @Override
        protected void onPostExecute(SurveyTypesResult result) {
            surveyTypes = result.types;
            // Only a new survey fills the spinner here, with no selection; a stored survey fills
            // it in populateForm with its own type.
            if (addNew) {
                DropdownOption.populateSpinner(context, typeSpinner, surveyTypes, null);
            }
            if (!addNew) {
                // Returning from a risk screen loads the survey again, so the earlier survey stops
                // being observed first.
                if (viewModel.getVisit() != null) {
                    viewModel.getVisit().removeObservers(SurveyViewSingleActivity.this);
                }
                // Loads the survey by the user's id and the survey's API id; onSurveyLoaded
                // receives the result.
                viewModel.loadVisit(user.getId(), surveyInfo.surveyApiId);
                observeSurvey();
            } else {
                // A new survey starts as an empty Visit. Only change listeners are
                // attached, and no risks are loaded.
                survey = new Visit();
                attachChangeListeners();
                showProgress(false);
            }
        }
    }

    /**
     * Carries the loaded option list as the task's result type.
     */
    private class SurveyTypesResult {
        final List<DropdownOption> types;

        SurveyTypesResult(List<DropdownOption> types) {
            this.types = types;
        }
    }
}

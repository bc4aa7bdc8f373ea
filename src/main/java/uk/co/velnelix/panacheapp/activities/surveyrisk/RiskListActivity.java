/*
 * Shows a survey's risks as a list whose first row is the survey itself and whose other rows are
 * one per location, and records answers to them in the Room database. onCreate reads the survey
 * summary and either an add-new flag or a risk UUID from the intent, and finishes with an error
 * dialog if they are missing or unreadable. onResume reloads only when resumeFromDetail is set: it
 * loads the login profile, then either uses an empty survey or observes the stored one, fetches
 * the locations once, and rebuilds the adapter. Checkbox changes in the adapter start AsyncTasks
 * that write a single risk detail, bulk details for unanswered locations, or the door label's
 * replace flag. Row clicks open RiskActivity or RiskDetailActivity and set resumeFromDetail first,
 * so the list reloads on return.
 */
package uk.co.velnelix.panacheapp.activities.surveyrisk;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import data.SyncCallback;
import app.survey.status.SurveyStatuses;
import app.util.ErrorDialogHelper;
import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entities.Location;
import uk.co.velnelix.panacheapp.room.entities.SurveyWithItems;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.User;
import uk.co.velnelix.panacheapp.viewmodels.PanacheApiViewModel;

public class RiskListActivity extends AppCompatActivity {
    private PanacheApiViewModel viewModel;
    private RecyclerView riskList;
    private boolean viewOnly;
    private Boolean addNew;
    private List<Location> locations;
    private RiskListAdapter adapter;
    private SurveyWithItems surveyWithItems;
    private LiveData<SurveyWithItems> surveyData;
    private User currentUser;
    /**
     * Static, so the UUID from the latest onCreate is shared by every instance of this activity;
     * the click listeners read it when they build the child activity's intent. Add-new mode sets
     * it to null.
     */
    private static UUID riskUuid;
    /**
     * Static like riskUuid. It supplies the action bar title, the survey type for fetching
     * locations, and the status symbol that decides which checkboxes are enabled.
     */
    private static SurveySummary surveyInfo;
    /**
     * Gates the reload in onResume. onCreate sets it to true so the first resume loads, each row
     * click sets it to true before leaving, and onResume clears it.
     */
    private Boolean resumeFromDetail;

    /**
     * A new risk always gets a random id, and its updatedLocally is stamped with the time it was
     * created.
     */
    private static SurveyRiskDetail createRisk(UUID riskId, Integer riskDefinitionId, Boolean acceptable) {
        SurveyRiskDetail risk = new SurveyRiskDetail();
        risk.setUpdatedLocally(new Date());
        risk.setId(UUID.randomUUID());
        // Both callers pass the survey's apiId here, and pass the location id as the definition
        // id.
        risk.setSurveyRiskId(riskId);
        risk.setDetailDefinitionId(riskDefinitionId);
        risk.setAcceptable(acceptable);
        return risk;
    }

    /**
     * Background write for the survey row's replace-door checkbox. It carries the survey whose
     * apiId locates the door label, and the checkbox's new state.
     */
    private static class UpdateFlagTask extends AsyncTask<Void, Void, Void> {
        private final AppDatabase database;
        private final SurveyWithItems survey;
        private final Boolean flag;

        public UpdateFlagTask(AppDatabase database, SurveyWithItems survey, Boolean flag) {
            this.database = database;
            this.survey = survey;
            this.flag = flag;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This sets the label's replace flag to the checkbox value and stamps updatedLocally
            // with the current time.
            DoorLabel label = database.getSurveyRiskDao().findById(survey.apiId);
            label.setReplace(flag);
            label.setUpdatedLocally(new Date());
            database.getSurveyRiskDao().upsert(label);
            return null;
        }
    }

    /**
     * Background write for the survey row's "no work required" checkbox. It creates details only
     * for the location ids it is given, and it applies the acceptable value across the survey
     * through updateAcceptance.
     */
    private static class SaveRisksTask extends AsyncTask<Void, Void, Void> {
        private final AppDatabase database;
        private final SurveyWithItems survey;
        private final Boolean acceptable;
        private final List<Integer> riskDefinitionIds;

        public SaveRisksTask(AppDatabase database, SurveyWithItems survey, Boolean acceptable, List<Integer> riskDefinitionIds) {
            this.database = database;
            this.survey = survey;
            this.acceptable = acceptable;
            this.riskDefinitionIds = riskDefinitionIds;
        }

        private void persistChanges() {
            // An empty list skips the insert, but the survey-wide acceptable flag and the replace
            // handling below still run.
            if (riskDefinitionIds.size() > 0) {
                List<SurveyRiskDetail> risks = new ArrayList<>();
                // Each id gets a fresh detail from createRisk. For example, with three locations
                // of which one is already answered, two new details are upserted in one call.
                riskDefinitionIds.forEach(riskDefinitionId ->
                        addRiskTo(risks, riskDefinitionId));
                database.getSurveyRiskDetailDao().upsert(risks.toArray(new SurveyRiskDetail[0]));
            }
            // This runs even when no new details were created, so checking the box on a fully
            // answered survey still updates acceptance for the survey's apiId with the current
            // time.
            database.getSurveyRiskDetailDao().updateAcceptance(survey.apiId, acceptable, new Date());
            // For a replaced door, saving the bulk answer also clears the label's replace flag and
            // stamps its updatedLocally.
            if (survey.replace) {
                DoorLabel label = database.getSurveyRiskDao().findById(survey.apiId);
                label.setReplace(false);
                label.setUpdatedLocally(new Date());
                database.getSurveyRiskDao().upsert(label);
            }
        }

        private void addRiskTo(List<SurveyRiskDetail> risks, Integer riskDefinitionId) {
            SurveyRiskDetail risk = createRisk(survey.apiId, riskDefinitionId, acceptable);
            risks.add(risk);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Room's runInTransaction commits the inserts, the acceptance update and the label
            // change together, or rolls all of them back if any step throws.
            database.runInTransaction(() ->
                    persistChanges()
            );

            return null;
        }
    }

    /**
     * Background write for one location's acceptable checkbox. If the location already has a
     * detail, that object is changed in place. Otherwise a new detail is created from the survey's
     * apiId and the location id.
     */
    private static class SaveRiskTask extends AsyncTask<Void, Void, Void> {
        private final AppDatabase database;
        private final SurveyRiskDetail risk;
        private final Boolean acceptable;
        private final UUID riskId;
        private final Integer riskDefinitionId;

        public SaveRiskTask(AppDatabase database, SurveyRiskDetail risk, Boolean acceptable, UUID riskId, Integer riskDefinitionId) {
            this.database = database;
            this.risk = risk;
            this.acceptable = acceptable;
            this.riskId = riskId;
            this.riskDefinitionId = riskDefinitionId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SurveyRiskDetail riskToSave;
            if (risk != null) {
                risk.setAcceptable(acceptable);
                risk.setUpdatedLocally(new Date());
                riskToSave = risk;
            } else {
                riskToSave = createRisk(riskId, riskDefinitionId, acceptable);
            }
            database.getSurveyRiskDetailDao().upsert(riskToSave);
            return null;
        }
    }

    /**
     * Called by the adapter's click listeners just before they start a child activity, so the next
     * onResume reloads the survey.
     */
    public void setResumeFromDetail(Boolean resumeFromDetail) {
        this.resumeFromDetail = resumeFromDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_list);
        // Forces the first onResume to load the survey and build the list.
        resumeFromDetail = true;

        Intent intent = getIntent();
        // Each failure path below shows the same error dialog, calls finish and returns, so
        // nothing after it runs without survey info.
        if (intent.hasExtra("RiskListActivity_EXTRA_SURVEYINFO")) {
            try {
                surveyInfo = (SurveySummary) intent.getSerializableExtra("RiskListActivity_EXTRA_SURVEYINFO");
            } catch (Exception e) {
                ErrorDialogHelper.showError(this, getString(R.string.error_load_risk));

                finish();
                return;
            }

            // The default value of true only applies when the extra is present. If the extra is
            // absent or false, the intent must carry a risk UUID.
            if (intent.hasExtra("RiskListActivity_EXTRA_BOOLEAN_ADD_NEW") && intent.getBooleanExtra("RiskListActivity_EXTRA_BOOLEAN_ADD_NEW", true)) {
                addNew = true;
                riskUuid = null;
            } else {
                addNew = false;
                if (intent.hasExtra("RiskListActivity_EXTRA_UUID_RISK_ID")) {
                    try {
                        riskUuid = (UUID) intent.getSerializableExtra("RiskListActivity_EXTRA_UUID_RISK_ID");
                    } catch (Exception e) {
                        ErrorDialogHelper.showError(this, getString(R.string.error_load_risk));

                        finish();
                        return;
                    }
                } else {
                    ErrorDialogHelper.showError(this, getString(R.string.error_load_risk));

                    finish();
                    return;
                }
            }

            // The action bar is titled with the summary's risk name. Up navigation is handled in
            // onOptionsItemSelected.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(surveyInfo.riskName);
            }

            // Locations start empty so that applySurveyDetail fetches them on the first survey
            // emission.
            locations = new ArrayList<>();
            riskList = findViewById(R.id.risk_list);
            viewModel = ViewModelProviders.of(this).get(PanacheApiViewModel.class);
        } else {
            ErrorDialogHelper.showError(this, getString(R.string.error_load_risk));

            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes that do not follow onCreate or a row click skip the reload, because the flag is
        // cleared at the end of this method in every case.
        if (resumeFromDetail) {
            viewModel.loadLoginProfile(this, new SyncCallback<User>() {
                @Override
                public void onComplete(User result, String message) {
                    currentUser = result;
                    // In add-new mode the list gets an empty survey and the still-empty locations
                    // list, so only the survey row is shown.
                    if (addNew) {
                        surveyWithItems = new SurveyWithItems();

                        refreshAdapter(riskList);
                    } else {
                        // The survey observed before returning from an item stops being observed.
                        if (surveyData != null) {
                            surveyData.removeObservers(RiskListActivity.this);
                        }
                        // A fresh LiveData is observed on each reload. Every emission goes through
                        // applySurveyDetail.
                        surveyData = viewModel.loadSurvey(riskUuid);
                        surveyData.observe(RiskListActivity.this, e ->
                                applySurveyDetail(e));
                    }
                }

                // Stores the fetched locations and rebuilds the rows with them.
                private void applyLocations(List<Location> locations) {
                    RiskListActivity.this.locations = locations;

                    refreshAdapter(riskList);
                }

                // A null emission means the survey could not be loaded, so the activity reports an
                // error and closes. Otherwise the locations are fetched only while the list is
                // still empty, and later emissions just refresh the rows.
                private void applySurveyDetail(SurveyWithItems survey) {
                    if (survey == null) {
                        ErrorDialogHelper.showError(RiskListActivity.this,
                                RiskListActivity.this.getString(R.string.error_load_risk));

                        finish();
                    } else {
                        surveyWithItems = survey;

                        if (locations.size() == 0) {
                            viewModel.getLocations(surveyInfo.surveyTypeSymbol).observe(RiskListActivity.this, l ->
                                    applyLocations(l));
                        } else {
                            refreshAdapter(riskList);
                        }
                    }
                }
            });
        }

        resumeFromDetail = false;
    }

    // The survey itself is always the first row, followed by one row per location.
    private void refreshAdapter(RecyclerView recyclerView) {
        List<Object> results = new ArrayList<>();
        results.add(surveyWithItems);
        results.addAll(locations);
        // The first call creates the adapter around this list. Later calls copy new contents into
        // the adapter's list in place, so the RecyclerView keeps the same adapter.
        if (adapter == null) {
            adapter = new RiskListAdapter(this, results, viewOnly);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(results);
        }
    }

    /**
     * Binds two kinds of row from one layout. Position 0 holds a SurveyWithItems and every later
     * position holds a Location, and onBindViewHolder tells them apart with instanceof.
     */
    private class RiskListAdapter extends RecyclerView.Adapter<RiskListAdapter.RiskViewHolder> {
        /**
         * Used to reach the view model's database for the save tasks and to set the resume flag
         * before navigating.
         */
        private final RiskListActivity activity;
        private final List<Object> items;
        private final boolean viewOnly;

        RiskListAdapter(RiskListActivity activity, List<Object> items, boolean viewOnly) {
            this.items = items;
            this.activity = activity;
            this.viewOnly = viewOnly;
        }

        /**
         * Holds the views of one inflated row. Survey and location rows share this holder, and the
         * bind shows or hides the parts that each kind uses.
         */
        class RiskViewHolder extends RecyclerView.ViewHolder {
            final TextView idText;
            final TextView content;
            final CheckBox acceptableCheckbox;
            final TextView acceptableLabel;
            final CheckBox noWorkCheckbox;
            final LinearLayout replaceRow;
            final CheckBox replaceDoorCheckbox;

            RiskViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id_text);
                content = view.findViewById(R.id.content);
                acceptableCheckbox = view.findViewById(R.id.acceptable_checkbox);
                acceptableLabel = view.findViewById(R.id.acceptable_label);
                replaceRow = view.findViewById(R.id.risk_detail_replace_row);
                replaceDoorCheckbox = view.findViewById(R.id.risk_list_replace_door_checkbox);
                noWorkCheckbox = view.findViewById(R.id.risk_list_no_work_required_checkbox);
            }
        }

        /**
         * Opens RiskActivity for the survey row. Its add-new extra comes from whether the tagged
         * survey's apiId is null, not from this activity's addNew field.
         */
        private final View.OnClickListener riskClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SurveyWithItems survey = (SurveyWithItems) view.getTag();

                Context context = view.getContext();
                Intent intent = new Intent(context, RiskActivity.class);
                intent.putExtra("RiskActivity_EXTRA_UUID_RISK_ID", riskUuid);
                intent.putExtra("RiskActivity_EXTRA_BOOLEAN_ADD_NEW", survey.apiId == null);
                intent.putExtra("RiskActivity_EXTRA_SURVEYINFO", surveyInfo);
                RiskListAdapter.this.activity.setResumeFromDetail(true);
                context.startActivity(intent);
            }
        };

        /**
         * Opens RiskDetailActivity for a location row, passing the location id as the risk
         * definition id. In view-only mode a click does nothing.
         */
        private final View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location location = (Location) view.getTag();

                if (!viewOnly) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, RiskDetailActivity.class);
                    intent.putExtra("RiskDetailActivity_EXTRA_INT_RISKDEFINITION_ID", location.id);
                    intent.putExtra("RiskDetailActivity_EXTRA_UUID_RISK_ID", riskUuid);
                    intent.putExtra("RiskDetailActivity_EXTRA_UUID_SURVEY_INFO", surveyInfo);
                    RiskListAdapter.this.activity.setResumeFromDetail(true);
                    context.startActivity(intent);
                }
            }
        };

        /**
         * b is the checkbox's new state and becomes the acceptable value. risks holds the location
         * ids that had no detail when the row was bound.
         */
        private void saveAllRisks(SurveyWithItems survey, List<Integer> risks, CompoundButton compoundButton, boolean b) {
            new SaveRisksTask(activity.viewModel.getDatabase(), survey, b, risks).execute();
        }

        /**
         * risk is null when the location had no detail at bind time, in which case SaveRiskTask
         * creates one.
         */
        private void saveRisk(SurveyRiskDetail risk, SurveyWithItems survey, Location location, CompoundButton compoundButton, boolean b) {
            new SaveRiskTask(activity.viewModel.getDatabase(), risk, b, survey.apiId, location.id).execute();
        }

        private void updateFlag(SurveyWithItems survey, CompoundButton button, boolean b) {
            new UpdateFlagTask(activity.viewModel.getDatabase(), survey, b).execute();
        }

        @Override
        public void onBindViewHolder(final RiskViewHolder holder, int position) {
            // The checkboxes' old listeners are removed before setChecked below. A recycled holder
            // would otherwise fire the previous bind's save with this row's state.
            holder.acceptableCheckbox.setOnCheckedChangeListener(null);
            holder.replaceDoorCheckbox.setOnCheckedChangeListener(null);
            holder.noWorkCheckbox.setOnCheckedChangeListener(null);
            // Click listeners and text color are reset as well, because each branch below sets
            // them only for its own row kind, and red is applied only conditionally.
            holder.idText.setOnClickListener(null);
            holder.content.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.content.setTextColor(Color.BLACK);

            Location location;
            if (items.get(position) instanceof Location) {
                location = (Location) items.get(position);
                // Location rows read the survey from position 0, which depends on the row order
                // that refreshAdapter builds.
                SurveyWithItems survey = (SurveyWithItems) items.get(0);

                holder.idText.setText(String.valueOf(location.sequenceNo));
                holder.content.setText(String.format("%s - %s", location.symbol, location.displayName));

                // The location's answer is the first detail whose definition id equals the
                // location id, or null if there is none.
                final SurveyRiskDetail risk = survey.items.stream().filter(i -> i.getDetailDefinitionId().equals(location.id)).findFirst().orElse(null);
                if (!survey.replace && !survey.noAccess) {
                    // Red marks a location whose risk is missing or invalid, but only while the
                    // door is neither replaced nor without access.
                    if (risk == null || !risk.isValid(SurveyStatuses.isRemediationStatus(surveyInfo.surveyStatusSymbol), location, survey.replace, survey.noAccess, false)) {
                        holder.content.setTextColor(Color.RED);
                    }
                }

                // Position 0 is the survey row, so the first location row (position 1) is dark,
                // the second is light, and so on.
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(RiskListActivity.this, R.color.colorAlternatingLight));
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(RiskListActivity.this, R.color.colorAlternatingDark));
                }

                holder.idText.setTag(location);
                holder.idText.setOnClickListener(detailClickListener);
                holder.content.setTag(location);
                holder.content.setOnClickListener(detailClickListener);

                holder.idText.setVisibility(View.VISIBLE);
                holder.acceptableCheckbox.setVisibility(View.VISIBLE);
                if (risk == null) {
                    holder.acceptableCheckbox.setChecked(false);
                } else {
                    holder.acceptableCheckbox.setChecked(risk.getAcceptable());
                }
                // The listener is attached only after setChecked, so setting the bound state does
                // not itself trigger a save.
                holder.acceptableCheckbox.setOnCheckedChangeListener((compoundButton, b) ->
                        saveRisk(risk, survey, location, compoundButton, b));
                // The box can be changed in the initial status. In any other status it can be
                // changed only when the location has no detail, or its detail's updated value is
                // null. For example, a remediation-status location whose detail has an updated
                // date is locked.
                holder.acceptableCheckbox.setEnabled(SurveyStatuses.isInitialStatus(surveyInfo.surveyStatusSymbol) || risk == null || risk.getUpdated() == null);
                // Location rows show the checkbox. The survey row shows the label in its place.
                holder.acceptableLabel.setVisibility(View.GONE);

                holder.replaceRow.setVisibility(View.GONE);
            } else if (items.get(position) instanceof SurveyWithItems) {
                SurveyWithItems survey = (SurveyWithItems) items.get(position);

                holder.idText.setVisibility(View.GONE);
                // The text is built from a string resource, with the risk name in lower case and
                // the survey's location.
                String content = activity.getString(R.string.survey_risk_main_details_list_label,
                        surveyInfo.riskName.toLowerCase(),
                        survey.location);

                holder.content.setText(content);

                // The whole survey row is clickable, and its id and content views are also tagged
                // and clickable.
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.itemView.setTag(survey);
                holder.itemView.setOnClickListener(riskClickListener);
                holder.idText.setTag(survey);
                holder.idText.setOnClickListener(riskClickListener);
                holder.content.setTag(survey);
                holder.content.setOnClickListener(riskClickListener);

                // The replace-door box mirrors the risk's replace flag. Toggling it writes the
                // replace flag and updatedLocally through UpdateFlagTask.
                if (!survey.replace) {
                    holder.replaceDoorCheckbox.setChecked(false);
                } else {
                    holder.replaceDoorCheckbox.setChecked(true);
                }
                holder.replaceDoorCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        updateFlag(survey, buttonView, isChecked));
                // Locations that have no risk recorded against this survey yet
                List<Integer> noRiskSelectedLocations = items.stream().filter(l ->
                        l instanceof Location &&
                        survey.items.stream().noneMatch(i ->
                                i.getDetailDefinitionId().equals(((Location) l).id)))
                        .map(l -> ((Location) l).id)
                        .collect(Collectors.toList());
                // In a non-initial status, the box stays enabled only while some location is
                // unanswered or some detail is null or has a null updated value. For example, if
                // every location is answered and every detail has an updated date, the box is
                // disabled.
                holder.noWorkCheckbox.setEnabled(SurveyStatuses.isInitialStatus(surveyInfo.surveyStatusSymbol) || noRiskSelectedLocations.size() > 0 ||
                        survey.items.stream().anyMatch(r -> r == null || r.getUpdated() == null));
                // The box shows checked only when every location has a risk, all risks are
                // acceptable, and the door is not replaced.
                if (noRiskSelectedLocations.size() > 0 || survey.items.stream().anyMatch(r -> r.getAcceptable() == false) || survey.replace) {
                    holder.noWorkCheckbox.setChecked(false);
                } else {
                    holder.noWorkCheckbox.setChecked(true);
                }
                // The captured list is the unanswered locations as of this bind. Toggling the box
                // creates details only for those locations, and leaves existing details to
                // updateAcceptance.
                holder.noWorkCheckbox.setOnCheckedChangeListener((compoundButton, b) ->
                        saveAllRisks(survey, noRiskSelectedLocations, compoundButton, b));
                holder.acceptableCheckbox.setVisibility(View.GONE);
                holder.acceptableLabel.setVisibility(View.VISIBLE);

                holder.replaceRow.setVisibility(View.VISIBLE);

                // The survey row turns red when the survey is invalid or its remediation images
                // are invalid, independent of the location rows.
                if (!survey.isValid || !survey.isValidRemediationImages) {
                    holder.content.setTextColor(Color.RED);
                }
            }
        }

        /**
         * Every row, whether survey or location, is inflated from the same layout.
         */
        @Override
        public RiskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.risk_list_content, parent, false);
            return new RiskViewHolder(view);
        }

        /**
         * Replaces the contents of the list the adapter was built with, then redraws every row.
         */
        void updateItems(List<Object> newItems) {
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

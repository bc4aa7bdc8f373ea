/*
 * Gives screens LiveData queries over one local Room database that the constructor builds. Most
 * public methods run a DAO query, store the resulting LiveData in a field and return it, so each
 * call replaces what that field held. Getters such as getInspection, getVisit and getChecklists
 * only return the field, so they stay null until the matching load method has run. The dropdown
 * getters choose an option type from a survey type string, and loadLoginProfile observes the
 * current user against an activity's lifecycle.
 */
package uk.co.velnelix.panacheapp.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Room;
import android.support.v7.app.AppCompatActivity;

import java.util.List;
import java.util.UUID;

import data.SyncCallback;
import app.common.lib.core.model.DropdownOption;
import app.common.lib.core.model.OptionValidValue;
import app.util.ErrorDialogHelper;
import uk.co.velnelix.panacheapp.activities.LoginActivity;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.converter.AppMigrations;
import uk.co.velnelix.panacheapp.room.entities.Checklist;
import uk.co.velnelix.panacheapp.room.entities.Inspection;
import uk.co.velnelix.panacheapp.room.entities.ItemCode;
import uk.co.velnelix.panacheapp.room.entities.Location;
import uk.co.velnelix.panacheapp.room.entities.Survey;
import uk.co.velnelix.panacheapp.room.entities.SurveySummary;
import uk.co.velnelix.panacheapp.room.entities.SurveyWithItems;
import uk.co.velnelix.panacheapp.room.entities.Visit;
import uk.co.velnelix.panacheapp.room.entity.User;

public class PanacheApiViewModel extends AndroidViewModel {

    /**
     * Assigned only in initDatabase, so every query in this class goes through this one instance.
     */
    private AppDatabase database;

    /**
     * Each LiveData field below holds only the last query built for it; an observer attached to an
     * earlier one keeps receiving that earlier query's updates, not the new one's.
     */
    private LiveData<User> mostRecentProfile;
    private LiveData<User> loginProfile;
    private LiveData<List<DropdownOption>> artNumberItems;
    private LiveData<List<DropdownOption>> fireRatings;
    private LiveData<List<DropdownOption>> gradeLabels;
    private LiveData<List<DropdownOption>> riskReplaceItems;
    private LiveData<List<DropdownOption>> intendedFireResistance;
    private LiveData<Integer> itemCount;
    private LiveData<List<DropdownOption>> installationGuidance;
    private LiveData<List<DropdownOption>> plugLabels;
    private LiveData<List<DropdownOption>> frameFixings;
    private LiveData<List<DropdownOption>> substrateConditions;
    private LiveData<List<DropdownOption>> infillTypes;
    private LiveData<List<ItemCode>> remediations;
    private LiveData<List<SurveySummary>> surveySummaries;
    private LiveData<Inspection> inspection;
    private LiveData<List<Location>> locations;
    private LiveData<Visit> visit;
    private LiveData<Survey> risk;
    private LiveData<List<Checklist>> checklists;
    private LiveData<SurveyWithItems> survey;

    public PanacheApiViewModel(Application application) {
        super(application);

        initDatabase(application);
    }

    private void initDatabase(Application application) {
        // Room applies the migrations from AppMigrations when the stored schema is older than
        // AppDatabase's version, and opens the file lazily on first access rather than in build().
        this.database = Room.databaseBuilder(application,
                AppDatabase.class, "panache-local-db")
                .addMigrations(AppMigrations.getMigrations())
                .build();
    }

    /**
     * Passes the type straight to the DAO and keeps no field, so each call returns a fresh
     * LiveData.
     */
    public LiveData<List<OptionValidValue>> getOptionValues(String type) {
        return database.getOptionDao().observeOptionsByType(type);
    }

    public LiveData<List<DropdownOption>> getSubstrateConditions(String type) {
        // Only FireStopping and FireDoor reassign the field. Any other type returns what an
        // earlier call stored, or null on the first call, and a null type makes the switch throw
        // NullPointerException. The same holds for every getter below that switches on type.
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                substrateConditions = database.getOptionDao().observeOptions("SubstrateCondition");
                break;
        }
        return substrateConditions;
    }

    public LiveData<List<ItemCode>> getRemediations(List<Integer> artNumbers) {
        remediations = database.getRemediationDefnDao().findByArtNumbers(artNumbers);
        return remediations;
    }

    /**
     * Null until loadSurveySummaries has run.
     */
    public LiveData<List<SurveySummary>> getSurveySummaries() {
        return surveySummaries;
    }

    /**
     * Replaces what getSurveySummaries returns, so observe this result or call getSurveySummaries
     * only after this.
     */
    public LiveData<List<SurveySummary>> loadSurveySummaries(int userId) {
        surveySummaries = database.getSurveyDao().watchSummaries(userId);
        return surveySummaries;
    }

    /**
     * Null until loadInspection has run, then the query from its latest call.
     */
    public LiveData<Inspection> getInspection() {
        return inspection;
    }

    /**
     * Null until loadChecklists has run.
     */
    public LiveData<List<Checklist>> getChecklists() {
        return checklists;
    }

    /**
     * Null until loadVisit has run.
     */
    public LiveData<Visit> getVisit() {
        return visit;
    }

    public LiveData<Visit> loadVisit(int engineerId, UUID surveyId) {
        // Keyed by both the engineer id and the survey id.
        visit = database.getSurveyDao().watchDetail(engineerId, surveyId);
        return visit;
    }

    /**
     * Lets callers reach DAOs this class does not wrap, on the same database instance.
     */
    public AppDatabase getDatabase() {
        return database;
    }

    public LiveData<List<DropdownOption>> getArtNumberItems(List<Integer> artNumbers) {
        artNumberItems = database.getAcceptedRepairTechniqueDao().getByArtNumbers(artNumbers);
        return artNumberItems;
    }

    public LiveData<List<DropdownOption>> getFireRatings(String type) {
        // The only dropdown whose option type differs between FireStopping and FireDoor; the other
        // switching getters map both to one option type.
        switch (type) {
            case "FireStopping":
                fireRatings = database.getOptionDao().observeOptions("FireRating_FireStopping");
                break;
            case "FireDoor":
                fireRatings = database.getOptionDao().observeOptions("FireRating_FireDoor");
                break;
        }
        return fireRatings;
    }

    public LiveData<List<DropdownOption>> getFrameFixings(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                frameFixings = database.getOptionDao().observeOptions("FrameFixingDetail");
                break;
        }
        return frameFixings;
    }

    public LiveData<List<DropdownOption>> getGradeLabels(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                gradeLabels = database.getOptionDao().observeOptions("GradeLabelFitted");
                break;
        }
        return gradeLabels;
    }

    public LiveData<List<DropdownOption>> getInfillTypes(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                infillTypes = database.getOptionDao().observeOptions("InfillType");
                break;
        }
        return infillTypes;
    }

    public LiveData<List<DropdownOption>> getInstallationGuidance(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                installationGuidance =
                        database.getOptionDao().observeOptions("InstallationGuidanceUsed");
                break;
        }
        return installationGuidance;
    }

    public LiveData<List<DropdownOption>> getIntendedFireResistance(String type) {
        // Ignores type, so every call, even with null or an unknown type, queries
        // IntendedFireResistancePeriod.
        intendedFireResistance = database.getOptionDao().observeOptions("IntendedFireResistancePeriod");
        return intendedFireResistance;
    }

    // Without a stored user, every screen except the login screen shows an error
    public void loadLoginProfile(final AppCompatActivity activity, final SyncCallback<User> callback) {
        // Each call builds a new query and adds a new observer, so calling again on the same
        // activity leaves the earlier observer active until that activity is destroyed.
        loginProfile = database.getUserDao().getCurrentUser();

        // The observer runs only while the activity is started and is removed when it is
        // destroyed; LiveData requires observe to be called on the main thread.
        loginProfile.observe(activity, user -> {
            if (user == null) {
                if (!(activity instanceof LoginActivity)) {
                    ErrorDialogHelper.showError(activity);
                }
            } else {
                // Runs on every non-null emission, not just the first, so the callback can fire
                // again when the stored user changes; the second argument is always null here.
                callback.onComplete(user, null);
            }
        });
    }

    public LiveData<User> getMostRecentProfile() {
        // Uses a different DAO query from loadLoginProfile and replaces mostRecentProfile on every
        // call.
        mostRecentProfile = database.getUserDao().getMostRecentUser();
        return mostRecentProfile;
    }

    public LiveData<Integer> getItemCount(UUID parentUuid) {
        // Each call replaces itemCount with a new query for the given id.
        itemCount = database.getSurveyRiskDao().observeCount(parentUuid);
        return itemCount;
    }

    public LiveData<List<DropdownOption>> getPlugLabels(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                plugLabels = database.getOptionDao().observeOptions("PlugLabel");
                break;
        }
        return plugLabels;
    }

    public LiveData<Survey> getRisk(UUID riskId) {
        risk = database.getSurveyRiskDao().observeRisk(riskId);
        return risk;
    }

    public LiveData<Inspection> loadInspection(UUID riskId, int definitionId) {
        // Keyed by both the risk id and the definition id; the result replaces what getInspection
        // returns.
        inspection = database.getSurveyRiskDetailDao().observeByRisk(riskId, definitionId);
        return inspection;
    }

    public LiveData<List<Location>> getLocations(String type) {
        // Not switched, so any type string, including one outside FireStopping and FireDoor, goes
        // straight to the DAO.
        locations = database.getSurveyRiskDetailDefnDao().observeByType(type);
        return locations;
    }

    public LiveData<List<DropdownOption>> getRiskReplaceItems(String type) {
        switch (type) {
            case "FireStopping":
            case "FireDoor":
                // This DAO query takes no type, so both survey types receive the same list.
                riskReplaceItems = database.getAcceptedRepairTechniqueDao().getRiskReplaceList();
                break;
        }
        return riskReplaceItems;
    }

    public LiveData<SurveyWithItems> loadSurvey(UUID riskId) {
        // Returns the risk's Survey fields together with its items list, as SurveyWithItems holds
        // both.
        survey = database.getSurveyRiskDao().observeRiskWithDetails(riskId);
        return survey;
    }

    public LiveData<List<Checklist>> loadChecklists(UUID surveyId) {
        // Replaces what getChecklists returns, one Checklist per risk row of the given survey.
        checklists = database.getSurveyRiskDao().observeBySurvey(surveyId);
        return checklists;
    }
}

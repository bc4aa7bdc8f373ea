package data;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ArtNumbersDownloader;
import app.api.ArtRemediationApi;
import app.api.OptionApi;
import app.api.RemediationApi;
import app.api.SiteApi;
import app.api.SurveyRiskDetailApi;

import com.android.volley.RequestQueue;

import java.text.ParseException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.entity.ChoiceOption;
import uk.co.velnelix.panacheapp.room.entity.FaultCode;
import uk.co.velnelix.panacheapp.room.entity.RateCode;
import uk.co.velnelix.panacheapp.room.entity.RemediationRecord;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;
import uk.co.velnelix.panacheapp.room.entity.SiteDetails;
import uk.co.velnelix.panacheapp.room.entity.SurveyDates;
import uk.co.velnelix.panacheapp.room.entity.User;

/**
 * Synchronises static data from the server
 */
public class SyncManager {

    /**
     * Start the synchronisation execution
     * @param user The user to synchronise data for
     * @param database The database
     * @param context The context
     */
    public static void syncAll(User user, RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Pass the user, database and callback to the executable code
        SyncAllTask task = new SyncAllTask(callback, user, apiClient, database, context);
        // Start the task
        task.execute();
    }

    /**
     * Synchronise ART numbers
     * @param user The user to synchronise ART numbers for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncArtNumbers(User user, RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the ART numbers to the database
        ArtNumbersDownloader downloader = new ArtNumbersDownloader(user, apiClient, database, context);
        // surveyorId and surveyDate hold ART_DbLogID and ART_Date, as set in parseSyncLog. Only
        // JSON and date errors are caught. A null field raises NullPointerException from
        // parseSyncLog, and this handler does not catch it.
        downloader.download(new SyncCallback<List<FaultCode>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the ART date
                    database.getDateSettingsDao().setArtLog(
                            surveyDates.getSurveyorId(),
                            surveyDates.getSurveyDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The result list is dropped and only the message goes on. The full-sync chain treats
            // only "Result returned" as success.
            @Override
            public void onComplete(List<FaultCode> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            // The list is stored here, before onComplete passes on the message with a null result.
            @Override
            public void onSuccess(List<FaultCode> result) {
                // Save the data to the database
                database.getAcceptedRepairTechniqueDao().upsert(
                        result.toArray(new FaultCode[result.size()])
                );
            }
        });
    }
    /**
     * Synchronise ART Remediation data
     * @param user The user to synchronise ART Remediation data for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncArtRemediation(User user, RequestQueue apiClient,AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the ART Remediation data to the database
        ArtRemediationApi downloader = new ArtRemediationApi(user, apiClient, database, context);
        // typeId and closedDate hold ArtRemediationDefn_DbLogID and ArtRemediationDefn_Date, as
        // set in parseSyncLog. A record that fails to parse only prints a stack trace, and the
        // sync goes on.
        downloader.fetchArtRemediations(new SyncCallback<List<RemediationRecord>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the ART remediation date
                    database.getDateSettingsDao().setArtRemediationDefnLog(
                            surveyDates.getTypeId(),
                            surveyDates.getClosedDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The caller gets the message with a null result.
            @Override
            public void onComplete(List<RemediationRecord> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            // Records are stored here, and the caller only sees the message passed to onComplete.
            @Override
            public void onSuccess(List<RemediationRecord> result) {
                // Save the data to the database
                database.getArtRemediationDao().upsert(
                        result.toArray(new RemediationRecord[result.size()])
                );
            }
        });
    }
    /**
     * Synchronise Option values
     * @param user The user to synchronise Option values for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncOptions(User user,RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the OptionApi values to the database
        OptionApi downloader = new OptionApi(user, apiClient,database, context);
        // siteId and visitDate hold Option_DbLogID and Option_Date, as set in parseSyncLog. This
        // matches the siteId comparison that gates this step in syncNextStep.
        downloader.fetchOptions(new SyncCallback<List<ChoiceOption>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the OptionApi date
                    database.getDateSettingsDao().setOptionLog(
                            surveyDates.getSiteId(),
                            surveyDates.getVisitDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The caller gets the message with a null result.
            @Override
            public void onComplete(List<ChoiceOption> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            @Override
            public void onSuccess(List<ChoiceOption> result) {
                // Save the data to the database
                database.getOptionDao().upsertAll(
                        result.toArray(new ChoiceOption[result.size()])
                );
            }
        });
    }
    /**
     * Synchronise Remediation data
     * @param user The user to synchronise Remediation data for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncRemediation(User user,RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the Remediation data to the database
        RemediationApi downloader = new RemediationApi(user,apiClient, database, context);
        // contractId and completionDate hold RemediationDefn_DbLogID and RemediationDefn_Date, as
        // set in parseSyncLog. A record that fails to parse only prints a stack trace.
        downloader.fetchRemediations(new SyncCallback<List<RateCode>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the RemediationApi date
                    database.getDateSettingsDao().setRemediationDefnLog(
                            surveyDates.getContractId(),
                            surveyDates.getCompletionDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The caller gets the message with a null result.
            @Override
            public void onComplete(List<RateCode> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            @Override
            public void onSuccess(List<RateCode> result) {
                // Save the data to the database
                database.getRemediationDefnDao().upsert(
                        result.toArray(new RateCode[result.size()])
                );
            }
        });
    }
    /**
     * Synchronise Site data
     * @param user The user to synchronise Site data for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncSites(User user, RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the SiteApi data to the database
        SiteApi downloader = new SiteApi(user,apiClient, database, context);
        // assessorId and reportDate hold Site_DbLogID and Site_Date, as set in parseSyncLog. This
        // matches the assessorId comparison that gates the site step in syncNextStep.
        downloader.fetchSites(new SyncCallback<List<SiteDetails>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the SiteApi date
                    database.getDateSettingsDao().setSiteLog(
                            surveyDates.getAssessorId(),
                            surveyDates.getReportDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The caller gets the message with a null result.
            @Override
            public void onComplete(List<SiteDetails> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            /**
             * Inserts the parent sites before the child sites so that
             *   referential integrity is maintained
             *
             * Child sites whose parent is not among the parent sites are not inserted
             * @param result The result of the GET operation
             */
            @Override
            public void onSuccess(List<SiteDetails> result) {
                // Only one level of nesting is stored. A parent must be in this same result, even
                // if it is already stored locally. For example, with A (no parent), B (parent A)
                // and C (parent B), A and B are inserted and C is dropped.
                SiteDetails[] parentSites = result
                        .stream()
                        // Only get parent sites
                        .filter(site -> site.getParentSiteId() == null)
                        .toArray(SiteDetails[]::new);

                // Insert parent sites to the database first
                database
                        .getSiteDao()
                        .upsert(parentSites);

                // Similarly to the previous db operation, create a stream and filter child sites first
                Stream<SiteDetails> childSites = result.stream()
                        // Step 1, filter any non-child sites
                        .filter(site -> site.getParentSiteId() != null)
                        // Step 2 filter any child site whose parent is in the parentSites FK list
                        .filter(site -> Arrays.stream(parentSites).anyMatch((parent -> parent.getId().equals(site.getParentSiteId()))));
                // Collect the Stream into an array
                SiteDetails[] secondSites = childSites.toArray(SiteDetails[]::new);

                // Insert any child sites into the database second
                database
                        .getSiteDao()
                        .upsert(secondSites);
            }
        });
    }
    /**
     * Synchronise any data models with outdated local date settings
     * @param jsonObject The JSON representing the current dates of the server
     * @param database The database
     * @param user The user to synchronise the data for
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    public static void syncWhenOutdated(JSONObject jsonObject, AppDatabase database, User user, RequestQueue apiClient, Context context, SyncCallback<Void> callback) throws InterruptedException, ParseException, ExecutionException, JSONException {
        // Parse the server dates
        final SurveyDates serverDates = parseSyncLog(jsonObject);

        // Read the app dates from the database to compare with the server dates
        AsyncTask<Void, Void, SurveyDates> getDatesTask = new AsyncTask<Void, Void, SurveyDates>() {
            // Room rejects main-thread queries, so the read runs in the background. get() then
            // blocks the calling thread until it returns, and may throw InterruptedException or
            // ExecutionException.
            @Override
            protected SurveyDates doInBackground(Void... voids) {
                // A null row means nothing has been synced yet, so syncWhenOutdated runs the full
                // sync instead of comparing log IDs.
                return database
                        .getDateSettingsDao()
                        .getSettings();
            }
        };
        // Run the task
        // Wait for it to complete and return the date settings
        SurveyDates appDates = getDatesTask.execute().get();

        // The steps that have been completed so far
        final EnumSet<SyncOption> completedSteps = EnumSet.of(SyncOption.NONE);

        // If null then we have not updated any models and need to download all data server side
        if (appDates == null)
            // Synchronise all data
            syncAll(user, apiClient, database, context, callback);
        else
            // Synchronise only the models whose app dates are behind the server dates
            syncNextStep(database, user, apiClient, callback, completedSteps, serverDates, appDates, context);
    }

    /**
     * Synchronise the next step in the chain
     *
     * Uses a callback to execute in order
     *
     * @param database The database
     * @param user The user to synchronise the data for
     * @param callback Callback for when the synchronisation has finished
     * @param completedSteps Methods that have executed
     * @param serverDates the current server date settings
     * @param appDates the current app date settings
     * @param context The context
     */
    private static void syncNextStep(AppDatabase database, User user, RequestQueue apiClient, SyncCallback<Void> callback, EnumSet<SyncOption> completedSteps, SurveyDates serverDates, SurveyDates appDates, Context context) {
        // Steps run one at a time, in the order Option, ART, SurveyRiskDetailDefn, Site. Each one
        // starts from the previous step's onComplete. A step runs only when the app log ID is
        // strictly below the server's. appDates is never re-read, so completedSteps alone stops a
        // step repeating. For example, app Option 5 and ART 7 against server 6 and 7 runs Option
        // only. The step messages are not checked, and the caller finally gets "Result returned".
        if (!completedSteps.contains(SyncOption.OPTION) && appDates.getSiteId() < serverDates.getSiteId())
            syncOptions(user, apiClient, database, context, new SyncCallback<Void>() {
                @Override
                public void onComplete(Void result, String message) {
                    // Mark this step as done
                    completedSteps.add(SyncOption.OPTION);
                    // Call this method again, now with the additional completed option
                    syncNextStep(database, user, apiClient,callback, completedSteps, serverDates, appDates,context);
                }
            });
        else if (!completedSteps.contains(SyncOption.ART) && appDates.getSurveyorId() < serverDates.getSurveyorId())
            syncArtNumbers(user, apiClient, database, context, new SyncCallback<Void>() {
                // Runs when the app ART log ID (surveyorId) is below the server's.
                @Override
                public void onComplete(Void result, String message) {
                    // Mark this step as done
                    completedSteps.add(SyncOption.ART);
                    // Call this method again, now with the additional completed option
                    syncNextStep(database, user, apiClient, callback, completedSteps, serverDates, appDates, context);
                }
            });
        else if (!completedSteps.contains(SyncOption.SURVEYRISKDETAILDEFN) && appDates.getPlanId() < serverDates.getPlanId())
            syncSurveyRiskDetails(user, apiClient, database, context, new SyncCallback<Void>() {
                // Runs when the app SurveyRiskDetailDefn log ID (planId) is below the server's.
                @Override
                public void onComplete(Void result, String message) {
                    // Mark this step as done
                    completedSteps.add(SyncOption.SURVEYRISKDETAILDEFN);
                    // Call this method again, now with the additional completed option
                    syncNextStep(database, user,apiClient, callback, completedSteps, serverDates, appDates,context);
                }
            });
        else if (!completedSteps.contains(SyncOption.SITE) && appDates.getAssessorId() < serverDates.getAssessorId())
            // Synchronise static sites
            syncSites(user, apiClient, database, context, new SyncCallback<Void>() {
                // Last comparison. When it is false or done, the caller is told "Result returned".
                @Override
                public void onComplete(Void result, String message) {
                    // Mark this step as done
                    completedSteps.add(SyncOption.SITE);
                    // Call this method again, now with the additional completed option
                    syncNextStep(database, user,apiClient, callback, completedSteps, serverDates, appDates, context);
                }
            });
        else
            callback.onComplete(null, "Result returned");
    }
    /**
     * Synchronise SurveyRiskDetailDefn data
     * @param user The user to synchronise SurveyRiskDetailDefn data for
     * @param database The database
     * @param context The context
     * @param callback Callback for when the synchronisation has finished
     */
    static void syncSurveyRiskDetails(User user,RequestQueue apiClient, AppDatabase database, Context context, SyncCallback<Void> callback) {
        // Create a downloader for the user that saves the SurveyRiskDetailApi data to the database
        SurveyRiskDetailApi downloader = new SurveyRiskDetailApi(user, apiClient,database, context);
        // planId and inspectionDate hold SurveyRiskDetailDefn_DbLogID and
        // SurveyRiskDetailDefn_Date, as set in parseSyncLog. A record that fails to parse only
        // prints a stack trace.
        downloader.fetchSurveyRiskDetails(new SyncCallback<List<RiskCategory>>() {
            @Override
            public void onRecordReceived(JSONObject object) {
                try {
                    // Parse the survey dates
                    SurveyDates surveyDates = parseSyncLog(object);

                    // Update the SurveyRiskDetailApi date
                    database.getDateSettingsDao().setSurveyRiskDetailDefnLog(
                            surveyDates.getPlanId(),
                            surveyDates.getInspectionDate()
                    );
                } catch (JSONException | ParseException e) {
                    // Either a JSON parsing error caused by the server response
                    // Or a date parsing error
                    e.printStackTrace();
                }
            }

            // The caller gets the message with a null result.
            @Override
            public void onComplete(List<RiskCategory> result, String message) {
                // Pass the result message back to the caller
                callback.onComplete(null, message);
            }

            // Records are stored here, before onComplete passes on the message.
            @Override
            public void onSuccess(List<RiskCategory> result) {
                // Save the data to the database
                database.getSurveyRiskDetailDefnDao().upsert(
                        result.toArray(new RiskCategory[result.size()])
                );
            }
        });
    }

    /**
     * Parses the server's log IDs and dates JSON into a SurveyDates instance
     *
     * Every value is required; a null value throws a NullPointerException
     *
     * @param jsonObject JSON from the server
     * @return An instance of the SurveyDates class
     * @throws JSONException There is an error in the server data
     * @throws ParseException Date cannot be parsed with API date format
     */
    private static SurveyDates parseSyncLog(JSONObject jsonObject) throws ParseException, JSONException {
        // Create a new SurveyDates object
        SurveyDates surveyDates = new SurveyDates();

        // Pass the server json values to the object ID properties
        surveyDates.setSurveyorId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "ART_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setSurveyDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "ART_Date")));

        // Pass the server json values to the object ID properties
        surveyDates.setSiteId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "Option_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setVisitDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "Option_Date")));

        // Pass the server json values to the object ID properties
        surveyDates.setAssessorId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "Site_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setReportDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "Site_Date")));

        // Pass the server json values to the object ID properties
        surveyDates.setPlanId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "SurveyRiskDetailDefn_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setInspectionDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "SurveyRiskDetailDefn_Date")));

        // Pass the server json values to the object ID properties
        surveyDates.setContractId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "RemediationDefn_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setCompletionDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "RemediationDefn_Date")));

        // Pass the server json values to the object ID properties
        surveyDates.setTypeId(Objects.requireNonNull(
                JsonUtils.getNullableInt(jsonObject, "ArtRemediationDefn_DbLogID")));
        // Pass the server parsed date values to the object date properties
        surveyDates.setClosedDate(Objects.requireNonNull(
                JsonUtils.getDate(jsonObject, "ArtRemediationDefn_Date")));

        // Return the instance
        return surveyDates;
    }

    /**
     * Enumerator used to determine which synchronisation steps have been completed
     */
    private enum SyncOption {
        /**
         * NONE only seeds the set, since EnumSet.of needs an element. No step checks for it.
         */
        NONE,
        OPTION,
        ART,
        SITE,
        SURVEYRISKDETAILDEFN
    }
}

/*
 * Moves surveys between the local Room database and the server API in both directions. An upload
 * first runs a chain of SurveyImageUploadTask runs, each sending at most one pending photo and
 * storing its remote path. It then builds the survey, risk, detail and remediation JSON in
 * SurveyJsonBuildTask, sends it, and calls deleteWithAllData for the survey on success. A download
 * fetches the survey list and imports each new survey through importSurvey. It then runs a chain
 * of SurveyImageDownloadTask runs, where each fetched image is written to disk by a save task that
 * starts the next run. Each chain ends when a run finds nothing left or on the first error, and
 * the outcome reaches the caller's SyncCallback.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.config.ApiEndpoints;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.util.ImageUtils;

import data.JsonUtils;
import data.SyncCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velnelix.panacheapp.R;
import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.dao.AssignmentDao;
import uk.co.velnelix.panacheapp.room.dao.RemediationBaseDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDao;
import uk.co.velnelix.panacheapp.room.dao.SurveyRiskDetailDao;
import uk.co.velnelix.panacheapp.room.entity.Appointment;
import uk.co.velnelix.panacheapp.room.entity.DoorLabel;
import uk.co.velnelix.panacheapp.room.entity.IdEntity;
import uk.co.velnelix.panacheapp.room.entity.RiskCategory;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetail;
import uk.co.velnelix.panacheapp.room.entity.SurveyRiskDetailRemediation;
import uk.co.velnelix.panacheapp.room.entity.User;

/**
 * Gets the user's credentials, request queue, database, context and base URL from ApiRepository.
 * surveyPath is the relative endpoint for the list, permission and upload calls made here.
 */
public class SurveySync extends ApiRepository<Appointment> {
    /**
     * Relative endpoint "Survey". An upload sends to this path alone with POST, or to
     * "Survey/<id>" with PUT. The permission check appends "?checkPermission=true".
     */
    private final String surveyPath = "Survey";

    /**
     * Passes the user's email, token text and endpoint URL to ApiRepository, so u.getToken() must
     * be non-null or toString() throws. It also refreshes the photo directory that photoFile and
     * the save tasks later read through getPhotoDirectory.
     */
    public SurveySync(User u, RequestQueue apiClient, AppDatabase database, Context context) {
        super(u.getEmail(), u.getToken().toString(), apiClient, database, context, u, u.getApiEndpointUrl());
        ImageUtils.updatePhotoDirectory(context);
    }

    /**
     * Reads one survey with its risks, details and remediation definition IDs on a background
     * thread and returns the upload payload. It returns null when the survey is missing or when
     * any step throws. uploadSurveyJson runs it and blocks on get().
     */
    private static class SurveyJsonBuildTask extends AsyncTask<Void, Void, SurveyJsonResult> {
        private final UUID surveyId;
        private final AppDatabase database;
        /**
         * When true, the survey, each risk and each detail get a fresh random UUID in the payload
         * and SaveAsCopy is set, so no ID sent matches a stored row.
         */
        private final Boolean saveAsCopy;

        SurveyJsonBuildTask(UUID surveyId, Boolean saveAsCopy, AppDatabase database) {
            this.surveyId = surveyId;
            this.database = database;
            this.saveAsCopy = saveAsCopy;
        }

        @Override
        protected SurveyJsonResult doInBackground(Void... voids) {
            JSONObject payload = new JSONObject();
            // A missing survey gives a null result, which uploadSurveyJson reports as
            // error_creating_survey_json.
            Appointment survey = this.database.getSurveyDao().getSurvey(surveyId);
            if (survey == null) {
                return null;
            }
            try {
                // id is reused for the risks and details below. With saveAsCopy, a survey with 2
                // risks of 3 details each gets 1 + 2 + 6 = 9 new IDs.
                UUID id = saveAsCopy ? UUID.randomUUID() : survey.getId();
                payload.put("ID", id.toString());
                payload.put("AppointmentDate", JsonUtils.formatDate(survey.getAppointmentDate()));
                payload.put("InitialSurveyComplete", survey.getInitialSurveyComplete());
                payload.put("GeneralNotes", survey.getGeneralNotes());
                // Site and SurveyType are sent as nested objects that hold only an ID, for example
                // {"ID": 5}.
                payload.put("Site", new JSONObject().put("ID", survey.getSiteId()));
                payload.put("SurveyType", new JSONObject().put("ID", survey.getSurveyTypeId()));
                payload.put("StatusID", survey.getStatusId());
                // A survey changed on the device sends its local change time as Updated; otherwise
                // it sends the server's Updated date.
                payload.put("Updated", JsonUtils.formatDate(
                        survey.getUpdatedLocally() != null ? survey.getUpdatedLocally()
                                : survey.getUpdated()));

                // The key is only added for a copy. An ordinary upload leaves it out entirely
                // rather than sending false.
                if (saveAsCopy) {
                    payload.put("SaveAsCopy", true);
                }

                JSONArray risks = new JSONArray();
                // Risks are looked up by the stored survey ID, not by the copy's new ID, so a copy
                // reads the same rows as a normal upload.
                for (DoorLabel risk :
                        this.database.getSurveyRiskDao().findBySurveyId(survey.getId())) {
                    JSONObject riskJson = new JSONObject();
                    id = saveAsCopy ? UUID.randomUUID() : risk.getId();
                    riskJson.put("ID", id.toString());
                    riskJson.put("Location", risk.getLocation());
                    riskJson.put("NoAccess", risk.getNoAccess());
                    riskJson.put("FireRating", new JSONObject().put("ID", risk.getFireRatingId()));
                    // Keys that end in ID, such as PlugLabelID here and InfillTypeID below, carry
                    // the bare value. FireRating and similar keys wrap the value as {"ID": value}.
                    riskJson.put("PlugLabelID", risk.getPlugLabelId());
                    riskJson.put("PhotoBeforePath", risk.getPhotoBeforePath());
                    riskJson.put("PhotoAfterPath", risk.getPhotoAfterPath());
                    riskJson.put("LabelNumber", risk.getLabelNumber());
                    riskJson.put("Replace", risk.getReplace());
                    riskJson.put("IdentificationLabel", risk.getIdentificationLabel());
                    riskJson.put("MaintenanceLabel", risk.getMaintenanceLabelId());
                    riskJson.put("EngineersNote", risk.getEngineersNotes());
                    riskJson.put("ApertureSize", risk.getApertureSize());
                    riskJson.put("IntendedFireResistancePeriod",
                            new JSONObject().put("ID", risk.getIntendedFireResistancePeriodId()));
                    riskJson.put("ComponentManufacturer", risk.getComponentManufacturer());
                    riskJson.put("FireRatedRisk", risk.getFireRatedRisk());
                    riskJson.put("ApprovedRemedialWork", risk.getApprovedRemedialWork());
                    riskJson.put("IdentifyingPhotoBeforePath", risk.getIdentifyingPhotoBeforePath());
                    riskJson.put("IdentifyingPhotoAfterPath", risk.getIdentifyingPhotoAfterPath());

                    // A risk with no grade label gets the option whose symbol is "None" in the
                    // "GradeLabelFitted" group.
                    if (risk.getGradeLabelFittedId() != null) {
                        riskJson.put("GradeLabelFitted",
                                new JSONObject().put("ID", risk.getGradeLabelFittedId()));
                    } else {
                        // If findBySymbol returns null, getId() throws, and the catch below turns
                        // the whole build into a null result.
                        IdEntity result = database.getOptionDao().findBySymbol("GradeLabelFitted", "None");
                        riskJson.put("GradeLabelFitted", new JSONObject().put("ID", result.getId()));
                    }
                    riskJson.put("AcceptedRepairTechnique",
                            new JSONObject().put("ID", risk.getAcceptedRepairTechniqueId()));
                    riskJson.put("InstallationGuidanceUsed",
                            new JSONObject().put("ID", risk.getInstallationGuidanceUsedId()));
                    riskJson.put("NewDoorCertified", risk.getNewDoorCertified());
                    riskJson.put("ArchitraveSurvey", risk.getArchitraveSurvey());
                    riskJson.put("PositionVerification", risk.getPositionVerification());
                    riskJson.put("InfillTypeID", risk.getInfillTypeId());
                    riskJson.put("FrameFixingDetailID", risk.getFrameFixingDetailId());
                    riskJson.put("SubstrateConditionID", risk.getSubstrateConditionId());

                    // A risk changed on the device sends its local change time as Updated.
                    riskJson.put("Updated", JsonUtils.formatDate(
                            risk.getUpdatedLocally() != null ? risk.getUpdatedLocally() : risk.getUpdated()));

                    JSONArray details = new JSONArray();
                    for (SurveyRiskDetail detail :
                            this.database.getSurveyRiskDetailDao().findByRisk(risk.getId())) {
                        JSONObject detailJson = new JSONObject();
                        id = saveAsCopy ? UUID.randomUUID() : detail.getId();
                        detailJson.put("ID", id.toString());
                        detailJson.put("Acceptable", detail.getAcceptable());
                        detailJson.put("Details", detail.getDetails());
                        detailJson.put("RepairDescription", detail.getRepairDescription());
                        detailJson.put("ARTNumber", new JSONObject().put("ID", detail.getArtNumberId()));
                        detailJson.put("DetailDefinition", new JSONObject().put("ID", detail.getDetailDefinitionId()));
                        detailJson.put("PhotoBeforePath", detail.getPhotoBeforePath());
                        detailJson.put("PhotoAfterPath", detail.getPhotoAfterPath());
                        detailJson.put("Updated", JsonUtils.formatDate(detail.getUpdatedLocally() != null ?
                                detail.getUpdatedLocally() : detail.getUpdated())
                        );

                        // Remediations are sent as a flat array of definition IDs, for example [3,
                        // 7], which is the form importSurvey reads back with getInt.
                        JSONArray remediations = new JSONArray();
                        for (SurveyRiskDetailRemediation rem :
                                this.database.getSurveyRiskDetailRemediationDao().findBySurveyRiskDetailApiId(detail.getId())) {
                            remediations.put(rem.getRemediationDefnId());
                        }
                        detailJson.put("Remediations", remediations);

                        details.put(detailJson);
                    }
                    riskJson.put("Details", details);
                    risks.put(riskJson);
                }

                payload.put("Risks", risks);

            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            SurveyJsonResult result = new SurveyJsonResult();
            result.payload = payload;
            // isNew is true when the survey's stored Updated value is null, and uploadSurveyJson
            // then uses POST instead of PUT.
            result.isNew = survey.getUpdated() == null;
            return result;
        }
    }

    /**
     * Carries the payload and isNew out of SurveyJsonBuildTask. An instance is made only when the
     * build succeeds; otherwise the task returns null.
     */
    private static class SurveyJsonResult {
        JSONObject payload;
        boolean isNew;
    }

    /**
     * Uploads at most one pending image per run. Risk slots are checked in the order before,
     * after, identifying before, identifying after, and then each detail's before and after slots.
     * Starting an upload makes the run return false. The store method for that slot then saves the
     * remote path and starts a new run, so the chain repeats until a run finds nothing pending and
     * returns true.
     */
    private static class SurveyImageUploadTask extends AsyncTask<SurveySync, Void, Boolean> {
        private final UUID surveyId;
        private final AppDatabase database;
        private final SyncCallback<Boolean> callback;
        /**
         * Holds the message for the loop step where the run stopped, and onPostExecute passes it
         * to onProgress whenever the run returns false.
         */
        private String progressMessage;
        /**
         * Only the first run of a chain can carry true, because each follow-up run started by a
         * store method passes false.
         */
        private final Boolean saveAsCopy;

        SurveyImageUploadTask(UUID surveyId, AppDatabase database, Boolean saveAsCopy, SyncCallback<Boolean> callback) {
            this.surveyId = surveyId;
            this.database = database;
            this.callback = callback;
            this.saveAsCopy = saveAsCopy;
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        protected Boolean doInBackground(SurveySync... apiSync) {
            try {
                if (saveAsCopy) {
                    // This runs once, before any image is picked. The follow-up runs, with
                    // saveAsCopy false, then choose images by a null remote path alone.
                    database.getSurveyDao().clearUploadedPhotoNames(surveyId);
                }

                // The list is read fresh on each run, so the remote path that the previous run's
                // upsert stored is seen here.
                List<DoorLabel> risks = database.getSurveyRiskDao().findByRisk(surveyId);
                for (DoorLabel risk : risks) {
                    // The count is the number of risks loaded on this run. For example, 4 risks
                    // give "Uploading risk images. 4 remaining".
                    progressMessage = String.format(ApiEndpoints.LOCALE,
                            "Uploading risk images. %d remaining", risks.size());

                    // An image is pending when its local reference is non-empty and its remote
                    // path is still null. With saveAsCopy every referenced image is pending. The
                    // local reference for each slot is the getter passed to uploadAzureImage.
                    if (!TextUtils.isEmpty(risk.getLocalPhotoLabelPath()) && (risk.getPhotoBeforePath() == null || saveAsCopy)) {
                        // Upload the risk's before photo
                        apiSync[0].uploadAzureImage(risk.getLocalPhotoLabelPath(),
                                (filePath, errorMessage) -> storeRiskBeforeImagePath(risk, apiSync, filePath, errorMessage));
                        // Returning right after the upload starts keeps a single image in flight.
                        // The store method in the lambda continues the chain, and onPostExecute
                        // reports progress in the meantime.
                        return false;
                    } else if (!TextUtils.isEmpty(risk.getLocalPhotoAfterPath()) && (risk.getPhotoAfterPath() == null || saveAsCopy)) {
                        // Upload the risk's after photo
                        apiSync[0].uploadAzureImage(risk.getLocalPhotoAfterPath(),
                                (filePath, errorMessage) -> storeRiskAfterImagePath(risk, apiSync, filePath, errorMessage));
                        return false;
                    } else if (!TextUtils.isEmpty(risk.getLocalIdentifyingPhotoBeforePath()) && (risk.getIdentifyingPhotoBeforePath() == null || saveAsCopy)) {
                        // Upload the risk's identifying before photo
                        apiSync[0].uploadAzureImage(risk.getLocalIdentifyingPhotoBeforePath(),
                                (filePath, errorMessage) -> storeRiskIdentifyingBeforePath(risk, apiSync, filePath, errorMessage));
                        return false;
                    } else if (!TextUtils.isEmpty(risk.getLocalIdentifyingPhotoAfterPath()) && (risk.getIdentifyingPhotoAfterPath() == null || saveAsCopy)) {
                        // Upload the risk's identifying after photo
                        apiSync[0].uploadAzureImage(risk.getLocalIdentifyingPhotoAfterPath(),
                                (filePath, errorMessage) -> storeRiskIdentifyingAfterPath(risk, apiSync, filePath, errorMessage));
                        return false;
                    }
                }

                List<SurveyRiskDetail> risksDetails = database.getSurveyRiskDetailDao().findBySurvey(surveyId);
                for (SurveyRiskDetail detail : risksDetails) {
                    // Each detail has two photo slots, so the figure is an upper bound. For
                    // example, 3 details show "6 or fewer remaining".
                    progressMessage = String.format(ApiEndpoints.LOCALE,
                            "Uploading risk detail images. %d or fewer remaining", risksDetails.size() * 2);

                    // The before slot is checked first. The after slot is reached only when the
                    // before photo has no local reference or already has a remote path.
                    if (!TextUtils.isEmpty(detail.getLocalPhotoBeforePath()) && (detail.getPhotoBeforePath() == null || saveAsCopy)) {

                        // Upload the detail's before photo
                        apiSync[0].uploadAzureImage(detail.getLocalPhotoBeforePath(),
                                (filePath, errorMessage) -> storeDetailBeforePath(detail, apiSync, filePath, errorMessage));
                        return false;
                    }

                    if (!TextUtils.isEmpty(detail.getLocalPhotoAfterPath()) && (detail.getPhotoAfterPath() == null || saveAsCopy)) {
                        // Upload the detail's after photo
                        apiSync[0].uploadAzureImage(detail.getLocalPhotoAfterPath(),
                                (filePath, errorMessage) -> storeDetailAfterPath(detail, apiSync, filePath, errorMessage));
                        return false;
                    }
                }


                // Reached only when no risk slot and no detail slot is pending for this survey.
                return true;
            } catch (Exception ex) {
                // The callback gets this failure here. onPostExecute still runs with false
                // afterwards and passes progressMessage to onProgress.
                callback.onComplete(false, "Unexpected processing error during image upload");
                return false;
            }
        }

        /**
         * Upload callback for a detail's after photo. A non-empty filePath is written to the
         * detail and upserted, and the method waits for that write before it starts and waits on
         * the next run, so the next scan sees this slot as done. Any other outcome ends the chain:
         * a missing-file error is reworded with the detail's category, display name and its risk's
         * label number, and every other error is passed on unchanged.
         */
        private void storeDetailAfterPath(SurveyRiskDetail detail, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            detail.setPhotoAfterPath(filePath);
                            // The upsert writes the detail object as it was loaded at the start of
                            // the run, with only the after path changed.
                            database.getSurveyRiskDetailDao().upsert(detail);
                            return null;
                        }
                    }.execute().get();

                    // The new run passes saveAsCopy false, so it picks only slots whose remote
                    // path is still null. This slot now has a path and is skipped.
                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    // An interrupted wait or an exception inside either task ends the chain with
                    // this message.
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                // The check needs the upload's error text to match exactly. Any other wording goes
                // to the generic branch below.
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Both lookups run on a background thread. For example, category A,
                            // display name B and label 12 give "A/B on entry 12 has an image which
                            // no longer exists on disk".
                            DoorLabel label = database.getSurveyRiskDao().findById(detail.getSurveyRiskId());
                            RiskCategory cat = database.getSurveyRiskDetailDefnDao().findById(detail.getDetailDefinitionId());
                            callback.onComplete(false, String.format(
                                    "%s/%s on entry %s has an image which no longer exists on disk",
                                    cat.getCategory(), cat.getDisplayName(), label.getLabelNumber()));
                            return null;
                        }
                    }.execute();
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * Same steps as storeDetailAfterPath, but for the detail's before path. After it, the next
         * run moves on to this detail's after photo or to the next detail.
         */
        private void storeDetailBeforePath(SurveyRiskDetail detail, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            detail.setPhotoBeforePath(filePath);
                            database.getSurveyRiskDetailDao().upsert(detail);
                            return null;
                        }
                    }.execute().get();

                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            DoorLabel label = database.getSurveyRiskDao().findById(detail.getSurveyRiskId());
                            RiskCategory cat = database.getSurveyRiskDetailDefnDao().findById(detail.getDetailDefinitionId());
                            callback.onComplete(false, String.format(
                                    "%s/%s on entry %s has an image which no longer exists on disk",
                                    cat.getCategory(), cat.getDisplayName(), label.getLabelNumber()));
                            return null;
                        }
                    }.execute();
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * Risk version of the same callback for the identifying after photo. The remote path is
         * stored through the risk DAO's upsert before the next run starts.
         */
        private void storeRiskIdentifyingAfterPath(DoorLabel risk, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            risk.setIdentifyingPhotoAfterPath(filePath);
                            database.getSurveyRiskDao().upsert(risk);
                            return null;
                        }
                    }.execute().get();

                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    // Unlike the detail callbacks, this message needs no database lookup. Label
                    // number 7 gives "Entry 7 has a top-level image which no longer exists on
                    // disk".
                    callback.onComplete(false, String.format(
                            "Entry %s has a top-level image which no longer exists on disk",
                            risk.getLabelNumber()));
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * Same as storeRiskIdentifyingAfterPath, but it sets the identifying before path, so the
         * next run checks the identifying after slot of this risk.
         */
        private void storeRiskIdentifyingBeforePath(DoorLabel risk, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            risk.setIdentifyingPhotoBeforePath(filePath);
                            database.getSurveyRiskDao().upsert(risk);
                            return null;
                        }
                    }.execute().get();

                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    callback.onComplete(false, String.format(
                            "Entry %s has a top-level image which no longer exists on disk",
                            risk.getLabelNumber()));
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * Same flow for the risk's after photo. The next run then moves on to the identifying
         * before slot of the same risk.
         */
        private void storeRiskAfterImagePath(DoorLabel risk, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            risk.setPhotoAfterPath(filePath);
                            database.getSurveyRiskDao().upsert(risk);
                            return null;
                        }
                    }.execute().get();

                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    callback.onComplete(false, String.format(
                            "Entry %s has a top-level image which no longer exists on disk",
                            risk.getLabelNumber()));
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * Same flow for the risk's before photo, which is the first slot any run checks. Once this
         * path is stored, the scan moves on to the after photo.
         */
        private void storeRiskBeforeImagePath(DoorLabel risk, SurveySync[] apiSync, String filePath, String errorMessage) {
            // Image uploaded: store its remote path, then continue with the next image
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            risk.setPhotoBeforePath(filePath);
                            database.getSurveyRiskDao().upsert(risk);
                            return null;
                        }
                    }.execute().get();

                    // get() makes this callback wait until the next run's doInBackground has
                    // returned.
                    new SurveyImageUploadTask(surveyId, database, false, callback).execute(apiSync[0]).get();

                } catch (InterruptedException | ExecutionException e) {
                    callback.onComplete(false, "Error storing azure path for image to DB");
                }
            } else {
                if ("Provided image is not found on disk".equals(errorMessage)) {
                    callback.onComplete(false, String.format(
                            "Entry %s has a top-level image which no longer exists on disk",
                            risk.getLabelNumber()));
                } else {
                    callback.onComplete(false, errorMessage);
                }
            }
        }

        /**
         * true means nothing was pending, which ends the chain, and uploadSurvey's callback then
         * sends the JSON. false only reports progress, because either a store method carries the
         * chain on or an error has already been reported.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                callback.onComplete(true, "All images for this survey have been uploaded");
            } else {
                callback.onProgress(progressMessage);
            }
        }
    }

    /**
     * Sends the file at imagePath through uploadImage to "AzureImage". The callers treat
     * a non-empty filePath as success and otherwise read errorMessage.
     */
    private void uploadAzureImage(String imagePath, UploadCallback callback) {
        uploadImage(imagePath, "AzureImage", callback);
    }

    /**
     * Resolves path with getCanonicalFile, which removes "." and ".." parts, and accepts it only
     * when it lies inside the canonical photo directory. With the directory at /d/photos,
     * "/d/photos/a.jpg" passes, while "/d/photos/../a.jpg" becomes "/d/a.jpg" and throws. Because
     * the test includes the separator, "/d/photos2/a.jpg" is rejected as well.
     */
    private static File photoFile(String path) throws IOException {
        String base = ImageUtils.getPhotoDirectory().getCanonicalPath();
        File target = new File(path).getCanonicalFile();
        if (!target.getPath().startsWith(base + File.separator)) {
            throw new IOException("Image path is outside the photo directory");
        }
        return target;
    }

    /**
     * Builds, for example, "Survey/<uuid>?checkPermission=true" and passes it to checkPermission
     * with the caller's callback.
     */
    public void checkSurveyPermission(UUID surveyId, SyncCallback<Boolean> callbacks) {
        checkPermission(String.format("%s/%s?checkPermission=true",
                surveyPath, surveyId.toString()), callbacks);
    }

    @Override
    protected Appointment newModel() {
        return new Appointment();
    }

    /**
     * Only calls checkApiLevel with the callback, and moves no survey data itself.
     */
    public void syncSurveys(SyncCallback<Boolean> callback) {
        checkApiLevel(callback);
    }

    /**
     * Downloads surveys and their images, reporting any surveys that already exist on this device
     */
    public void downloadSurveys(SyncCallback<Boolean> callback) {
        // SurveyImportParser fills this with the SurveyID of each survey that is already stored.
        // finalCallback reads it after the image chain ends.
        ArrayList<Integer> existing = new ArrayList<>();

        // The image chain's result is passed through only when no survey was skipped. Otherwise
        // the outcome becomes false and lists the skipped IDs; for example, [12, 40] gives
        // "...already exist on this device: [12, 40]", even when every image was downloaded.
        SyncCallback<Boolean> finalCallback = new SyncCallback<Boolean>() {
            @Override
            public void onComplete(Boolean snapshot, String message) {
                if (existing.size() == 0) {
                    callback.onComplete(snapshot, message);
                } else {
                    callback.onComplete(false, "The following surveys could not be downloaded as " +
                            "they already exist on this device: " + existing.toString());
                }
            }

            @Override
            public void onProgress(String progress) {
                callback.onProgress(progress);
            }
        };

        // Receives the end of fetchRemoteList. Only the exact message "Result returned" starts the
        // image download; any other message ends the download as failed with that message.
        SyncCallback<List<Appointment>> rateListCallback = new SyncCallback<List<Appointment>>() {
            @Override
            public void onComplete(List<Appointment> snapshot, String message) {
                if ("Result returned".equals(message)) {
                    // The chain scans every risk and detail in the database, so images of surveys
                    // stored earlier that still lack a local file are fetched too.
                    new SurveyImageDownloadTask(username, password, requestQueue, database, baseUrl, finalCallback)
                            .execute();
                } else {
                    finalCallback.onComplete(false, message);
                }
            }

            @Override
            public void onProgress(String progress) {
                callback.onProgress(progress);
            }
        };
        // The parser shares existing with finalCallback, and importSurvey on that parser writes
        // each new survey while the list is parsed.
        fetchRemoteList(surveyPath, true, rateListCallback, false,
                new SurveyImportParser(this, existing));
    }

    /**
     * Runs the image chain first and only then uploadSurveyJson, so the JSON carries the remote
     * photo paths the chain stored. get() waits only for the first run's doInBackground; later
     * runs are started by the store methods, and the wrapped callback decides the next step.
     */
    public void uploadSurvey(UUID surveyId, Boolean saveAsCopy, SyncCallback<Boolean> callback) {
        callback.onProgress("Preparing to upload survey");
        try {
            new SurveyImageUploadTask(surveyId, database, saveAsCopy, new SyncCallback<Boolean>() {
                @Override
                public void onComplete(Boolean snapshot, String message) {
                    // snapshot is true only from onPostExecute, once a run finds no image pending.
                    if (snapshot) {
                        uploadSurveyJson(surveyId, saveAsCopy, callback);
                    } else {
                        callback.onComplete(false, message);
                    }
                }

                @Override
                public void onProgress(String progress) {
                    callback.onProgress(progress);
                }
            }).execute(this).get();

        } catch (InterruptedException | ExecutionException e) {
            // An interrupted wait or an exception from the first run gets the same message as a
            // failed JSON build.
            e.printStackTrace();
            callback.onComplete(false, context.getString(R.string.error_creating_survey_json));
        }
    }

    /**
     * Builds the payload on a background task and waits for it, then picks the URL and HTTP method
     * and sends the payload through postJson. removeLocalSurvey handles the response.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadSurveyJson(UUID surveyId, Boolean saveAsCopy, SyncCallback<Boolean> callback) {
        callback.onProgress("Uploading survey definition");
        JSONObject jsonPayload;
        Boolean isNew;
        try {
            // The calling thread blocks on get(). A null result means the survey was missing or
            // the build threw.
            SurveyJsonResult result = new SurveyJsonBuildTask(surveyId, saveAsCopy, database).execute().get();
            jsonPayload = result != null ? result.payload : null;
            isNew = result != null && result.isNew;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            callback.onComplete(false, context.getString(R.string.error_creating_survey_json));
            return;
        }
        // A null payload stops here, so no request is sent.
        if (jsonPayload == null) {
            callback.onComplete(false, context.getString(R.string.error_creating_survey_json));
        } else {
            // Switch calling URL and method depending on whether this is a new
            // entity or not. The local data is removed once the upload succeeds
            String url = surveyPath;
            // New surveys and copies go to the collection URL with POST. Existing surveys go to
            // the per-survey URL with PUT.
            int postMethod = Request.Method.POST;

            if (!isNew && !saveAsCopy) {
                // An existing survey sent without copying goes to PUT "Survey/<id>". A copy of the
                // same survey goes to POST "Survey" with fresh IDs in the body.
                url = String.format("%s/%s", surveyPath, surveyId.toString());
                postMethod = Request.Method.PUT;
            }

            // The outcome of the request goes to removeLocalSurvey, which touches the database
            // only on success. This holds for copies as well.
            postJson(jsonPayload, url, postMethod, (success, errorMessage) ->
                    removeLocalSurvey(surveyId, callback, success, errorMessage));
        }
    }

    /**
     * On success, calls deleteWithAllData for the survey on a background thread and reports
     * "Result returned" if that call did not throw. An exception there becomes "Unexpected
     * processing error" even though the upload itself succeeded. On failure, the request's message
     * is forwarded and the database is left as it is.
     */
    private void removeLocalSurvey(UUID surveyId, SyncCallback callback, boolean success, String message) {
        if (success) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        database.getSurveyDao().deleteWithAllData(surveyId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        callback.onComplete(true, "Result returned");
                    } else {
                        callback.onComplete(false, "Unexpected processing error");
                    }
                }
            }.execute();
        } else {
            callback.onComplete(false, message);
        }
    }

    /**
     * Stores one survey from server JSON, with its risks, details and remediations, assigned to
     * user u, and returns it. It returns null and writes nothing when a survey with the same ID is
     * already stored. ParseException and JSONException propagate to the caller, which here is
     * SurveyImportParser on the parse thread.
     */
    final Appointment importSurvey(AppDatabase database, JSONObject jsonObject, User u) throws ParseException, JSONException {
        SurveyDao surveyDao = database.getSurveyDao();
        AssignmentDao assignmentDao = database.getAssignmentDao();
        SurveyRiskDao riskDao = database.getSurveyRiskDao();
        SurveyRiskDetailDao surveyRiskDetailDao = database.getSurveyRiskDetailDao();
        RemediationBaseDao remediationBaseDao = database.getSurveyRiskDetailRemediationDao();

        // The engineer is always set to the importing user.
        Appointment survey = new Appointment().parse(jsonObject);
        survey.setEngineerId(u.getId());

        // The check uses the ID parsed from the JSON. A match skips the whole survey, including
        // its risks, and the parser records it as existing.
        if (surveyDao.getSurvey(survey.getId()) == null) {
            surveyDao.upsert(survey);

            // Records an assignment of this survey to the user, with the survey's status, the
            // current time and a fresh random ID.
            assignmentDao.setAssignment(survey.getId(), survey.getStatusId(), u.getId(),
                    new Date(), UUID.randomUUID());

            // Collects the ID of each risk written for this survey, for the deleteAllExcept call
            // once all risks are stored.
            List<UUID> uuids = new ArrayList<>();
            // A missing or null "Risks" key leaves uuids empty, so deleteAllExcept below receives
            // an empty list.
            if (!jsonObject.isNull("Risks")) {
                JSONArray risks = jsonObject.getJSONArray("Risks");
                for (int j = 0; j < risks.length(); j++) {
                    JSONObject riskObj = risks.getJSONObject(j);
                    DoorLabel risk = new DoorLabel().parse(riskObj);
                    // The parent link comes from the survey just stored, not from the risk JSON.
                    risk.setSurveyId(survey.getId());
                    riskDao.upsert(risk);

                    uuids.add(risk.getId());

                    List<UUID> riskDetailUUIDs = new ArrayList<>();
                    if (!riskObj.isNull("Details")) {
                        JSONArray riskDetails = riskObj.getJSONArray("Details");
                        for (int i = 0; i < riskDetails.length(); i++) {
                            JSONObject riskDetail = riskDetails.getJSONObject(i);
                            SurveyRiskDetail entity = new SurveyRiskDetail().parse(riskDetail);
                            // Details are linked to their risk the same way, by the ID just
                            // stored.
                            entity.setSurveyRiskId(risk.getId());
                            surveyRiskDetailDao.upsert(entity);
                            riskDetailUUIDs.add(entity.getId());

                            // Remediations
                            UUID detailId = entity.getId();
                            // This runs before the inserts below, so the remediations stored for
                            // this detail are those in this JSON. Each new row gets a random ID,
                            // because the JSON carries only definition IDs.
                            remediationBaseDao.deleteByApiId(detailId);
                            if (!riskDetail.isNull("Remediations")) {
                                JSONArray remArray = riskDetail.getJSONArray("Remediations");
                                for (int k = 0; k < remArray.length(); k++) {
                                    // getInt throws JSONException for an entry it cannot read as
                                    // an int, and that ends the import of this survey.
                                    int defnId = remArray.getInt(k);
                                    SurveyRiskDetailRemediation entity2 = new SurveyRiskDetailRemediation();
                                    entity2.setId(UUID.randomUUID());
                                    entity2.setRemediationDefnId(defnId);
                                    entity2.setSurveyRiskDetailApiId(detailId);
                                    remediationBaseDao.upsert(entity2);
                                }
                            }
                        }
                    }
                    // Runs once per risk, after all its details are stored, with the IDs just
                    // written.
                    surveyRiskDetailDao.deleteAllExcept(risk.getId(), riskDetailUUIDs);
                }
            }
            // Runs after the risk loop with every risk ID stored for this survey. With no risks,
            // it gets an empty list.
            riskDao.deleteAllExcept(survey.getId(), uuids);
            return survey;
        } else {
            return null;
        }
    }

    /**
     * Downloads at most one image per run, across every risk and detail stored on the device. A
     * started fetch leads to a save task, which starts a new run. A run returns true only when no
     * risk or detail has an image left to fetch.
     */
    private static class SurveyImageDownloadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * surveyId and surveyPath hold the first two constructor arguments and are only passed on,
         * to fetchImage and to each save or error task.
         */
        private final String surveyId;
        private final String surveyPath;
        private final AppDatabase database;
        private final SyncCallback<Boolean> callback;
        private final RequestQueue apiClient;
        private final String baseUrl;
        /**
         * Set for the step where the run stopped, and shown through onProgress whenever the run
         * returns false.
         */
        private String progressMessage;

        SurveyImageDownloadTask(String username, String password, RequestQueue apiClient,
                                AppDatabase database, String baseUrl,
                                SyncCallback<Boolean> callback) {
            this.surveyId = username;
            this.surveyPath = password;
            this.apiClient = apiClient;
            this.database = database;
            this.baseUrl = baseUrl;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Reads every risk in the database, not the risks of one survey, and reads them
                // fresh on each run, so local paths written by the previous save task are seen.
                List<DoorLabel> risks = database.getSurveyRiskDao().findAll();
                for (DoorLabel risk : risks) {
                    progressMessage = String.format(ApiEndpoints.LOCALE,
                            "Downloading risk images. %d remaining", risks.size());

                    // An image qualifies when its local reference is empty and its remote path is
                    // set. The next run skips this slot only if the save task's DAO update has
                    // made getLocalPhotoLabelPath() non-empty.
                    if (TextUtils.isEmpty(risk.getLocalPhotoLabelPath()) && !TextUtils.isEmpty(risk.getPhotoBeforePath())) {
                        // fileName is both the query value and, in the save task, the name of the
                        // file written under the photo directory.
                        String fileName = risk.getPhotoBeforePath();

                        // The URL is baseUrl, then "AzureImage?fileName=", then the encoded name.
                        // For example, "a b.jpg" is sent as fileName=a%20b.jpg.
                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueRiskBeforeImage(fileName, risk, bitmap);
                                });
                        // Returns at once. The lambda passes the bitmap to a queue method, which
                        // starts the save task that begins the next run.
                        return false;
                    } else if (TextUtils.isEmpty(risk.getLocalPhotoAfterPath()) && !TextUtils.isEmpty(risk.getPhotoAfterPath())) {
                        String fileName = risk.getPhotoAfterPath();

                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueRiskAfterImage(fileName, risk, bitmap);
                                });
                        return false;
                    } else if (TextUtils.isEmpty(risk.getLocalIdentifyingPhotoBeforePath()) && !TextUtils.isEmpty(risk.getIdentifyingPhotoBeforePath())) {
                        String fileName = risk.getIdentifyingPhotoBeforePath();

                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueRiskIdentifyingBeforeImage(fileName, risk, bitmap);
                                });
                        return false;
                    } else if (TextUtils.isEmpty(risk.getLocalIdentifyingPhotoAfterPath()) && !TextUtils.isEmpty(risk.getIdentifyingPhotoAfterPath())) {
                        String fileName = risk.getIdentifyingPhotoAfterPath();

                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueRiskIdentifyingAfterImage(fileName, risk, bitmap);
                                });
                        return false;
                    }
                }

                // Details are also read across the whole database on each run.
                List<SurveyRiskDetail> riskDetails = database.getSurveyRiskDetailDao().findAll();
                Iterator<SurveyRiskDetail> iterator = riskDetails.iterator();
                // Each run handles the first detail that still has an image to fetch
                while (iterator.hasNext()) {
                    SurveyRiskDetail detail = iterator.next();
                    progressMessage = String.format(ApiEndpoints.LOCALE,
                            "Downloading risk detail images. %d or fewer remaining", riskDetails.size() * 2);

                    if (TextUtils.isEmpty(detail.getLocalPhotoBeforePath()) && !TextUtils.isEmpty(detail.getPhotoBeforePath())) {

                        String fileName = detail.getPhotoBeforePath();

                        // Fetch image from server
                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueDetailBeforeImage(fileName, detail, bitmap);
                                });
                        // Fetch only one image per async task
                        return false;
                    }

                    if (TextUtils.isEmpty(detail.getLocalPhotoAfterPath()) && !TextUtils.isEmpty(detail.getPhotoAfterPath())) {
                        String fileName = detail.getPhotoAfterPath();

                        // Fetch image from server
                        fetchImage(surveyId, surveyPath, apiClient, database,
                                String.format("%sAzureImage?fileName=%s",
                                        baseUrl,
                                        Uri.encode(fileName)),
                                (Bitmap bitmap) -> {
                                    queueDetailAfterImage(fileName, detail, bitmap);
                                });
                        // Fetch only one image per async task
                        return false;
                    }
                }
                // true only when neither loop found an image to fetch.
                return true;
            } catch (Exception ex) {
                // The failure is reported here, and onPostExecute still follows with false and
                // passes progressMessage to onProgress.
                callback.onComplete(false, "processing error");
                return false;
            }
        }

        /**
         * Unlike the other queue methods, a null bitmap for the before photo does not end the
         * download. RiskImageErrorTask calls updatePhotoBeforePath with null and restarts the
         * scan, and the next run skips this slot if getPhotoBeforePath is then empty.
         */
        private void queueRiskBeforeImage(String fileName, DoorLabel risk, Bitmap bitmap) {
            if (bitmap != null) {
                new RiskBeforeImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, risk.getId(), bitmap, callback).execute();
            } else {
                new RiskImageErrorTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, risk.getId(), callback).execute();
            }
        }

        private void queueRiskAfterImage(String fileName, DoorLabel risk, Bitmap bitmap) {
            // In this and the queue methods below, a null bitmap ends the download with an error.
            if (bitmap != null) {
                new RiskAfterImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, risk.getId(), bitmap, callback).execute();
            } else {
                callback.onComplete(false, "Could not download image " + fileName);
            }
        }

        private void queueRiskIdentifyingBeforeImage(String fileName, DoorLabel risk, Bitmap bitmap) {
            if (bitmap != null) {
                new RiskIdentifyingBeforeImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, risk.getId(), bitmap, callback).execute();
            } else {
                callback.onComplete(false, "Could not download image " + fileName);
            }
        }

        private void queueRiskIdentifyingAfterImage(String fileName, DoorLabel risk, Bitmap bitmap) {
            if (bitmap != null) {
                new RiskIdentifyingAfterImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, risk.getId(), bitmap, callback).execute();
            } else {
                callback.onComplete(false, "Could not download image " + fileName);
            }
        }

        private void queueDetailBeforeImage(String fileName, SurveyRiskDetail detail, Bitmap bitmap) {
            if (bitmap != null) {
                new RiskDetailBeforeImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, detail.getId(), bitmap, callback).execute();
            } else {
                callback.onComplete(false, "Could not download image " + fileName);
            }
        }

        private void queueDetailAfterImage(String fileName, SurveyRiskDetail detail, Bitmap bitmap) {
            if (bitmap != null) {
                new RiskDetailAfterImageTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, fileName, detail.getId(), bitmap, callback).execute();
            } else {
                callback.onComplete(false, "Could not download image " + fileName);
            }
        }

        /**
         * true ends the chain with success. false reports progress while a fetch is in flight, or
         * follows the failure already reported in the catch.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                callback.onComplete(true, "All images for this survey have been downloaded");
            } else {
                callback.onProgress(progressMessage);
            }
        }
    }

    /**
     * Handles a failed before-photo fetch. It calls updatePhotoBeforePath with null for the risk,
     * then restarts the scan.
     */
    private static class RiskImageErrorTask extends AsyncTask<Void, Void, Boolean> {
        private final AppDatabase database;
        private final UUID riskId;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskImageErrorTask(String surveyId, String surveyPath, RequestQueue apiClient,
                           AppDatabase database, String baseUrl, UUID riskId,
                           SyncCallback<Boolean> callback) {
            this.database = database;
            this.riskId = riskId;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            try {
                // Returning true restarts the scan. Any exception makes onPostExecute end the
                // chain with "Unexpected processing error".
                database.getSurveyRiskDao().updatePhotoBeforePath(riskId, null);
                String message = String.format("Image error, image set to null for Risk %s", riskId.toString());
                Log.v("AfterDownloadRiskImageErrorAsync", message);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        /**
         * The new run gets the same arguments, so it continues the same chain with the same
         * callback.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient,
                        database, baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Writes a downloaded risk before photo into the photo directory and records the path through
     * updateLocalPhotoLabelPath. It then restarts the scan. A file name that escapes the
     * directory fails in photoFile and ends the chain with "Unexpected processing error".
     */
    private static class RiskBeforeImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskBeforeImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                            AppDatabase database, String baseUrl, String fileName, UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            // Joins the absolute photo directory and the server file name with "/"; a directory
            // /d/photos and the name "a.jpg" give "/d/photos/a.jpg". This string, not photoFile's
            // canonical form, is what the database records.
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            // photoFile checks the path before the stream opens, so a rejected name creates no
            // file. Its IOException reaches the catch below.
            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                // If COMPRESS_FORMAT is lossless, such as PNG, the quality value 95 is ignored.
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // The path is recorded after compress returns and before the stream is closed. The
                // later automatic close of the try-with-resources has no further effect.
                database.getSurveyRiskDao().updateLocalPhotoLabelPath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk %s updated in DB", riskId.toString());
                Log.v("AfterDownloadRiskImageAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Clearing the reference lets the bitmap be collected while the task object itself
                // is still referenced.
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A fresh scan starts, and it moves past this slot once the recorded local path is
            // non-empty.
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Same as RiskBeforeImageTask for the after photo. The path is recorded through
     * updateLocalPhotoAfterPath.
     */
    private static class RiskAfterImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskAfterImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                           AppDatabase database, String baseUrl, String fileName,
                           UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            // Same path rule as the before photo, so a name that leaves the photo directory fails
            // here as well.
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // Only the after-photo column is written, so the next run goes on to the
                // identifying photos of the same risk.
                database.getSurveyRiskDao().updateLocalPhotoAfterPath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk %s updated in DB", riskId.toString());
                Log.v("AfterDownloadRiskAfterImageAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Same as RiskBeforeImageTask for the identifying before photo. The path is recorded through
     * updateLocalIdentifyingPhotoBeforePath.
     */
    private static class RiskIdentifyingBeforeImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskIdentifyingBeforeImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                                       AppDatabase database, String baseUrl, String fileName,
                                       UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            // Same rule as the other save tasks: the directory and the name are joined with "/",
            // then checked by photoFile.
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // Once the identifying before path is recorded, the next run checks the
                // identifying after slot of this risk.
                database.getSurveyRiskDao().updateLocalIdentifyingPhotoBeforePath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk %s updated in DB", riskId.toString());
                Log.v("AfterDownloadIdentifyingImageAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Same as RiskBeforeImageTask for the identifying after photo. The path is recorded through
     * updateLocalIdentifyingPhotoAfterPath.
     */
    private static class RiskIdentifyingAfterImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskIdentifyingAfterImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                                      AppDatabase database, String baseUrl, String fileName,
                                      UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            // The file name comes from the risk's identifying after path on the server.
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // This is the last risk slot, so the next run moves on to the next risk or to the
                // details.
                database.getSurveyRiskDao().updateLocalIdentifyingPhotoAfterPath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk %s updated in DB", riskId.toString());
                Log.v("AfterDownloadIdentifyingImageAfterAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Same flow for a detail's before photo. riskId holds the detail's ID, because
     * queueDetailBeforeImage passes detail.getId(). The path is recorded through
     * updateLocalPhotoBeforePath.
     */
    private static class RiskDetailBeforeImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskDetailBeforeImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                                  AppDatabase database, String baseUrl, String fileName,
                                  UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // Uses the detail DAO, so riskId must be the detail's ID here, as
                // queueDetailBeforeImage passes.
                database.getSurveyRiskDetailDao().updateLocalPhotoBeforePath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk Detail %s updated in DB", riskId.toString());
                Log.v("AfterDownloadDetailBeforeImageAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }

    /**
     * Same flow for a detail's after photo. riskId holds the detail's ID, and the path is recorded
     * through updateLocalPhotoAfterPath.
     */
    private static class RiskDetailAfterImageTask extends AsyncTask<Void, Void, Boolean> {
        private final String fileName;
        private final UUID riskId;
        private final AppDatabase database;
        private Bitmap bitmap;
        private final RequestQueue apiClient;
        private final String surveyId;
        private final String surveyPath;
        private final String baseUrl;
        private final SyncCallback<Boolean> callback;

        RiskDetailAfterImageTask(String surveyId, String surveyPath, RequestQueue apiClient,
                                 AppDatabase database, String baseUrl, String fileName,
                                 UUID riskId, Bitmap bitmap, SyncCallback<Boolean> callback) {
            this.database = database;
            this.fileName = fileName;
            this.riskId = riskId;
            this.bitmap = bitmap;
            this.callback = callback;
            this.surveyId = surveyId;
            this.surveyPath = surveyPath;
            this.apiClient = apiClient;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Boolean doInBackground(Void... objects) {
            String saveFileName = ImageUtils.getPhotoDirectory().getAbsolutePath() + "/" + fileName;

            try (FileOutputStream out = new FileOutputStream(photoFile(saveFileName))) {
                String message;
                bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, out);
                // The detail's after slot is the last one a scan checks for a detail, so the next
                // run goes on to the next detail.
                database.getSurveyRiskDetailDao().updateLocalPhotoAfterPath(riskId, saveFileName);
                out.close();
                message = String.format("Image saved to disk and  Risk Detail %s updated in DB", riskId.toString());
                Log.v("AfterDownloadDetailAfterImageAsync", message);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                // When this was the last pending image, the new run returns true and reports that
                // all images have been downloaded.
                new SurveyImageDownloadTask(surveyId, surveyPath, apiClient, database,
                        baseUrl, callback).execute();
            } else {
                callback.onComplete(false, "Unexpected processing error");
            }
        }
    }
}

/*
 * Turns one door survey JSON record into a DoorLabel. parse copies flat strings, booleans and
 * integer references, reduces five nested lookup objects to their ID, and returns a new object
 * without touching the receiver. Values that parse does not read, such as the local photo paths,
 * surveyId and updatedLocally, are set afterwards through setters. Required values are checked
 * with Objects.requireNonNull, so a record missing one throws NullPointerException and no label is
 * returned.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

/**
 * Door survey record keyed by UUID. References to other records are held only as integer IDs, with
 * nested JSON objects reduced to their ID. parse never reads the local photo paths or surveyId, so
 * those stay null on a freshly parsed label. The boxed Integer and Boolean fields use null to mean
 * no value was given.
 */
public class DoorLabel extends UuidEntity<DoorLabel> {
    /**
     * The four local* path fields change only through their setters. The four server path fields
     * are filled by parse from JSON keys named like the field; for example, photoAfterPath comes
     * from PhotoAfterPath.
     */
    private String localPhotoLabelPath;
    private String photoBeforePath;
    private String localPhotoAfterPath;
    private String photoAfterPath;
    private String localIdentifyingPhotoBeforePath;
    private String identifyingPhotoBeforePath;
    private String localIdentifyingPhotoAfterPath;
    private String identifyingPhotoAfterPath;
    /**
     * Written as java.util.UUID because UUID is not imported in this file, and its getter and
     * setter use the same full name.
     */
    private java.util.UUID surveyId;
    /**
     * Required: parse passes Location through requireNonNull, so every parsed label has a non-null
     * location.
     */
    private String location;
    private Boolean noAccess;
    /**
     * Filled from the ID inside the nested FireRating object. It is left null when FireRating is
     * absent or JSON null.
     */
    private Integer fireRatingId;
    private Integer plugLabelId;
    private Boolean identificationLabel;
    /**
     * Read from the flat MaintenanceLabel key, not from a nested object or a key ending in ID.
     * There is no null check, so whatever the helper returns, null included, is stored.
     */
    private Integer maintenanceLabelId;
    /**
     * Required: LabelNumber goes through requireNonNull, so a parsed label always has a number.
     */
    private Integer labelNumber;
    private Integer gradeLabelFittedId;
    private Integer acceptedRepairTechniqueId;
    private Boolean replace;
    private Integer installationGuidanceUsedId;
    private Integer infillTypeId;
    private Integer frameFixingDetailId;
    private Integer substrateConditionId;
    private Boolean newDoorCertified;
    private Boolean architraveSurvey;
    /**
     * Kept as free text from ApertureSize rather than as numbers, and stored without a null check.
     */
    private String apertureSize;
    private String positionVerification;
    private Integer intendedFireResistancePeriodId;
    private String fireRatedRisk;
    private String approvedRemedialWork;
    private String componentManufacturer;
    /**
     * Taken from the server's Updated key with no null check, so a parsed label may carry a null
     * updated.
     */
    private Date updated;
    /**
     * Kept apart from updated: parse fills updated from JSON and clears this one, and setting
     * either field never changes the other.
     */
    private Date updatedLocally;
    /**
     * Defaults to "" rather than null, and parse keeps that rule by turning a null note into "".
     * As a result, getEngineersNotes returns null only if setEngineersNotes(null) was called
     * directly.
     */
    private String engineersNotes = "";

    public String getLocation() {
        return location;
    }

    public Integer getMaintenanceLabelId() {
        return maintenanceLabelId;
    }

    public Boolean getNewDoorCertified() {
        return newDoorCertified;
    }

    public Boolean getNoAccess() {
        return noAccess;
    }

    public Integer getPlugLabelId() {
        return plugLabelId;
    }

    public String getPositionVerification() {
        return positionVerification;
    }

    public Boolean getReplace() {
        return replace;
    }

    public Integer getSubstrateConditionId() {
        return substrateConditionId;
    }

    public java.util.UUID getSurveyId() {
        return surveyId;
    }

    public Date getUpdatedLocally() {
        return updatedLocally;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getApertureSize() {
        return apertureSize;
    }

    public String getApprovedRemedialWork() {
        return approvedRemedialWork;
    }

    public Boolean getArchitraveSurvey() {
        return architraveSurvey;
    }

    public Integer getAcceptedRepairTechniqueId() {
        return acceptedRepairTechniqueId;
    }

    public String getIdentifyingPhotoAfterPath() {
        return identifyingPhotoAfterPath;
    }

    public String getIdentifyingPhotoBeforePath() {
        return identifyingPhotoBeforePath;
    }

    public String getPhotoAfterPath() {
        return photoAfterPath;
    }

    public String getPhotoBeforePath() {
        return photoBeforePath;
    }

    public String getComponentManufacturer() {
        return componentManufacturer;
    }

    public String getEngineersNotes() {
        return engineersNotes;
    }

    public String getFireRatedRisk() {
        return fireRatedRisk;
    }

    public Integer getFireRatingId() {
        return fireRatingId;
    }

    public Integer getFrameFixingDetailId() {
        return frameFixingDetailId;
    }

    public Integer getGradeLabelFittedId() {
        return gradeLabelFittedId;
    }

    public Boolean getIdentificationLabel() {
        return identificationLabel;
    }

    public Integer getInfillTypeId() {
        return infillTypeId;
    }

    public Integer getInstallationGuidanceUsedId() {
        return installationGuidanceUsedId;
    }

    public Integer getIntendedFireResistancePeriodId() {
        return intendedFireResistancePeriodId;
    }

    public Integer getLabelNumber() {
        return labelNumber;
    }

    public String getLocalIdentifyingPhotoAfterPath() {
        return localIdentifyingPhotoAfterPath;
    }

    public String getLocalIdentifyingPhotoBeforePath() {
        return localIdentifyingPhotoBeforePath;
    }

    public String getLocalPhotoAfterPath() {
        return localPhotoAfterPath;
    }

    public String getLocalPhotoLabelPath() {
        return localPhotoLabelPath;
    }

    /**
     * Reads flat values first, then the five optional nested lookups, then three flat ID keys. The
     * required values are Location, ID, LabelNumber and the inner ID of each nested object that is
     * present. Because every check throws before the return, a caller never receives a half-filled
     * label.
     */
    @Override
    public DoorLabel parse(JSONObject jsonObject) throws ParseException, JSONException {
        DoorLabel doorLabel = new DoorLabel();
        doorLabel.setLocation(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Location")));
        doorLabel.setNoAccess(JsonUtils.getBoolean(jsonObject, "NoAccess"));
        doorLabel.setId(Objects.requireNonNull(JsonUtils.getNullableUuid(jsonObject, "ID")));
        doorLabel.setPlugLabelId(JsonUtils.getNullableInt(jsonObject, "PlugLabelID"));
        doorLabel.setLocation(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Location")));
        doorLabel.setLabelNumber(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "LabelNumber")));
        doorLabel.setReplace(JsonUtils.getBoolean(jsonObject, "Replace"));
        doorLabel.setIdentificationLabel(JsonUtils.getBoolean(jsonObject, "IdentificationLabel"));
        doorLabel.setMaintenanceLabelId(JsonUtils.getNullableInt(jsonObject, "MaintenanceLabel"));
        doorLabel.setNewDoorCertified(JsonUtils.getBoolean(jsonObject, "NewDoorCertified"));
        doorLabel.setArchitraveSurvey(JsonUtils.getBoolean(jsonObject, "ArchitraveSurvey"));
        // The key read is EngineersNote. A null from the helper becomes "", so the field's
        // non-null default survives parsing.
        var notes = JsonUtils.getNullableString(jsonObject, "EngineersNote");
        doorLabel.setEngineersNotes(notes == null ? "" : notes);
        doorLabel.setApertureSize(JsonUtils.getNullableString(jsonObject, "ApertureSize"));
        doorLabel.setPositionVerification(JsonUtils.getNullableString(jsonObject, "PositionVerification"));
        doorLabel.setComponentManufacturer(JsonUtils.getNullableString(jsonObject, "ComponentManufacturer"));
        doorLabel.setFireRatedRisk(JsonUtils.getNullableString(jsonObject, "FireRatedRisk"));
        doorLabel.setApprovedRemedialWork(JsonUtils.getNullableString(jsonObject, "ApprovedRemedialWork"));
        // These four keys fill only the server paths. A freshly parsed label therefore has null
        // local paths, and any local paths still needed from an earlier label have to be copied
        // across with the setters.
        doorLabel.setPhotoBeforePath(JsonUtils.getNullableString(jsonObject, "PhotoBeforePath"));
        doorLabel.setPhotoAfterPath(JsonUtils.getNullableString(jsonObject, "PhotoAfterPath"));
        doorLabel.setIdentifyingPhotoBeforePath(JsonUtils.getNullableString(jsonObject, "IdentifyingPhotoBeforePath"));
        doorLabel.setIdentifyingPhotoAfterPath(JsonUtils.getNullableString(jsonObject, "IdentifyingPhotoAfterPath"));
        // getDate may throw ParseException, which parse declares and passes to the caller
        // unchanged.
        doorLabel.setUpdated(JsonUtils.getDate(jsonObject, "Updated"));
        // updatedLocally is not taken from the JSON. Every freshly parsed label has none.
        doorLabel.setUpdatedLocally(null);

        // Each of these five lookups is optional as a whole, but once present it must carry an ID.
        // For example, {"FireRating": {"ID": 3}} gives fireRatingId 3, while {"FireRating": null}
        // leaves it null.
        if (!jsonObject.isNull("FireRating")) {
            doorLabel.setFireRatingId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("FireRating"), "ID")));
        }
        if (!jsonObject.isNull("GradeLabelFitted")) {
            doorLabel.setGradeLabelFittedId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("GradeLabelFitted"), "ID")));
        }
        if (!jsonObject.isNull("AcceptedRepairTechnique")) {
            doorLabel.setAcceptedRepairTechniqueId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("AcceptedRepairTechnique"), "ID")));
        }
        if (!jsonObject.isNull("IntendedFireResistancePeriod")) {
            doorLabel.setIntendedFireResistancePeriodId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("IntendedFireResistancePeriod"), "ID")));
        }
        if (!jsonObject.isNull("InstallationGuidanceUsed")) {
            doorLabel.setInstallationGuidanceUsedId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject.getJSONObject("InstallationGuidanceUsed"), "ID")));
        }
        // These three references are read from flat keys ending in ID, not from nested objects,
        // and are not checked, so each may be null on a parsed label.
        doorLabel.setInfillTypeId(JsonUtils.getNullableInt(jsonObject, "InfillTypeID"));
        doorLabel.setFrameFixingDetailId(JsonUtils.getNullableInt(jsonObject, "FrameFixingDetailID"));
        doorLabel.setSubstrateConditionId(JsonUtils.getNullableInt(jsonObject, "SubstrateConditionID"));
        return doorLabel;
    }

    public void setApertureSize(String apertureSize) {
        this.apertureSize = apertureSize;
    }

    public void setApprovedRemedialWork(String approvedRemedialWork) {
        this.approvedRemedialWork = approvedRemedialWork;
    }

    public void setArchitraveSurvey(Boolean architraveSurvey) {
        this.architraveSurvey = architraveSurvey;
    }

    public void setAcceptedRepairTechniqueId(Integer acceptedRepairTechniqueId) {
        this.acceptedRepairTechniqueId = acceptedRepairTechniqueId;
    }

    public void setIdentifyingPhotoAfterPath(String identifyingPhotoAfterPath) {
        this.identifyingPhotoAfterPath = identifyingPhotoAfterPath;
    }

    public void setIdentifyingPhotoBeforePath(String identifyingPhotoBeforePath) {
        this.identifyingPhotoBeforePath = identifyingPhotoBeforePath;
    }

    public void setPhotoAfterPath(String photoAfterPath) {
        this.photoAfterPath = photoAfterPath;
    }

    public void setPhotoBeforePath(String photoBeforePath) {
        this.photoBeforePath = photoBeforePath;
    }

    public void setComponentManufacturer(String componentManufacturer) {
        this.componentManufacturer = componentManufacturer;
    }

    public void setEngineersNotes(String engineersNotes) {
        this.engineersNotes = engineersNotes;
    }

    public void setFireRatedRisk(String fireRatedRisk) {
        this.fireRatedRisk = fireRatedRisk;
    }

    public void setFireRatingId(Integer fireRatingId) {
        this.fireRatingId = fireRatingId;
    }

    public void setFrameFixingDetailId(Integer frameFixingDetailId) {
        this.frameFixingDetailId = frameFixingDetailId;
    }

    public void setGradeLabelFittedId(Integer gradeLabelFittedId) {
        this.gradeLabelFittedId = gradeLabelFittedId;
    }

    public void setIdentificationLabel(Boolean identificationLabel) {
        this.identificationLabel = identificationLabel;
    }

    public void setInfillTypeId(Integer infillTypeId) {
        this.infillTypeId = infillTypeId;
    }

    public void setInstallationGuidanceUsedId(Integer installationGuidanceUsedId) {
        this.installationGuidanceUsedId = installationGuidanceUsedId;
    }

    public void setIntendedFireResistancePeriodId(Integer intendedFireResistancePeriodId) {
        this.intendedFireResistancePeriodId = intendedFireResistancePeriodId;
    }

    public void setLabelNumber(Integer labelNumber) {
        this.labelNumber = labelNumber;
    }

    public void setLocalIdentifyingPhotoAfterPath(String localIdentifyingPhotoAfterPath) {
        this.localIdentifyingPhotoAfterPath = localIdentifyingPhotoAfterPath;
    }

    public void setLocalIdentifyingPhotoBeforePath(String localIdentifyingPhotoBeforePath) {
        this.localIdentifyingPhotoBeforePath = localIdentifyingPhotoBeforePath;
    }

    public void setLocalPhotoAfterPath(String localPhotoAfterPath) {
        this.localPhotoAfterPath = localPhotoAfterPath;
    }

    public void setLocalPhotoLabelPath(String localPhotoLabelPath) {
        this.localPhotoLabelPath = localPhotoLabelPath;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMaintenanceLabelId(Integer maintenanceLabelId) {
        this.maintenanceLabelId = maintenanceLabelId;
    }

    public void setNewDoorCertified(Boolean newDoorCertified) {
        this.newDoorCertified = newDoorCertified;
    }

    public void setNoAccess(Boolean noAccess) {
        this.noAccess = noAccess;
    }

    public void setPlugLabelId(Integer plugLabelId) {
        this.plugLabelId = plugLabelId;
    }

    public void setPositionVerification(String positionVerification) {
        this.positionVerification = positionVerification;
    }

    public void setReplace(Boolean replace) {
        this.replace = replace;
    }

    public void setSubstrateConditionId(Integer substrateConditionId) {
        this.substrateConditionId = substrateConditionId;
    }

    public void setSurveyId(java.util.UUID surveyId) {
        this.surveyId = surveyId;
    }

    public void setUpdatedLocally(Date updatedLocally) {
        this.updatedLocally = updatedLocally;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}

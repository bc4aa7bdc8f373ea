/*
 * Holds one detail of a survey risk, filled either from server JSON or by edits on the device, and
 * decides whether the detail is complete enough to pass. parse copies the server's fields, the
 * nested ART number and detail definition ids, and the Updated time into a new instance. It leaves
 * the local photo paths and the survey risk id for other code to set. isValid weighs the
 * acceptable flag, the details text, the local photo paths and the ART number against flags and a
 * Location supplied by the caller.
 */
package uk.co.velnelix.panacheapp.room.entity;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;
import uk.co.velnelix.panacheapp.room.entities.Location;

public class SurveyRiskDetail extends UuidEntity<SurveyRiskDetail> {

    private UUID surveyRiskId;

    private Boolean acceptable;

    private String repairDescription;

    private String details;

    private Integer artNumberId;

    private Integer detailDefinitionId;

    /**
     * Server-side photo paths; isValid never reads them.
     */
    private String photoBeforePath;

    private String photoAfterPath;

    /**
     * Set only through setters and never by parse; these are the paths isValid checks.
     */
    private String localPhotoBeforePath;

    private String localPhotoAfterPath;

    /**
     * Null means no local change is recorded; updated holds the server's Updated time.
     */
    private Date updatedLocally;

    private Date updated;

    public void setSurveyRiskId(UUID surveyRiskId) { this.surveyRiskId = surveyRiskId; }

    public void setUpdatedLocally(Date updatedLocally) { this.updatedLocally = updatedLocally; }

    public void setUpdated(Date updated) { this.updated = updated; }

    /**
     * A detail passes outright when it is acceptable, or when its risk is replaced or has no
     * access. Otherwise it needs details, a local before photo outside remediation, and a local
     * after photo in remediation unless afterPhotoOptional is set. It also needs an ART number
     * when the definition lists ART numbers.
     */
    public boolean isValid(boolean remediation, Location location, boolean replace, boolean noAccess, boolean afterPhotoOptional) {
        if (getAcceptable() || replace || noAccess)
            return true;

        //we need a details
        if (TextUtils.isEmpty(getDetails()))
            return false;

        //outside remediation a local before photo is required
        if (!remediation && TextUtils.isEmpty(getLocalPhotoBeforePath()))
            return false;

        // Outside remediation only the before photo is checked, and in remediation only the after
        // photo, so each call requires at most one photo. For example, remediation true,
        // afterPhotoOptional false, details set and no local after photo returns false.
        if (!afterPhotoOptional && remediation && TextUtils.isEmpty(getLocalPhotoAfterPath()))
            return false;

        // location is read only when no ART number is set, and then only for the size of its
        // artNumbers list. An empty list lets a detail with no ART number pass.
        if (getArtNumberId() == null)
            if (location.artNumbers.size() > 0)
                return false;

        return true;
    }

    public Boolean getAcceptable() { return acceptable; }

    public Integer getArtNumberId() { return artNumberId; }

    public String getPhotoAfterPath() { return photoAfterPath; }

    public String getPhotoBeforePath() { return photoBeforePath; }

    public Integer getDetailDefinitionId() { return detailDefinitionId; }

    public String getDetails() { return details; }

    public String getLocalPhotoAfterPath() { return localPhotoAfterPath; }

    public String getLocalPhotoBeforePath() { return localPhotoBeforePath; }

    public String getRepairDescription() { return repairDescription; }

    public UUID getSurveyRiskId() { return surveyRiskId; }

    public Date getUpdatedLocally() { return updatedLocally; }

    public Date getUpdated() { return updated; }

    @Override
    public SurveyRiskDetail parse(JSONObject where) throws ParseException, JSONException {
        SurveyRiskDetail riskDetail = new SurveyRiskDetail();
        // ID is set as read, with no null check.
        riskDetail.setId(JsonUtils.getNullableUuid(where, "ID"));
        riskDetail.setAcceptable(JsonUtils.getNullableBoolean(where, "Acceptable"));
        riskDetail.setRepairDescription(JsonUtils.getNullableString(where, "RepairDescription"));
        riskDetail.setDetails(JsonUtils.getNullableString(where, "Details"));
        // isNull is true for both a missing key and a JSON null, so either case leaves artNumberId
        // null instead of making getJSONObject throw.
        if (!where.isNull("ARTNumber"))
            riskDetail.setArtNumberId(JsonUtils.getNullableInt(where.getJSONObject("ARTNumber"), "ID"));
        // The same guard applies to DetailDefinition, whose nested ID becomes detailDefinitionId.
        if (!where.isNull("DetailDefinition"))
            riskDetail.setDetailDefinitionId(JsonUtils.getNullableInt(where.getJSONObject("DetailDefinition"), "ID"));
        riskDetail.setPhotoBeforePath(JsonUtils.getNullableString(where, "PhotoBeforePath"));
        riskDetail.setPhotoAfterPath(JsonUtils.getNullableString(where, "PhotoAfterPath"));
        riskDetail.setUpdated(JsonUtils.getDate(where, "Updated"));
        // A parsed detail has no local change.
        riskDetail.setUpdatedLocally(null);
        return riskDetail;
    }

    public void setAcceptable(Boolean acceptable) { this.acceptable = acceptable; }

    public void setArtNumberId(Integer artNumberId) { this.artNumberId = artNumberId; }

    public void setPhotoAfterPath(String photoAfterPath) { this.photoAfterPath = photoAfterPath; }

    public void setPhotoBeforePath(String photoBeforePath) { this.photoBeforePath = photoBeforePath; }

    public void setDetailDefinitionId(Integer detailDefinitionId) { this.detailDefinitionId = detailDefinitionId; }

    public void setDetails(String details) { this.details = details; }

    public void setLocalPhotoAfterPath(String localPhotoAfterPath) { this.localPhotoAfterPath = localPhotoAfterPath; }

    public void setLocalPhotoBeforePath(String localPhotoBeforePath) { this.localPhotoBeforePath = localPhotoBeforePath; }

    public void setRepairDescription(String repairDescription) { this.repairDescription = repairDescription; }
}

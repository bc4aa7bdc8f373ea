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

    private UUID apiId;

    private Boolean acceptable;

    private String repairDescription;

    private String details;

    private Integer artNumberId;

    private Integer detailDefinitionId;

    private String photoBeforePath;

    private String photoAfterPath;

    private String localPhotoPath;

    private String azurePhotoPath;

    private Date removedDate;

    private Date updated;

    public void setApiId(UUID apiId) { this.apiId = apiId; }

    public void setRemovedDate(Date removedDate) { this.removedDate = removedDate; }

    public void setUpdated(Date updated) { this.updated = updated; }

    /**
     * A detail passes outright when it is acceptable, in an LVC survey or under readingB1.
     * Otherwise it needs details, a local photo without readingD, and an uploaded photo with
     * readingD unless readingB2ensure_no_image is set. It also needs an ART number when the
     * location lists items.
     */
    public boolean isValid(boolean readingD, Location location, boolean lvcSurvey, boolean readingB1, boolean readingB2ensure_no_image) {
        // acceptable is unboxed first, so it must be non-null whenever this is called.
        if (getAcceptable() || lvcSurvey || readingB1)
            return true;

        //we need a details
        if (TextUtils.isEmpty(getDetails()))
            return false;

        //without readingD a local photo is required
        if (!readingD && TextUtils.isEmpty(getLocalPhotoPath()))
            return false;

        if (!readingB2ensure_no_image && readingD && TextUtils.isEmpty(getAzurePhotoPath()))
            return false;

        // location is only read here, so it may be null when an earlier rule has already returned.
        if (getArtNumberId() == null)
            if (location.itemIds.size() > 0)
                return false;

        return true;
    }

    public Boolean getAcceptable() { return acceptable; }

    public Integer getArtNumberId() { return artNumberId; }

    public String getPhotoAfterPath() { return photoAfterPath; }

    public String getPhotoBeforePath() { return photoBeforePath; }

    public Integer getDetailDefinitionId() { return detailDefinitionId; }

    public String getDetails() { return details; }

    public String getAzurePhotoPath() { return azurePhotoPath; }

    public String getLocalPhotoPath() { return localPhotoPath; }

    public String getRepairDescription() { return repairDescription; }

    public UUID getApiId() { return apiId; }

    public Date getRemovedDate() { return removedDate; }

    public Date getUpdated() { return updated; }

    @Override
    public SurveyRiskDetail parse(JSONObject where) throws ParseException, JSONException {
        SurveyRiskDetail riskDetail = new SurveyRiskDetail();
        riskDetail.setId(JsonUtils.getNullableUuid(where, "ID"));
        riskDetail.setAcceptable(JsonUtils.getNullableBoolean(where, "Acceptable"));
        riskDetail.setRepairDescription(JsonUtils.getNullableString(where, "RepairDescription"));
        riskDetail.setDetails(JsonUtils.getNullableString(where, "Details"));
        // isNull is true for a missing key as well as for a JSON null, so either case leaves the
        // id null.
        if (!where.isNull("ARTNumber"))
            riskDetail.setArtNumberId(JsonUtils.getNullableInt(where.getJSONObject("ARTNumber"), "ID"));
        if (!where.isNull("DetailDefinition"))
            riskDetail.setDetailDefinitionId(JsonUtils.getNullableInt(where.getJSONObject("DetailDefinition"), "ID"));
        riskDetail.setPhotoBeforePath(JsonUtils.getNullableString(where, "PhotoBeforePath"));
        riskDetail.setPhotoAfterPath(JsonUtils.getNullableString(where, "PhotoAfterPath"));
        riskDetail.setUpdated(JsonUtils.getDate(where, "Updated"));
        // A parsed detail is never marked removed.
        riskDetail.setRemovedDate(null);
        return riskDetail;
    }

    public void setAcceptable(Boolean acceptable) { this.acceptable = acceptable; }

    public void setArtNumberId(Integer artNumberId) { this.artNumberId = artNumberId; }

    public void setPhotoAfterPath(String photoAfterPath) { this.photoAfterPath = photoAfterPath; }

    public void setPhotoBeforePath(String photoBeforePath) { this.photoBeforePath = photoBeforePath; }

    public void setDetailDefinitionId(Integer detailDefinitionId) { this.detailDefinitionId = detailDefinitionId; }

    public void setDetails(String details) { this.details = details; }

    public void setAzurePhotoPath(String azurePhotoPath) { this.azurePhotoPath = azurePhotoPath; }

    public void setLocalPhotoPath(String localPhotoPath) { this.localPhotoPath = localPhotoPath; }

    public void setRepairDescription(String repairDescription) { this.repairDescription = repairDescription; }
}

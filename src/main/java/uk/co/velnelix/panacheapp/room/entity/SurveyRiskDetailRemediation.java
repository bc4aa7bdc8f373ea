/*
 * Links one survey risk detail, by its UUID, to one remediation definition id, in the shape of the
 * SurveyRiskDetailRemediation table created by the 6 to 7 migration. parse reads a new instance
 * from JSON.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class SurveyRiskDetailRemediation extends UuidEntity<SurveyRiskDetailRemediation> {

    private UUID surveyRiskDetailApiID;

    private Integer remediationDefnId;

    public Integer getRemediationDefnId() { return remediationDefnId; }

    public UUID getSurveyRiskDetailApiId() { return surveyRiskDetailApiID; }

    /**
     * All three values are required: a null ID, SurveyRiskDetailApiID or RemediationDefnID makes
     * Objects.requireNonNull throw NullPointerException, so parse never returns a partly filled
     * link.
     */
    @Override
    public SurveyRiskDetailRemediation parse(JSONObject json) throws JSONException {
        SurveyRiskDetailRemediation item = new SurveyRiskDetailRemediation();
        item.setId(Objects.requireNonNull(JsonUtils.getNullableUuid(json, "ID")));
        item.setSurveyRiskDetailApiId(Objects.requireNonNull(JsonUtils.getNullableUuid(json, "SurveyRiskDetailApiID")));
        item.setRemediationDefnId(Objects.requireNonNull(JsonUtils.getNullableInt(json, "RemediationDefnID")));
        return item;
    }

    public void setRemediationDefnId(Integer remediationDefnId) { this.remediationDefnId = remediationDefnId; }

    public void setSurveyRiskDetailApiId(UUID surveyRiskDetailApiId) { this.surveyRiskDetailApiID = surveyRiskDetailApiId; }

}

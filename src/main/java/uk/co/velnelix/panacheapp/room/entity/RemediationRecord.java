/*
 * Parses a record that pairs two integer references, a remediation definition ID and an accepted
 * repair technique ID, alongside the id and deleted flag from IdEntity.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class RemediationRecord extends IdEntity<RemediationRecord> {
    /**
     * Primitive int, unlike the boxed fields elsewhere: it reads 0 until set, and parse requires a
     * JSON value for it.
     */
    private int remediationDefnId;
    private int acceptedRepairTechniqueId;

    public int getAcceptedRepairTechniqueId() {
        return acceptedRepairTechniqueId;
    }

    public int getRemediationDefnId() {
        return remediationDefnId;
    }

    /**
     * Each required Integer passes through requireNonNull before it is unboxed into the int
     * setters, so a missing value fails there with NullPointerException.
     */
    @Override
    public RemediationRecord parse(JSONObject jsonObject) throws JSONException {
        RemediationRecord remediationRecord = new RemediationRecord();
        remediationRecord.setId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "ID")));
        remediationRecord.setDeleted(JsonUtils.getBoolean(jsonObject, "IsDeleted"));
        remediationRecord.setRemediationDefnId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "RemediationDefnID")));
        remediationRecord.setAcceptedRepairTechniqueId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "AcceptedRepairTechniqueID")));
        return remediationRecord;
    }

    public void setAcceptedRepairTechniqueId(int acceptedRepairTechniqueId) {
        this.acceptedRepairTechniqueId = acceptedRepairTechniqueId;
    }

    public void setRemediationDefnId(int remediationDefnId) {
        this.remediationDefnId = remediationDefnId;
    }
}

/*
 * Parses a fault code record keyed by an integer ID into a FaultCode holding its description and
 * ARTNumber value, with deleted taken from IsDeleted.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class FaultCode extends IdEntity<FaultCode> {
    private Integer artNumber;
    private String description;

    public Integer getArtNumber() {
        return artNumber;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Description, ID and ARTNumber are all required. A null from the helper for any of them
     * throws NullPointerException before a FaultCode is returned.
     */
    @Override
    public FaultCode parse(JSONObject jsonObject) throws JSONException {
        FaultCode faultCode = new FaultCode();
        faultCode.setDescription(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Description")));
        faultCode.setId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "ID")));
        faultCode.setArtNumber(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "ARTNumber")));
        faultCode.setDeleted(JsonUtils.getBoolean(jsonObject, "IsDeleted"));
        return faultCode;
    }

    public void setArtNumber(Integer artNumber) {
        this.artNumber = artNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

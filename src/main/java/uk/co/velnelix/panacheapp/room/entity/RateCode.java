/*
 * Parses a rate code record with an integer ID into its code, description and rate. ID, Code and
 * Description are required.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class RateCode extends IdEntity<RateCode>{
    private String code;
    private String description;
    /**
     * Boxed Double stored without a null check, so getRate can return null. Unboxing it, as in
     * getRate() * 2, would then throw NullPointerException.
     */
    private Double rate;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Double getRate() {
        return rate;
    }

    @Override
    public RateCode parse(JSONObject jsonObject) throws JSONException {
        RateCode rateCode = new RateCode();
        rateCode.setId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "ID")));
        rateCode.setDeleted(JsonUtils.getBoolean(jsonObject, "IsDeleted"));
        rateCode.setCode(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Code")));
        rateCode.setDescription(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Description")));
        rateCode.setRate(JsonUtils.getNullableDouble(jsonObject, "Rate"));
        return rateCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }
}

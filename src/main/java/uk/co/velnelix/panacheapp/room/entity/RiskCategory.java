/*
 * Holds a risk category read from server JSON: display name, optional category text, sequence
 * number, symbol, ART numbers and survey type id. parse reads one JSON object into a new instance
 * and leaves the receiver unchanged.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class RiskCategory extends IdEntity<RiskCategory> {

    private String displayName;

    private Integer surveyTypeId;

    private String category;

    private Integer sequenceNo;

    private List<Integer> artNumbers;

    private String symbol;

    public List<Integer> getArtNumbers() { return artNumbers; }

    public String getCategory() { return category; }

    public String getDisplayName() { return displayName; }

    public Integer getSequenceNo() { return sequenceNo; }

    public Integer getSurveyTypeId() { return surveyTypeId; }

    public String getSymbol() { return symbol; }

    /**
     * Required values go through Objects.requireNonNull, so a null ID, DisplayName, SequenceNo,
     * Symbol or SurveyType ID throws NullPointerException. Category is the only value that may
     * stay null.
     */
    @Override
    public RiskCategory parse(JSONObject json) throws JSONException {
        RiskCategory item = new RiskCategory();
        item.setId(Objects.requireNonNull(JsonUtils.getNullableInt(json, "ID")));
        item.setDisplayName(Objects.requireNonNull(JsonUtils.getNullableString(json, "DisplayName")));
        item.setCategory(JsonUtils.getNullableString(json, "Category"));
        item.setSequenceNo(Objects.requireNonNull(JsonUtils.getNullableInt(json, "SequenceNo")));
        item.setSymbol(Objects.requireNonNull(JsonUtils.getNullableString(json, "Symbol")));
        // ARTNumbers must be present, or getJSONArray throws JSONException. Each element's
        // ARTNumber is added in order, so [{"ARTNumber":12},{"ARTNumber":15}] gives [12, 15], and
        // an empty array gives an empty list.
        JSONArray artNos = json.getJSONArray("ARTNumbers");
        List<Integer> list = new ArrayList<>();
        for(int i=0; i<artNos.length(); i++)
            list.add(JsonUtils.getNullableInt(artNos.getJSONObject(i), "ARTNumber"));
        item.setArtNumbers(list);
        item.setDeleted(JsonUtils.getBoolean(json, "IsDeleted"));
        // The survey type id comes from the nested SurveyType object, which getJSONObject requires
        // to be present.
        item.setSurveyTypeId(Objects.requireNonNull(JsonUtils.getNullableInt(json.getJSONObject("SurveyType"), "ID")));
        return item;
    }

    public void setArtNumbers(List<Integer> artNumbers) { this.artNumbers = artNumbers;}

    public void setCategory(String category) { this.category = category; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public void setSequenceNo(Integer sequenceNo) { this.sequenceNo = sequenceNo; }

    public void setSurveyTypeId(Integer surveyTypeId) { this.surveyTypeId = surveyTypeId; }

    public void setSymbol(String symbol) { this.symbol = symbol; }
}

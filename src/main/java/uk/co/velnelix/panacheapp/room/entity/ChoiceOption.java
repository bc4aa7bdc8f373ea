/*
 * Parses one choice option record, keyed by an integer ID, into a ChoiceOption whose fields are
 * all required except the deleted flag. It relies on IdEntity for id and deleted and, like the
 * other parsers, returns a new instance rather than filling the receiver.
 */
package uk.co.velnelix.panacheapp.room.entity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import data.JsonUtils;

public class ChoiceOption extends IdEntity<ChoiceOption> {
    private String displayName;
    private String symbol;
    private String optionType;
    private Integer sequenceNo;

    public String getDisplayName() {
        return displayName;
    }

    public String getOptionType() {
        return optionType;
    }

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * DisplayName, OptionType, ID, SequenceNo and Symbol each go through Objects.requireNonNull,
     * so a record missing any one of them throws NullPointerException. IsDeleted is stored as
     * given, replacing the false default from IdEntity.
     */
    @Override
    public ChoiceOption parse(JSONObject jsonObject) throws JSONException {
        ChoiceOption choiceOption = new ChoiceOption();
        choiceOption.setDisplayName(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "DisplayName")));
        choiceOption.setOptionType(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "OptionType")));
        choiceOption.setId(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "ID")));
        choiceOption.setSequenceNo(Objects.requireNonNull(JsonUtils.getNullableInt(jsonObject, "SequenceNo")));
        choiceOption.setSymbol(Objects.requireNonNull(JsonUtils.getNullableString(jsonObject, "Symbol")));
        choiceOption.setDeleted(JsonUtils.getBoolean(jsonObject, "IsDeleted"));
        return choiceOption;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setSequenceNo(Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}

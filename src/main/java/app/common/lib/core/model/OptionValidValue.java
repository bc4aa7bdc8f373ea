package app.common.lib.core.model;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * One entry of a spinner whose choice is stored as text; hasValue is false for "please select".
 */
public class OptionValidValue {
    private final String value;
    private final boolean hasValue;
    private boolean selected;

    public OptionValidValue(String value, boolean hasValue) {
        this.value = value;
        this.hasValue = hasValue;
    }

    public String getValue() { return value; }

    public boolean hasValue() { return hasValue; }

    @Override
    public String toString() { return value; }

    /**
     * Marks the entries whose value equals the stored value as the selected ones.
     */
    public static void setSelectedValue(List<OptionValidValue> values, String selectedValue) {
        if (values == null) return;
        for (OptionValidValue item : values) {
            item.selected = item.hasValue && item.value.equals(selectedValue);
        }
    }

    /**
     * Fills the spinner with the values and selects the one equal to selectedValue, or else the
     * one marked by setSelectedValue (the first when there is neither).
     */
    public static void populateSpinner(Context context, Spinner spinner, List<OptionValidValue> values, String selectedValue) {
        ArrayAdapter<OptionValidValue> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        for (int i = 0; i < values.size(); i++) {
            OptionValidValue item = values.get(i);
            if (item.selected || (item.hasValue && item.value.equals(selectedValue))) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}

package app.common.lib.core.model;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;
import java.util.Objects;

/**
 * One entry of a spinner: an id (null for "please select") shown by its label.
 */
public class DropdownOption {
    private final Integer id;
    private final String label;
    private String symbol;

    public DropdownOption(Integer id, String label) {
        this.id = id;
        this.label = label;
    }

    public Integer getId() { return id; }

    public String getLabel() { return label; }

    public String getSymbol() { return symbol; }

    public void setSymbol(String symbol) { this.symbol = symbol; }

    @Override
    public String toString() { return label; }

    /**
     * Fills the spinner with the options and selects the one whose id equals selectedId (the
     * first when none does).
     */
    public static void populateSpinner(Context context, Spinner spinner, List<DropdownOption> options, Integer selectedId) {
        ArrayAdapter<DropdownOption> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        for (int i = 0; i < options.size(); i++) {
            if (selectedId != null && Objects.equals(options.get(i).getId(), selectedId)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}

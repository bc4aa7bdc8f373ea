package listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * An OnItemSelected listener
 */
public class SpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * The expected position (can be null)
     */
    private final Integer expectedPosition;
    /**
     * The callback on selection
     */
    private final VoidCallback onSelection;

    /**
     * Constructor
     * @param expectedPosition The expected position
     * @param onSelection The callback on selection
     */
    public SpinnerListener(Integer expectedPosition, VoidCallback onSelection) {
        // A null expected position makes every selection fire the callback. Otherwise only a
        // position different from it does.
        this.expectedPosition = expectedPosition;
        this.onSelection = onSelection;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position is different from expected
        // Or no position is expected
        if (expectedPosition == null || position != expectedPosition)
            onSelection.run();
    }

    /**
     * Clearing the selection counts as a change only when a position was expected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Position is different from expected
        if (expectedPosition != null)
            onSelection.run();
    }
}

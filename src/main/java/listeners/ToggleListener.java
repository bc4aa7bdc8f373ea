package listeners;

import android.widget.CompoundButton;

/**
 * An OnCheckedChange listener
 */
public class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The on or off state initially set
     */
    private final boolean expectedState;
    /**
     * The callback when the toggle state is changed
     */
    private final VoidCallback onChange;
    /**
     * An optional secondary callback on change
     */
    private final VoidCallback secondaryCallback;

    /**
     * Constructor
     * @param expectedState The on or off state initially set
     * @param onChange The callback when the toggle state is changed
     */
    public ToggleListener(boolean expectedState, VoidCallback onChange) {
        // With this value equal to the switch's current state, switching away fires onChange and
        // switching back does not.
        this.expectedState = expectedState;
        this.onChange = onChange;
        // With a null secondary callback, onCheckedChanged only runs onChange.
        this.secondaryCallback = null;
    }

    /**
     * Constructor with additional callback
     * @param expectedState The on or off state initially set
     * @param onChange The callback when the toggle state is changed
     * @param secondaryCallback An additional callback on change
     */
    public ToggleListener(boolean expectedState, VoidCallback onChange, VoidCallback secondaryCallback) {
        this.expectedState = expectedState;
        this.onChange = onChange;
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != expectedState)
            // The toggle state differs from the initially set state
            onChange.run();

        // Runs on every change whatever the new state, and after onChange when both fire.
        if (secondaryCallback != null)
            // This option was specified during construction
            // It runs on every change
            secondaryCallback.run();
    }
}

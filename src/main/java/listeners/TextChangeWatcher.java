package listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that calls back when the text differs from the text initially set
 */
public class TextChangeWatcher implements TextWatcher {
    /**
     * The text initially set
     */
    private final String initialText;
    /**
     * The callback when the text is changed
     */
    private final VoidCallback onChange;

    /**
     * Constructor
     * @param initialText The text initially set
     * @param onChange The callback when the text is changed
     */
    public TextChangeWatcher(String initialText, VoidCallback onChange) {
        this.initialText = initialText == null ? "" : initialText;
        this.onChange = onChange;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!initialText.equals(s.toString()))
            // The text differs from the initially set text
            onChange.run();
    }
}

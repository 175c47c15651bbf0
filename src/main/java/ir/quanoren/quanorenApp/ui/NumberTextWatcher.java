package ir.quanoren.quanorenApp.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Regroups the digits of a field with a DecimalFormat pattern as they are typed, e.g. "1234567"
 * becomes "1,234,567" with "#,###". Latin digits and ',' are used whatever the device locale,
 * which is what the price fields strip before Long.parseLong. Text that is not a whole number
 * is left as it is.
 */
public class NumberTextWatcher implements TextWatcher {
    private final DecimalFormat decimalFormat;
    private final EditText editText;

    public NumberTextWatcher(EditText editText, String pattern) {
        this.editText = editText;
        this.decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Read the field, not s: another watcher on the field may already have replaced the text.
        String text = editText.getText().toString();
        String formatted;
        try {
            formatted = decimalFormat.format(Long.parseLong(text.replace(",", "")));
        } catch (NumberFormatException e) {
            return;
        }
        if (formatted.equals(text))
            return;

        // The cursor keeps its distance from the end of the text.
        int fromEnd = text.length() - editText.getSelectionEnd();
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(Math.max(0, Math.min(formatted.length(), formatted.length() - fromEnd)));
        editText.addTextChangedListener(this);
    }
}

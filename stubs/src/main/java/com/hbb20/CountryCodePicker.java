package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Stand-in for the CountryCodePicker library's view (com.hbb20:ccp). Its only served versions
 * (2.5.1+) need androidx appcompat/recyclerview/cardview, which cannot run beside the support
 * library the app is built on. This one is a spinner over a short fixed list of country calling
 * codes, the Philippines first; with a registered number field it gives the full number.
 */
public class CountryCodePicker extends Spinner {
    private static final String[] COUNTRIES = {"PH", "JP", "US", "GB", "AU", "SG", "HK", "KR"};
    private static final int[] CODES = {63, 81, 1, 44, 61, 65, 852, 82};

    private EditText mCarrierNumberEditText;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            labels[i] = COUNTRIES[i] + " +" + CODES[i];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /** The field the local number is typed in, read by getFullNumberWithPlus. */
    public void registerCarrierNumberEditText(EditText editText) {
        mCarrierNumberEditText = editText;
    }

    /**
     * The calling code and the registered field's number, such as "+639171234567" for "0917 123
     * 4567": only the digits are kept, without the leading zeros of a local trunk prefix.
     */
    public String getFullNumberWithPlus() {
        String number = mCarrierNumberEditText == null ? "" : mCarrierNumberEditText.getText().toString();
        return "+" + CODES[Math.max(0, getSelectedItemPosition())] + number.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
    }
}

package com.lorroto.philippinefestival.utils;

import android.util.Patterns;
import android.widget.EditText;

import java.util.List;

/**
 * Input checks for forms. A failed check shows its message as a toast, except
 * isTextViewInputValid, whose callers show their own.
 */
public class ClassTextValidator {

    /**
     * Digits with an optional leading "+"; spaces and dashes between them are allowed.
     */
    private static final String MOBILE_PATTERN = "\\+?[0-9]{7,15}";
    /**
     * Letters with spaces, dots, apostrophes and hyphens between them.
     */
    private static final String NAME_PATTERN = "\\p{L}[\\p{L} .'-]*";

    public static boolean isRequired(List<String> values, String message) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                Util.showToast(message);
                return false;
            }
        }
        return true;
    }

    public static boolean isMobileValid(String mobile, String message) {
        if (mobile == null || !mobile.trim().replaceAll("[ -]", "").matches(MOBILE_PATTERN)) {
            Util.showToast(message);
            return false;
        }
        return true;
    }

    public static boolean isNameValid(String name, String message) {
        if (name == null || !name.trim().matches(NAME_PATTERN)) {
            Util.showToast(message);
            return false;
        }
        return true;
    }

    public static boolean isEmailValid(String email) {
        if (email == null || email.trim().isEmpty()) {
            Util.showToast("Email address is required.");
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            Util.showToast("The email address you have entered is invalid.");
            return false;
        }
        return true;
    }

    public static boolean isTextViewInputValid(EditText editText) {
        return editText.getText() != null && !editText.getText().toString().trim().isEmpty();
    }
}

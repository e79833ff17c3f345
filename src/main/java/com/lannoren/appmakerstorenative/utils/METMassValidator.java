/*
 * Groups MaterialEditText fields so that one validate call checks them all. add attaches a
 * validator to a field and registers the field once, even when it gets several validators. Two
 * validators are included: one for blank text and one for a malformed e-mail.
 */
package com.lannoren.appmakerstorenative.utils;

import android.util.Patterns;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.LinkedHashSet;
import java.util.Set;

/** Validates several fields at once; each shows its first failing validator's message. */
public class METMassValidator {

    /**
     * Insertion order keeps validation in the order the fields were added, and the set stops a
     * field from being validated twice.
     */
    private final Set<MaterialEditText> mFields = new LinkedHashSet<>();

    public void add(MaterialEditText field, METValidator validator) {
        field.addValidator(validator);
        mFields.add(field);
    }

    // Every field is validated, so all of them show their errors.
    public boolean validate() {
        boolean valid = true;
        for (MaterialEditText field : mFields) {
            // The non-short-circuit &= is what keeps validate running on later fields after one
            // fails.
            valid &= field.validate();
        }
        return valid;
    }

    public static class EmptyValidator extends METValidator {

        public EmptyValidator(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean isValid(CharSequence text, boolean isEmpty) {
            // Whitespace-only text fails: "  " trims to length 0.
            return !isEmpty && text.toString().trim().length() > 0;
        }
    }

    public static class EmailValidator extends METValidator {

        public EmailValidator(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean isValid(CharSequence text, boolean isEmpty) {
            // An empty field fails this check too, so this message shows for blank input unless an
            // earlier validator on the field fails first.
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
    }
}

/*
 * Maps a form field spec to its UI: createField returns an editable StepField and createInfoView a
 * read-only FieldView. Each dispatches on the spec's runtime class with instanceof checks tried in
 * a fixed order, and returns null for any unmatched type. For plain value specs and date specs,
 * the stereotype string picks a specialised field, and a null or unknown stereotype falls back to
 * the generic text or date-time field.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.FragmentManager;
import android.content.Context;

import app.mvp.SessionListener;

import formfields.AmountFieldSpec;
import formfields.CheckBoxFieldSpec;
import formfields.DateFieldSpec;
import formfields.FormField;
import formfields.FormValueField;
import formfields.SelectionFieldSpec;
import formfields.StorageFieldSpec;

public class StepFieldFactory {

    public static StepField createField(Context context, FormField model, FragmentManager fragmentManager,
                                        SessionListener sessionListener) {

        // The first matching check wins, so a spec that is an instance of more than one of these
        // classes gets the earliest branch.
        if (model instanceof FormValueField) {
            return createStereotypedField(context, (FormValueField) model);
        }
        if (model instanceof DateFieldSpec) {
            return createDateOrTextField(context, fragmentManager, (DateFieldSpec) model);
        }
        if (model instanceof SelectionFieldSpec) {
            return new SelectionStepField(context, fragmentManager, (SelectionFieldSpec) model);
        }
        if (model instanceof StorageFieldSpec) {
            return new MoneySourceStepField(context, sessionListener, (StorageFieldSpec) model);
        }
        if (model instanceof AmountFieldSpec) {
            return new AmountStepField(context, (AmountFieldSpec) model);
        }
        // Callers must handle null, which is returned for every other spec type, CheckBoxFieldSpec
        // included here.
        return null;
    }

    public static FieldView createInfoView(Context context, FormField model) {
        if (model instanceof FormValueField) {
            return new TextInfoView(context, (FormValueField) model);
        }
        if (model instanceof DateFieldSpec) {
            return new DateFieldView(context, (DateFieldSpec) model);
        }
        if (model instanceof AmountFieldSpec) {
            return new AmountInfoView(context, (AmountFieldSpec) model);
        }
        if (model instanceof CheckBoxFieldSpec) {
            // CheckBoxStepField is returned here in its role as a read-only FieldView.
            return new CheckBoxStepField(context, (CheckBoxFieldSpec) model);
        }
        return null;
    }

    private static StepField createStereotypedField(Context context, FormValueField model) {
        if (model.stereotype == null)
            return new TextStepField(context, model);
        // Matching uses String.equals, so it is exact and case-sensitive: "Phone", for example,
        // falls through to TextStepField.
        switch (model.stereotype) {
            case "newPassword":
                return new NewPasswordStepField(context, model);
            case "phone":
                return new PhoneStepField(context, model);
            case "cardNumber":
                return new CardNumberStepField(context, model);
        }
        return new TextStepField(context, model);
    }

    private static StepField createDateOrTextField(Context context, FragmentManager fragmentManager,
                                                   DateFieldSpec model) {
        if (model.stereotype == null) {
            return new DateTimeStepField(context, fragmentManager, model);
        }
        // Only "cardExpDate" has a dedicated field; every other stereotype gets DateTimeStepField.
        switch (model.stereotype) {
            case "cardExpDate":
                return new ExpiryDateStepField(context, fragmentManager, model);
        }
        return new DateTimeStepField(context, fragmentManager, model);
    }
}

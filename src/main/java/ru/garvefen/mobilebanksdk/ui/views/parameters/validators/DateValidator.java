/*
 * Gives one invalid-date message when DateHelper.isExpired reports the date expired; a null date,
 * or one that is not expired, returns null, meaning no errors.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;

public class DateValidator implements Validator<Date> {
    @Override
    public List<String> validate(Context context, Date date) {
        if (date == null) {
            return null;
        }

        if (DateHelper.isExpired(date)) {
            return Collections.singletonList(context.getString(R.string.error_invalid_date));
        }
        return null;
    }
}

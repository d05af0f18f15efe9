package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.List;

/**
 * Checks a value of type T and returns error texts for display.
 */
public interface Validator<T> {

	//returns the found errors, empty if there are none; null when there is nothing to check.
	List<String> validate(Context context, T object);

}

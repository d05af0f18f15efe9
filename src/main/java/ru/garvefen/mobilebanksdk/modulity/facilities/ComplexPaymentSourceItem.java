/*
 * Adds View-based methods to a payment source: a change listener, a validity check, saving values,
 * and a string map of those values.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.view.View;

import java.util.Map;

import callbacks.StringCallback;

public interface ComplexPaymentSourceItem extends PaymentSourceItem {

	void setOnChangeAction(View view, StringCallback<PaymentSourceItem> onChange);

	boolean isValid(View v);

	void saveValues(View v);

	Map<String, String> getValues();
}

/*
 * Common contract for field renderers: each one supplies the Android view to show.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.view.View;

public interface FieldView {

    View getView();
}

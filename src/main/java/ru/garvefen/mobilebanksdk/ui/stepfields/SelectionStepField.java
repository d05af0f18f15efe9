/*
 * Single-choice field. Tapping the placeholder or the shown selection opens a ListDialogFragment
 * listing the labels of the spec's items, and the chosen row is stored as selectedIndex into
 * selectionList. The starting index is that of the item whose value equals the default, or -1 for
 * none. selectIndex keeps the two text views in step with the index: the selected label when it is
 * set, the placeholder otherwise. getValue, isEmpty and isValid all read selectedIndex, and the
 * field itself serves as the dialog's click listener.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.fragments.dialogs.ListDialogFragment;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.SelectionFieldSpec;

public class SelectionStepField extends BaseStepField implements DialogInterface.OnClickListener {

    /**
     * Index into model.selectionList, or -1 when nothing is selected; each reader checks for a
     * negative value first.
     */
    private int selectedIndex = -1;
    private CustomTextView placeholderView;
    private CustomTextView selectedView;
    private SelectionFieldSpec model;
    private FragmentManager fragmentManager;

    public SelectionStepField(Context context, FragmentManager fragmentManager, SelectionFieldSpec model) {
        super(context, model);
        this.fragmentManager = fragmentManager;
        this.model = model;

        inflateContent(R.layout.step_field_selection);

        placeholderView = (CustomTextView) rootView.findViewById(R.id.placeholder_text);
        selectedView = (CustomTextView) rootView.findViewById(R.id.field_value);

        if (model.placeholder != null && !model.placeholder.isEmpty()) {
            placeholderView.setText(model.placeholder);
        }
        selectIndex(findSelectedIndex());
        placeholderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFieldClicked();
            }
        });
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFieldClicked();
            }
        });
    }

    private void onFieldClicked() {
        showSelectionDialog();
    }

    /**
     * Returns the first item whose value equals the default, so duplicate values resolve to the
     * earliest one; a null default or no match gives -1.
     */
    private int findSelectedIndex() {
        if (model.defaultValue != null) {
            List<KeyValueItem> items = model.selectionList;
            for (int i=0;i<items.size();i++) {
                if (model.defaultValue.equals(items.get(i).getValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showSelectionDialog() {
        // Without a fragment manager or any items there is nothing to show, so the tap is ignored.
        if (fragmentManager == null || model.selectionList == null || model.selectionList.isEmpty())
            return;
        List<String> values = new LinkedList<>();
        for (KeyValueItem item : model.selectionList) {
            // Items with a null value are left out of the dialog, and a null label is shown as an
            // empty row; this is why onClick has to remap positions.
            if (item.getValue() != null) {
                values.add(item.getLabel() == null ? "" : item.getLabel());
            }
        }
        ListDialogFragment fragment = ListDialogFragment.newInstance(values, model.label);
        fragment.setOnItemClickListener(this);
        fragment.show(fragmentManager, null);
    }

    private void selectIndex(int index) {
        this.selectedIndex = index;
        if (index >= 0) {
            selectedView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            selectedView.setText(model.selectionList.get(selectedIndex).getLabel());
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getValue() {
        if (selectedIndex < 0) {
            return null;
        }
        return model.selectionList.get(selectedIndex).getValue();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        return selectedIndex < 0;
    }

    @Override
    public boolean isValid() {
        return !model.required || selectedIndex >= 0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog position counts only items with a non-null value, so it is mapped back to
        // an index into selectionList.
        int index = -1;
        for (int i = 0; i < model.selectionList.size() && index < 0; i++) {
            // Example: for values [null, "a", "b"] and which = 1, i=0 is skipped for its null
            // value. At i=1, which is 1, so there is no match and it drops to 0. At i=2 which
            // equals 0, so index becomes 2: the second dialog row maps to the third item. A
            // position past the end leaves index at -1 and clears the selection.
            if (model.selectionList.get(i).getValue() != null && which-- == 0) {
                index = i;
            }
        }
        selectIndex(index);
        // The listener is notified even when the remapped index is -1.
        if (listener != null) {
            listener.onFieldChanged(this);
        }
    }
}

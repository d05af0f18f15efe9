/*
 * Uses a Spinner as the branch selector of a ParameterGroupView. Each onBranchAdded call adds one
 * branch title to the list that backs the spinner's adapter. Picking an item calls selectBranch
 * with its position, and onBranchSelected moves the spinner to match.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class SpinnerParameterGroup extends ParameterGroupView {

    // Views
    private Spinner spinner;

    // Attributes
    private final List<String> labels;
    /**
     * Number of branches passed in, used to tell when every label has arrived.
     */
    private final int count;

    public SpinnerParameterGroup(Context context, int titleId, String key, Branch... branches) {
        super(context, titleId, key, branches);
        count = branches.length;
        labels = new ArrayList<>(count);
        // createViews must run before buildLayout, because onBranchAdded writes to the adapter
        // created there.
        createViews();
        buildLayout();
    }

    @Override
    protected void createViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_spinner_group, this);

        TextView title = (TextView) findViewById(R.id.title);
        spinner = (Spinner) findViewById(R.id.spinner);

        title.setText(titleId);

        // The adapter shares the labels list, so labels added later only need a notify.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item, labels);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which labels were added, which is the branch
                // order.
                selectBranch(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    @Override
    protected void onBranchAdded(Branch branch) {
        labels.add(getContext().getString(branch.titleId));

        // Notifies once, when the last label arrives. With three branches, only the third call
        // refreshes the adapter.
        if (labels.size() >= count) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBranchSelected(int newBranchIndex) {
        spinner.setSelection(newBranchIndex);
    }
}

/*
 * Lets the user pick one of several branches, each a set of child parameters, and acts as a single
 * parameter over the selected branch. A subclass constructor calls createViews to build its
 * selector and then buildLayout. buildLayout gives each branch a hidden container holding its
 * children's views and reports the branch through onBranchAdded. selectBranch swaps which
 * container is visible, notifies the listener, lets the subclass sync its selector through
 * onBranchSelected, and revalidates. Validation, errors, values and readable values read only the
 * selected branch's children, reported under this group's key plus the branch key.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public abstract class ParameterGroupView extends LinearLayout implements Parameter<Validator> {

    // Attributes
    private final String key;
    /**
     * Null entries are skipped when building, restoring and attaching listeners, and they get no
     * container.
     */
    private final Branch[] branches;
    /**
     * Stays null until buildLayout adds the first non-null branch.
     */
    private Branch selectedBranch;
    private ValueChangeListener valueChangeListener;
    /**
     * String resource id of the group title, read by the subclasses' createViews and by
     * getHumanValues.
     */
    protected int titleId;

    public ParameterGroupView(Context context, int titleId, String key, Branch... branches) {
        super(context);
        this.titleId = titleId;
        this.key = key;
        this.branches = branches;
    }

    /**
     * Subclasses call this before buildLayout, so the selector exists when onBranchAdded fills it.
     */
    protected abstract void createViews();
    protected abstract void onBranchAdded(Branch branch);
    protected abstract void onBranchSelected(int newBranchIndex);

    private void addBranch(Branch branch) {
        if (branch == null) {
            return;
        }

        // Each branch gets its own vertical container, full width with wrapped height, appended to
        // this layout in branch order.
        LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(container);
        // The container is stored on the branch so selectBranch can later show or hide it.
        Branch.setContainer(branch, container);

        // Every container starts hidden. Even the default branch becomes visible only through
        // selectBranch.
        container.setVisibility(GONE);

        // Select first branch by default.
        if (selectedBranch == null) {
            // The first non-null branch becomes the default, so the first call to selectBranch has
            // a container to hide.
            selectedBranch = branch;
        }

        if (Branch.getChildren(branch) != null && Branch.getChildren(branch).length > 0) {
            for (Parameter param : Branch.getChildren(branch)) {
                View view = param.getView();
                // Each child's layout params are replaced so the child fills the container's
                // width.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                Branch.getContainer(branch).addView(view);
            }
        }

        // Runs last, after the container and the default selection are set, so a subclass callback
        // here can already select a branch.
        onBranchAdded(branch);
    }

    // region Parameter impl
    // -----------------------------------------------------------------------------------------------------

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean validate() {
        // Stops at the first child that fails, so later children are not validated on this pass.
        // No selected branch, or a branch with no children, counts as valid.
        if (selectedBranch != null && Branch.getChildren(selectedBranch) != null && Branch.getChildren(selectedBranch).length > 0) {
            for (Parameter parameter : Branch.getChildren(selectedBranch)) {
                if (!parameter.validate()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Parameter<Validator> addValidator(Validator validator) {
        // We don't support this method.
        // Please apply validators directly to parameters which
        // are attached to branches.

        return this;
    }

    @Override
    public void restoreValues(Map<String, String> values) {
        // Branch 0 is the fallback when the stored branch key is missing or matches nothing.
        int foundIdx = 0;
        String foundKey = values.get(key);

        for (int i = 0; i < branches.length; ++i) {
            Branch branch = branches[i];

            // Only the matching branch's children restore their values; children of other branches
            // keep theirs. With duplicate branch keys, the last match is selected.
            if (branch != null && Branch.getKey(branch).equals(foundKey)) {
                foundIdx = i;

                if (Branch.getChildren(branch) != null && Branch.getChildren(branch).length > 0) {
                    for (Parameter param : Branch.getChildren(branch)) {
                        param.restoreValues(values);
                    }
                }
            }
        }

        // Called even with no match, so a restore always ends with a selection, a listener call
        // and validation.
        selectBranch(foundIdx);
    }

    @Override
    public boolean applyError(ValidationError error) {
        // With no selected branch or no children, the error is not applied, so callers keep
        // looking.
        if (selectedBranch == null || Branch.getChildren(selectedBranch) == null || Branch.getChildren(selectedBranch).length <= 0) {
            return false;
        }

        for (Parameter parameter : Branch.getChildren(selectedBranch)) {
            // The search ends at the first child that accepts the error, so one error reaches at
            // most one child.
            if (parameter.applyError(error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<HumanValue> getHumanValues() {
        List<HumanValue> values = new LinkedList<>();
        // The first entry pairs the group title with the selected branch's title, so a branch must
        // be selected here. The children's entries follow in order.
        values.add(new HumanValue(
                getContext().getString(this.titleId),
                getContext().getString(selectedBranch.titleId),
                key,
                LabelParameterView.class
        ));

        if (selectedBranch != null && Branch.getChildren(selectedBranch) != null && Branch.getChildren(selectedBranch).length > 0) {
            for (Parameter parameter : Branch.getChildren(selectedBranch)) {
                values.addAll(parameter.getHumanValues());
            }
        }

        return values;
    }

    @Override
    public Map<String, String> getValues() {
        final Map<String, String> values = new HashMap<>();
        // The group key maps to the selected branch key. Child maps are merged after it, so a
        // child using the same key overwrites it.
        values.put(key, Branch.getKey(selectedBranch));
        if (selectedBranch != null && Branch.getChildren(selectedBranch) != null && Branch.getChildren(selectedBranch).length > 0) {
            for (Parameter parameter : Branch.getChildren(selectedBranch)) {
                values.putAll(parameter.getValues());
            }
        }
        return values;
    }

    @Override
    public void setOnValueChangeListener(ValueChangeListener listener) {
        this.valueChangeListener = listener;

        // The listener goes to the children of every branch, not only the selected one, so
        // switching branches needs no rewiring.
        for (Branch branch : this.branches) {
            if (branch != null && Branch.getChildren(branch) != null && Branch.getChildren(branch).length > 0) {
                for (Parameter parameter : Branch.getChildren(branch)) {
                    parameter.setOnValueChangeListener(listener);
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion

    // Helpers

    protected void buildLayout() {
        // Must run after createViews. Branches are added in array order, which sets the order of
        // the labels or tabs.
        this.setOrientation(VERTICAL);
        for (Branch branch : branches) {
            addBranch(branch);
        }
    }

    /**
     * Needs buildLayout to have run, because both the current and the new branch need containers.
     * For example, with branches A and B and A selected, selectBranch(1) hides A's container,
     * shows B's, notifies the listener, moves the selector to index 1 and validates B's children.
     */
    protected void selectBranch(int newBranchIndex) {
        // Hide previously selected branch.
        Branch.getContainer(selectedBranch).setVisibility(GONE);

        // Select new one.
        this.selectedBranch = branches[newBranchIndex];
        Branch.getContainer(selectedBranch).setVisibility(VISIBLE);

        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(this);
        }

        // Runs after the listener call, so the subclass moves its selector to an index already
        // applied here.
        onBranchSelected(newBranchIndex);

        // Revalidates the newly shown children, so their errors appear as soon as a branch is
        // picked.
        validate();
    }

    /**
     * One selectable option: a title, the key reported under the group key, and the child
     * parameters it shows. addBranch fills in the container.
     */
    public static class Branch {

        // Attributes
        private final String key;
        /**
         * Package-visible, so the subclasses in this package can read it for their spinner and tab
         * labels.
         */
        final int titleId;
        private final Parameter[] children;
        private ViewGroup container;

        public Branch(int titleId, String key, Parameter... children) {
            this.titleId = titleId;
            this.key = key;
            this.children = children;
        }

        // region Getters
        // -----------------------------------------------------------------------------------------------------

        static Parameter[] getChildren(Branch branch) {
            return branch.children;
        }

        static String getKey(Branch branch) {
            return branch.key;
        }

        static ViewGroup getContainer(Branch branch) {
            return branch.container;
        }

        static void setContainer(Branch branch, ViewGroup container) {
            branch.container = container;
        }

        // -----------------------------------------------------------------------------------------------------
        // endregion
    }
}

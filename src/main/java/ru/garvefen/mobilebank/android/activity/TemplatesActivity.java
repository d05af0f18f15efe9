/*
 * Screen that lists saved operation templates and delegates all data work to a presenter. onCreate
 * creates TemplateListPresenterImpl with this view, and the presenter sends lists back through
 * showTemplates. Each list builds a new TemplateAdapter whose use, delete and rename callbacks
 * lead to checkers or dialogs. Confirmed deletes and renames go back to the presenter, which can
 * call removeTemplate. The floating button toggles the adapter's edit mode, and pull-to-refresh is
 * disabled while edit mode is on. The @BindView fields are used right after attachView, so they
 * must already be bound by then.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebank.android.adapter.TemplateAdapter;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ItemAvailabilityChecker;
import registry.ObjectRegistry;

public class TemplatesActivity extends NavigationDrawerActivity implements
        TemplatesContract.TemplatesView {

    /**
     * Serves as the edit-mode toggle and is hidden whenever the list is empty.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load_indicator)
    View loadingView;
    @BindView(R.id.no_templates)
    View noTemplatesView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private TemplatesContract.TemplatesPresenter presenter;
    private TemplateAdapter templatesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);
        presenter = new TemplateListPresenterImpl(this);
        attachView(presenter);

        // Pull-to-refresh asks the presenter to reload; hideProgress stops the spinner.
        refreshLayout.setOnRefreshListener(this::refreshTemplates);

        // showEmptyState(false) shows the button, but setupFab then hides it. The button therefore
        // stays hidden until a non-empty list arrives and calls showEmptyState(false) again.
        showEmptyState(false);
        setupRecyclerView();
        setupFab();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Also stops the pull-to-refresh spinner that a refresh started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the presenter each time the screen leaves view, which is separate from the
        // activity being destroyed.
        presenter.stop();
    }

    @Override
    public void showTemplates(List<ParameterizedOperation> items) {
        // A null or empty list shows the empty view and unbinds the current adapter.
        boolean empty = items == null || items.isEmpty();
        showEmptyState(empty);
        if (empty) {
            templatesAdapter = null;
            recyclerView.setAdapter(null);
            return;
        }
        
        // A new adapter is created for every list, and setEditMode(false) then resets the button
        // icon to edit and re-enables refresh.
        templatesAdapter = new TemplateAdapter(this, items);
        templatesAdapter.setHasStableIds(true);
        templatesAdapter.setOnItemClickListener(this::onUseClicked);
        templatesAdapter.setOnRemoveListener(this::onDeleteClicked);
        templatesAdapter.setOnEditListener(this::onRenameClicked);
        recyclerView.setAdapter(templatesAdapter);

        setEditMode(false);
    }

    @Override
    public List<ParameterizedOperation> getTemplates() {
        // Returns an empty list instead of null when no adapter is set.
        if (templatesAdapter == null) {
            return Collections.emptyList();
        }
        return templatesAdapter.getItems();
    }

    @Override
    public void removeTemplate(ParameterizedOperation template) {
        // With no adapter set there is nothing to remove. Removing the last item shows the empty
        // state but keeps the adapter.
        if (templatesAdapter == null) {
            return;
        }
        templatesAdapter.removeItem(template);

        if (templatesAdapter.getItemCount() == 0) {
            showEmptyState(true);
        }
    }

    private void refreshTemplates() {
        presenter.refresh();
    }

    private void onUseClicked(View view, ParameterizedOperation template) {
        executeTemplate(template);
    }

    private void onDeleteClicked(View view, ParameterizedOperation template) {
        showDeleteConfirm(template);
    }

    private void onRenameClicked(View view, ParameterizedOperation template) {
        showRenameDialog(template);
    }

    /**
     * The dialog and button arguments are ignored; only the template reaches the presenter.
     */
    private void confirmDelete(ParameterizedOperation template, DialogInterface d,
                                      int which) {
        presenter.delete(template);
    }

    private static void cancelDialog(DialogInterface v, int which) {
        v.dismiss();
    }

    private void showDeleteConfirm(ParameterizedOperation template) {
        // No handler is passed for the negative action.
        DialogHelper.showDialog(this, -1,
                R.string.delete_confirm,
                (d, which) -> confirmDelete(template, d, which),
                null);
    }

    private void displayRenameDialog(DialogInterface v, int which,
                                            ParameterizedOperation template, EditText templateName) {
        // The name is passed exactly as typed, including an empty or blank name; no check is made
        // here.
        presenter.rename(template, templateName.getText().toString());
    }

    private void showRenameDialog(ParameterizedOperation template) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TemplatesActivity.this);
        builder.setTitle(R.string.enter_template_name);
        // Not cancelable, so only Save or Cancel closes the dialog.
        builder.setCancelable(false);
        View content = LayoutInflater.from(getBaseContext()).inflate(
                R.layout.dialog_save_template, null);
        EditText templateName = (EditText) content.findViewById(R.id.name);
        templateName.setText(template.getName());
        builder.setView(content);

        builder.setPositiveButton(R.string.save,
                (d, which) -> displayRenameDialog(d, which, template, templateName));
        builder.setNegativeButton(R.string.cancel, (d, which) -> cancelDialog(d, which));
        builder.create().show();
    }

    private void executeTemplate(ParameterizedOperation template) {
        // Stops at the first registered checker that returns true. If none does, or no checker is
        // registered, an info dialog is shown instead.
        for (ItemAvailabilityChecker checker : ObjectRegistry.getAll(ItemAvailabilityChecker.class)) {
            if (checker.isAvailable(this, template)) {
                return;
            }
        }

        DialogHelper.showInfoDialog(this);
    }

    /**
     * Showing the empty state re-enables refresh even if edit mode disabled it. Hiding it leaves
     * the refresh state unchanged.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            noTemplatesView.setVisibility(View.VISIBLE);
            fab.hide();
            refreshLayout.setEnabled(true);
        } else {
            noTemplatesView.setVisibility(View.GONE);
            fab.show();
        }
    }

    /**
     * On shows the close icon and disables refresh; off shows the edit icon and enables refresh.
     * Without an adapter nothing changes.
     */
    private void setEditMode(boolean on) {
        if (templatesAdapter == null) {
            return;
        }
        
        int fabResId;
        templatesAdapter.setEditMode(on);
        if (on) {
            fabResId = R.drawable.ic_close_24dp;
        } else {
            fabResId = R.drawable.ic_edit_24dp;
        }

        refreshLayout.setEnabled(!on);
        fab.setImageResource(fabResId);
    }

    private void setupFab() {
        fab.hide();
        fab.setOnClickListener(this::onFabClicked);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    private void onFabClicked(View fab) {
        // Toggles the adapter's current mode. With no adapter it passes false, which setEditMode
        // ignores anyway.
        setEditMode(templatesAdapter != null && !templatesAdapter.isEditMode());
    }
}

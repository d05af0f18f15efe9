/*
 * Loads the user's templates through ServiceApi, puts them into a per-owner saved order and hands
 * them to the view, which also holds the current list. Rename and delete send requests while a
 * progress dialog is shown; dismissing that dialog closes the view. A successful rename evicts the
 * cached TemplateResponse and reloads, while a delete removes the item locally and evicts the
 * cache. The order is persisted through ConfigHelper on stop and before a rename, as
 * position-prefixed uid keys built from the view's list. Every subscription is registered with
 * addDisposable.
 */
package ru.garvefen.mobilebank.android.activity;

import android.content.DialogInterface;

import com.bpc.mobilebank.turkmenbashybank.R;

import presenter.CommonActivityBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class TemplateListPresenterImpl extends CommonActivityBase implements TemplatesContract.TemplatesPresenter{

    /**
     * The view supplies the current template list, used for name checks and order keys, and
     * receives every result and error.
     */
    private final TemplatesContract.TemplatesView view;

    public TemplateListPresenterImpl(TemplatesContract.TemplatesView view) {
        this.view = view;
    }

    private void loadTemplates(){
         // Success goes to onTemplatesLoaded and failure to onLoadError; refresh, onStart and a
         // successful rename all reach this method.
         addDisposable(ServiceApi.getTemplates().subscribe(this::onTemplatesLoaded, this::onLoadError));
    }

    /**
     * Names come from the list the view currently holds, so duplicates are checked against what
     * the user sees.
     */
    private List<String> getTemplateNames(){
        List<ParameterizedOperation> templates = view.getTemplates();
        List<String> result = new ArrayList<>(templates.size());
        for(ParameterizedOperation t: templates){
            result.add(t.getName());
        }

        return result;
    }

    private void onDeleteDialogDismissed(DialogInterface dialog){
        view.close();
    }

    /**
     * The item is removed from the view rather than reloading the list; the cached
     * TemplateResponse is evicted as well.
     */
    private void onTemplateDeleted(final ParameterizedOperation target, MainResponse data){
        view.hideProgress();
        view.removeTemplate(target);
        ServiceApi.evictCache(TemplateResponse.class);
    }

    private void showDeleteError(Throwable error){
        view.hideProgress();
        view.getErrorHandler().handleThrowable(error);
    }

    /**
     * showTemplates applies the saved order before the view gets the items.
     */
    private void onTemplatesLoaded(TemplateResponse data){
        view.hideProgress();
        List<ParameterizedOperation> items = data.getTemplates();
        showTemplates(items);
    }

    private void onLoadError(Throwable error){
        view.getErrorHandler().handleThrowable(error);
        view.hideProgress();
        // Passes null so the view still gets a showTemplates call after a failure; applySavedOrder
        // is skipped for null.
        showTemplates(null);
    }

    private void onRenameDialogDismissed(final DialogInterface dialog){
        view.close();
    }

    /**
     * Called after a successful rename: the reload passes through applySavedOrder, so the renamed
     * item keeps the position saved just before the request.
     */
    private void onTemplateAdded(MainResponse response){
         ServiceApi.evictCache(TemplateResponse.class);
         loadTemplates();
    }

    private void showAddError(Throwable error){
        view.hideProgress();
        view.getErrorHandler().handleThrowable(error);
    }

    private void onAddDialogDismissed(final DialogInterface dialog){
        view.close();
    }

    /**
     * Reordering happens in place on the same list object that then goes to the view.
     */
    private void showTemplates(List<ParameterizedOperation> items){

        if (items != null) applySavedOrder(items);

        view.showTemplates(items);
    }

    @Override
    public void rename(ParameterizedOperation operation, String value) {
        // An unchanged name returns with no error and no request.
        if (value.equals(operation.getName())) return ;

        List<String> names = getTemplateNames();

        // An empty name is checked first, then a clash with another template's name; only a name
        // passing both is sent.
        if (value.isEmpty()) {
            view.getErrorHandler().showResourceError(R.string.error_req_param);
        } else if (names.contains(value)){
            view.getErrorHandler().showResourceError(R.string.error_template_isexists);
        } else {
            // The order is saved first because success reloads the list, and that reload is
            // reordered from this saved state.
            saveOrder();
            sendRename(operation, value);
        }
    }

    void sendRename(final ParameterizedOperation target, String name){
        // Dismissing the progress dialog closes the view.
        view.showProgress(dialog -> {
            onRenameDialogDismissed(dialog);
        });

        addDisposable(ServiceApi.renameTemplate(target.getUid(), name).subscribe(
                response -> {
                    onTemplateAdded(response);
                },
                error -> {
                    showAddError(error);
                }
        ));
    }

    /** Each key is the item's two-digit position followed by its uid. */
    Set<String> buildOrderKeys() {
        Set<String> result = new HashSet<>();

        int i = 0;
        for(ParameterizedOperation item: view.getTemplates()){
            // Example: the third item with uid "abc" gives "02abc". The prefix carries the
            // position because a HashSet keeps no order.
            String key = String.format("%02d", i) + item.getUid();

            result.add(key);
            i++;
        }

        return result;
    }

    List<String> loadSavedOrder() {
        // Keys are stored per session owner, and a null set yields an empty list. Sorting the
        // strings orders them by their two-digit prefix, e.g. "00x", "01y", "10z".
        Set<String> savedKeys = ConfigHelper.getTemplateOrder(Session.getSession().getOwner());
        List<String> result = new ArrayList<>();

        if (savedKeys != null) {
            result.addAll(savedKeys);
            Collections.sort(result);
        }
        return result;
    }

    @Override
    public void refresh() {
        loadTemplates();
    }

    @Override
    public void stop(){
        // Evicts the cached list and persists the order currently shown.
        ServiceApi.evictCache(TemplateResponse.class);
        saveOrder();
    }

    @Override
    public void onStart(){
        super.onStart();

        // Progress is shown before the first load; dismissing it closes the view.
        view.showProgress(dialog -> {
            onAddDialogDismissed(dialog);
        });

        loadTemplates();
    }

    void saveOrder(){
        Set<String> keys = buildOrderKeys();

        // An empty list writes nothing, so a saved order survives a view that is empty or not yet
        // loaded.
        if(!keys.isEmpty()){
            ConfigHelper.saveTemplateOrder(keys, Session.getSession().getOwner());
        }
    }

    /** Puts items in the saved order; items without a saved position go last. */
    void applySavedOrder(List<ParameterizedOperation> items){

        List<String> orderKeys = loadSavedOrder();

        // With no saved order or no items, the list keeps the server order.
        if (orderKeys.isEmpty() || items.isEmpty()) return;

        List<ParameterizedOperation> temp = new ArrayList<>();

        if(!orderKeys.isEmpty() && !items.isEmpty()){
            for(String key: orderKeys){
                // Drops the two-digit position prefix to get the uid.
                String uid = key.substring(2);

                for(ParameterizedOperation d: items){
                    if(d.getUid().equals(uid)){
                        temp.add(d);
                        // The break right after the removal stops the iteration over the modified
                        // list. Each item moves at most once, and keys whose uid is absent are
                        // skipped.
                        items.remove(d);
                        break;
                    }
                }
            }
        }

        // Items with no saved key follow, in server order. Example: saved keys 00b, 01a and server
        // list a, b, c give b, a, c.
        temp.addAll(items);
        items.clear();
        items.addAll(temp);
    }

    @Override
    public void delete(final ParameterizedOperation target) {
        // Uses the same dismissible progress dialog as rename; dismissing it closes the view.
        view.showProgress(dialog -> {
            onDeleteDialogDismissed(dialog);
        });

        addDisposable(ServiceApi.deleteTemplate(target.getUid())
                .subscribe(
                        response -> {
                            onTemplateDeleted(target, response);
                        }, error -> {
                            showDeleteError(error);
                        }
                )
        );
    }
}

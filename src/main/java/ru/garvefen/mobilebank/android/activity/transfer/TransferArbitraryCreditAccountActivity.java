/*
 * Adds a branch dropdown to the another-account transfer screen, filled from a subsidiaries
 * request. runWhenReady shows a progress dialog and fetches the subsidiaries. It sorts them with
 * the subsidiary comparator and fills subsidiaryMap from name to code. It then dismisses the
 * dialog and runs the callback, on success, on an unsuccessful response or on an error. The
 * dropdown built in createParameterViews takes its entries from that map, so it holds entries only
 * if it is built after the callback has run. For the AVERS and FINANCE flavors neither the request
 * nor the dropdown happens.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.ResponseCallback;
import rx.Subscription;
import app.transfer.TransferFlow;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.DropdownParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class TransferArbitraryCreditAccountActivity extends TransferAnotherAccountActivity{

    /**
     * Parameter key the branch dropdown is created with.
     */
    private final String subsidiaryKey = "subsidiary";

    /**
     * Filled from the response in runWhenReady. values() and keySet() are read in the same index
     * order, which keeps each code paired with its name.
     */
    private androidx.collection.ArrayMap<String, String> subsidiaryMap = new androidx.collection.ArrayMap<>();

    /**
     * Held so onDestroy can cancel a subsidiaries request still running, which would otherwise
     * call back into a destroyed activity and its dialog.
     */
    private Subscription subscription;

    private ProgressDialog progressDialog;

    /**
     * Puts the caller's extras in first, then the flow, preset, parameters and source through
     * fillIntent, with no target account.
     */
    public static void start(Context context, Bundle extras, TransferFlow flow, ParameterizedOperation preset, OperationActivityParams opParams, MoneyStorageEntry source) {
        Intent intent = new Intent(context, TransferArbitraryCreditAccountActivity.class);
        if(extras != null) {
            intent.putExtras(extras);
        }
        TransferOperationCheckActivity.fillIntent(intent, flow, preset, opParams, source, null);
        context.startActivity(intent);
    }

    @Override
    protected void runWhenReady(final Runnable onReady) {
        // Subsidiaries are loaded for every flavor except AVERS and FINANCE
        if(!(BankFlavor.detectCurrent() == BankFlavor.AVERS || BankFlavor.detectCurrent() == BankFlavor.FINANCE)) {
            progressDialog = DialogHelper.createProgressDialog(this);
            progressDialog.show();
            subscription = ServiceApi.getSubsidiaries()
                    .subscribe(new ResponseCallback<SubsidiariesResponse>() {
                                   @Override
                                   public void onResult(SubsidiariesResponse response) {
                                       // On an unsuccessful response the map keeps its previous
                                       // contents and onReady still runs.
                                       if (response.isSuccess()) {
                                           List<Subsidiary> items = response.getSubsidiaries();
                                           Collections.sort(items, new Subsidiary.SubsidiaryComparator());
                                           // An empty list leaves the map untouched rather than
                                           // clearing it.
                                           if (!items.isEmpty()) {
                                               subsidiaryMap.clear();
                                               for (Subsidiary item : items) {
                                                   // A repeated name overwrites the earlier entry, so
                                                   // the later subsidiary in sorted order keeps its
                                                   // code.
                                                   subsidiaryMap.put(item.getName(), item.getCode());
                                               }
                                           }
                                       }
                                       progressDialog.dismiss();
                                       onReady.run();
                                   }

                               }, new ResponseCallback<Throwable>() {
                                   @Override
                                   public void onResult(Throwable e) {
                                       // The error is not shown; the screen goes on with whatever
                                       // the map holds, which may be empty.
                                       progressDialog.dismiss();
                                       onReady.run();
                                   }
                               }
                    );
        } else {
            // No request is needed, so the screen is ready at once.
            onReady.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription stays null on the AVERS and FINANCE flavors, where no request is made.
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected List<Parameter> createParameterViews() {
        List<Parameter> parameters = super.createParameterViews();
        if(!(BankFlavor.detectCurrent() == BankFlavor.AVERS || BankFlavor.detectCurrent() == BankFlavor.FINANCE)) {
            // Builds two lists from subsidiaryMap, codes first and names second, in the same index
            // order so the nth name matches the nth code.
            parameters.add(new DropdownParameterView(this, R.string.filial, subsidiaryKey, new ArrayList(subsidiaryMap.values()), new ArrayList(subsidiaryMap.keySet()), null));
        }
        return parameters;
    }
}

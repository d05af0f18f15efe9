/*
 * Entry screen for transfers inside the navigation drawer. Once the session check passes, onCreate
 * loads saved templates, unless the intent already names a source or target; in that case it shows
 * the default TransfersFragment at once. loadTemplates shows a cancellable progress dialog while
 * the request runs. If templates come back, the template fragment replaces the content. No
 * templates or a thrown error fall back to the default fragment, and an unsuccessful response goes
 * to the error handler.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import api.TemplateApi;
import ru.garvefen.mobilebank.android.fragment.TransfersFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;

public class TransfersActivity extends NavigationDrawerActivity {

    /**
     * Created in loadTemplates; showProgress and both handlers rely on it existing by then.
     */
    private ProgressDialog progressDialog;

    private void showProgress() {
        progressDialog.show();
    }

    private void handleTemplates(TemplateResponse response) {
        progressDialog.dismiss();
        if (response.isSuccess()) {
            List<ParameterizedOperation> operations = response.getTemplates();
            // A null template list and an empty one are both treated as having no templates.
            if(operations == null || operations.size() == 0) {
                showDefaultContent();
            } else {
                replaceFragment(R.id.content, TransferFragment.newInstance(response));
            }
        } else {
            errorHandler.handleResponse(response);
        }
    }

    private void handleError(Throwable throwable) {
        progressDialog.dismiss();
        // After a thrown error the default content is still shown, which the unsuccessful-response
        // branch does not do.
        errorHandler.handleThrowable(throwable);
        showDefaultContent();
    }

    private void showDefaultContent() {
        // Passes the launch extras on to the fragment.
        replaceFragment(R.id.content, TransfersFragment.newInstance(getIntent().getExtras()));
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, TransfersActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void loadTemplates() {
        // Cancelling the dialog finishes the activity through DialogHelper.finishOnCancel.
        progressDialog = DialogHelper.createProgressDialogWithCancel(this, DialogHelper.finishOnCancel(this));
        // Registered with addSubscription so the parent activity can manage the request.
        addSubscription(
                TemplateApi.loadTemplates()
                        .doOnSubscribe(() -> showProgress())
                        .subscribe(
                                response -> handleTemplates(response),
                                throwable -> handleError(throwable)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An expired session opens the result screen and closes this one before any layout is set.
        if(session.isExpired()) {
            ExternalLauncher.openResultScreen(this);
            finish();
            return;
        }
        setContentView(R.layout.content_layout);

        // Templates are loaded only when neither a source nor a target is given in the intent.
        if(getIntent().getSerializableExtra("source") == null &&
                getIntent().getSerializableExtra("target") == null) {
            loadTemplates();
        } else {
            showDefaultContent();
        }
    }
}

/*
 * Hosts the combined payments-and-transfers start screen and chooses its first fragment in
 * onCreate. If a source or target item was passed in the extras, PaymentSourcesFragment is shown
 * with them; otherwise templates are loaded through a call chosen by the user's capabilities. An
 * empty list or a load error falls back to PaymentSourcesFragment with whatever extras the intent
 * carries.
 */
package ru.garvefen.module.components.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import api.TemplateApi;

import resources.R;

import rx.Observable;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.module.components.payment.fragment.PaymentSourcesFragment;
import ru.garvefen.module.components.payment.fragment.PaymentTemplateFragment;

public class PaymentsAndTransfersActivity extends NavigationDrawerActivity
{
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, PaymentsAndTransfersActivity.class));
    }

    public static void startWithExtras(Context context, Bundle extras)
    {
        Intent intent = new Intent(context, PaymentsAndTransfersActivity.class);
        // The extras are copied into the intent, where onCreate looks for the keys source and
        // target.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void loadTemplates()
    {
        showProgress(null);
        addSubscription(selectTemplatesSource().doAfterTerminate(this::hideProgress)
                .subscribe(response -> showTemplates((TemplateResponse) response),
                        error -> handleLoadError((Throwable) error)));
    }

    private Observable selectTemplatesSource()
    {
        // Checked in order: transfers first, then payments, then the default call, so a user with
        // both capabilities gets loadTemplates.
        if (AccessHelper.hasCapability("transfers"))
        {
            return TemplateApi.loadTemplates();
        }
        else if (AccessHelper.hasCapability("payments"))
        {
            return TemplateApi.loadPaymentTemplates();
        }
        else
        {
            return TemplateApi.loadDefaultTemplates();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        // On recreation the restored fragment is kept instead of loading again.
        if (savedInstanceState != null)
        {
            return;
        }

        if (session.isExpired())
        {
            ExternalLauncher.openResultScreen(this);
            finish();
            return;
        }

        if (getIntent().getSerializableExtra("source") != null
                || getIntent().getSerializableExtra("target") != null)
        {
            showDefaultFragment();
        }
        else
        {
            loadTemplates();
        }
    }

    private void showDefaultFragment()
    {
        // getExtras may be null when the activity was opened through start; that value is passed
        // on to newInstance as it is.
        showFragment(PaymentSourcesFragment.newInstance(getIntent().getExtras()));
    }

    private void showTemplates(TemplateResponse response)
    {
        List<ParameterizedOperation> templates = response.getTemplates();
        // Only a non-empty list shows PaymentTemplateFragment; a null or empty list leads to the
        // source picker.
        if (templates != null && !templates.isEmpty())
        {
            showFragment(PaymentTemplateFragment.newInstance(response));
        }
        else
        {
            showDefaultFragment();
        }
    }

    private void handleLoadError(Throwable e)
    {
        errorHandler.handleThrowable(e);
        showDefaultFragment();
    }

    private void showFragment(Fragment fragment)
    {
        replaceFragment(R.id.fragment_container, fragment);
    }
}

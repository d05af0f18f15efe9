/*
 * Hosts the payment screens in one fragment container and picks the first fragment in onCreate. A
 * PaymentService passed in by startFromTemplate opens a confirm fragment; otherwise templates are
 * loaded and shown, and an empty list or a load error falls back to the payment categories. The
 * template and isRecent extras are the contract between the static start methods and onCreate, and
 * each step replaces the fragment in fragment_container.
 */
package ru.garvefen.module.components.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import api.TemplateApi;

import resources.R;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.module.components.payment.fragment.PaymentCategoriesFragment;
import ru.garvefen.module.components.payment.fragment.PaymentConfirmFragment2;
import ru.garvefen.module.components.payment.fragment.TemplateFragment;

public class PaymentsActivity extends NavigationDrawerActivity
{
    public static final String templateExtra = "template";
    public static final String isRecentExtra = "isRecent";

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, PaymentsActivity.class));
    }

    public static void startFromTemplate(Context context, PaymentService template, boolean isRecent)
    {
        Intent intent = new Intent(context, PaymentsActivity.class);
        intent.putExtra(templateExtra, template);
        intent.putExtra(isRecentExtra, isRecent);
        context.startActivity(intent);
    }

    public void loadTemplates()
    {
        showProgress(null);
        // doAfterTerminate hides the progress indicator after either success or error, and
        // addSubscription keeps the subscription with the activity.
        addSubscription(TemplateApi.loadTemplates().doAfterTerminate(this::hideProgress).subscribe(
                response -> showTemplates((TemplateResponse) response),
                error -> handleLoadError((Throwable) error)
        ));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        // On recreation the restored fragment is kept, so no new fragment is added and templates
        // are not reloaded.
        if (savedInstanceState != null)
        {
            return;
        }

        // An expired session opens the result screen and closes this one before any extra is read.
        if (session.isExpired())
        {
            ExternalLauncher.openResultScreen(this);
            finish();
            return;
        }

        PaymentService template = (PaymentService) getIntent().getSerializableExtra(templateExtra);

        if (template == null)
        {
            loadTemplates();
        }
        else
        {
            // Defaults to false, so an intent with a template but no flag opens the template
            // confirm screen.
            if (getIntent().getBooleanExtra(isRecentExtra, false))
            {
                PaymentConfirmFragment2 fragment = PaymentConfirmFragment2.newRecentInstance(template);
                replaceFragment(R.id.fragment_container, fragment);
            }
            else
            {
                PaymentConfirmFragment2 fragment = PaymentConfirmFragment2.newTemplateInstance(template);
                replaceFragment(R.id.fragment_container, fragment);
            }
        }
    }

    private void showTemplates(TemplateResponse response)
    {
        // A null response leaves the container unchanged, with no fallback fragment.
        if (response != null)
        {
            List<ParameterizedOperation> templates = response.getTemplates();
            if (templates != null && !templates.isEmpty())
            {
                TemplateFragment fragment = TemplateFragment.newInstance(response);
                replaceFragment(R.id.fragment_container, fragment);
            }
            else
            {
                showNewPayment();
            }
        }
    }

    private void showNewPayment()
    {
        PaymentCategoriesFragment fragment = new PaymentCategoriesFragment();
        replaceFragment(R.id.fragment_container, fragment);
    }

    /**
     * After the error is reported the user still gets the categories screen to start a new
     * payment.
     */
    private void handleLoadError(Throwable e)
    {
        errorHandler.handleThrowable(e);
        showNewPayment();
    }
}

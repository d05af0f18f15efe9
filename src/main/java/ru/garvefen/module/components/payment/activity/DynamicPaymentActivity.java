/*
 * Runs a server-driven payment form for one provider. Each submitted step is sent through
 * ServiceApi, and the returned step is built into a view by PaymentStepFactory and shown in the
 * step container. stepStack holds the shown steps with the newest on top; it is the only history
 * for Back, the target for validation errors, and the server can clear it or pop entries through
 * the step's navigation options. The provider id arrives as an Intent extra written by start and
 * read in onCreate, and submitting a FINISH step leaves for the application's main activity.
 */
package ru.garvefen.module.components.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import callbacks.ResponseCallback;

import resources.R;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.StepStackOptions;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.components.payment.stereotypes.PaymentStep;
import ru.garvefen.module.components.payment.stereotypes.PaymentStepFactory;

public class DynamicPaymentActivity extends NavigationDrawerActivity implements PaymentStep.SubmitListener
{
    private final String logTag = "DynamicPayment";
    private static final String providerIdExtra = "provider_id";

    private ProgressDialog progressDialog;
    private ViewGroup container;
    private final int initialStep = 1;
    private Stack<PaymentStep> stepStack = new Stack<>();
    private String providerId;
    // Result codes that are shown as a regular step instead of an error
    private Set<Integer> handledResults = new HashSet<>(Arrays.asList(1, 115, 302, 110, 111));

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_payment);
        container = (ViewGroup) findViewById(R.id.step_container);
        // Without a provider id no request can be built, so the activity closes instead of showing
        // an empty container.
        providerId = getIntent().getStringExtra(providerIdExtra);
        if (providerId != null)
        {
            // A null data map sends the first request with only the provider id.
            loadStep(null);
        }
        else
        {
            finish();
        }
    }

    private void loadStep(Map<String, Object> data)
    {
        // A new progress dialog is made for every request and kept in the field so the response
        // and error handlers dismiss the one just shown; cancelling it finishes the activity.
        progressDialog = DialogHelper.createProgressDialogWithCancel(this, DialogHelper.finishOnCancel(this));
        progressDialog.show();

        DynamicPaymentStepRequest req = new DynamicPaymentStepRequest();
        req.pid = providerId;
        if (data != null)
        {
            req.parameters = data;
        }

        ServiceApi.executePaymentStep(req).subscribe(new ResponseCallback()
        {
            public void onStepResponse(PaymentStepResponse response)
            {
                progressDialog.dismiss();

                // Order matters: validation errors are tried only when the response has no step,
                // and handleValidationErrors returns false when there are no details or no step to
                // show them on, so such responses fall through to the checks below.
                if (response.step == null && handleValidationErrors(response.details))
                {
                    // Сервер вернул ошибки валидации. Они уже показаны. Больше ничего не делаем.
                }
                else if (!response.isSuccess() && !handledResults.contains(response.getResult()))
                {
                    // A failed response goes to the shared error handler unless its result code is
                    // in handledResults, in which case it is rendered as a step like a success.
                    errorHandler.handleResponse(response);
                }
                else
                {
                    applyResponse(response);
                }
            }

            @Override
            public void onResult(Object o)
            {
                // The callback's generic entry point casts and forwards to onStepResponse; a
                // response of any other type would throw ClassCastException here.
                onStepResponse((PaymentStepResponse) o);
            }
        }, ServiceApi.dialogErrorHandler(errorHandler, progressDialog));
    }

    private void showStep(PaymentStep step)
    {
        // The container is emptied before the new view is added, so only one step view is attached
        // at a time, and it fades in from alpha 0 to 1 over 500 ms.
        container.setAlpha(0f);
        clearContainer();
        container.addView(step.getView());
        container.animate().alpha(1f).setDuration(500).start();
    }

    private void applyResponse(PaymentStepResponse response)
    {
        if (response == null) return;

        FormStep formStep = response.step;
        if (formStep != null)
        {
            StepStackOptions control = formStep.navigationControl;
            if (control != null)
            {
                // cleanStepStack takes precedence over popStepStack; popping stops when the stack
                // runs out, so a pop count of 3 with 2 steps on the stack empties it without an
                // EmptyStackException.
                if (control.cleanStepStack)
                {
                    stepStack.clear();
                }
                else if (control.popStepStack > 0)
                {
                    for (int i = 0; i < response.step.navigationControl.popStepStack && !stepStack.isEmpty(); i++)
                    {
                        stepStack.pop();
                    }
                }

                // Уже обработано
                response.step.navigationControl = null;
            }
        }

        // A step is pushed only if it has a view, and only after the server's trimming above, so
        // the new step always ends on top of the stack.
        PaymentStep step = PaymentStepFactory.create(this, response, this, getFragmentManager(), DynamicPaymentActivity.this);
        if (step != null && step.getView() != null)
        {
            showStep(step);
            stepStack.add(step);
        }
        else
        {
            // A step that cannot be built ends the flow, because closing this dialog finishes the
            // activity.
            DialogHelper.showCancelableDialog(this, -1, R.string.payment_step_error, (di, i) -> onErrorDialogClosed(di, i));
        }
    }

    private void onErrorDialogClosed(DialogInterface dialogInterface, int i)
    {
        finish();
    }

    @Override
    public void onSubmit(FormStep step, Map<String, Object> data)
    {
        // FINISH sends no further request; it opens the configured main activity with CLEAR_TOP
        // and NEW_TASK, so activities above that one in its task are cleared.
        if (step.type == FormStep.FlowStepType.FINISH)
        {
            Intent intent = new Intent(this, BaseBankApplication.getInstance().getConfig().getActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            // Any other step type posts its data to the server for the next step, under the same
            // provider id.
            loadStep(data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The top of the stack is the step on screen, so Back pops it and shows the one below
        // without a new request; for steps A, B, C, Back removes C and shows B again. Popping the
        // last step, or an empty stack, falls back to the default Back behaviour.
        if (stepStack.isEmpty())
        {
            super.onBackPressed();
        }
        else
        {
            stepStack.pop();

            if (stepStack.isEmpty())
            {
                super.onBackPressed();
            }
            else
            {
                showStep(stepStack.peek());
            }
        }
    }

    private void clearContainer()
    {
        container.clearFocus();
        container.removeAllViews();
    }

    public boolean handleValidationErrors(List<ValidationError> details)
    {
        // Returning false lets loadStep's callback treat the response normally; otherwise the step
        // on screen decides whether it displayed the errors.
        if (details == null || details.isEmpty() || stepStack.isEmpty())
        {
            return false;
        }

        return stepStack.peek().showErrors(details);
    }

    /**
     * Entry point that writes the provider_id extra onCreate needs.
     */
    public static void start(Context context, String pid)
    {
        Intent intent = new Intent(context, DynamicPaymentActivity.class);
        intent.putExtra(providerIdExtra, pid);
        context.startActivity(intent);
    }
}

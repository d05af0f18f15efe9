/*
 * Shows the error message for a failed response, with a single OK button that leaves the screen.
 * It has no step and no listener, so it never submits and shows no field errors.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import res.R;

public class ErrorStep extends PaymentStep {

    private Activity activity;
    private MainResponse response;
    private View view;

    public ErrorStep(Activity activity, MainResponse response) {
        // Passing a null step and listener makes any submit call return at once.
        super(null, null);
        this.activity = activity;
        this.response = response;
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.view = inflater.inflate(R.layout.payment_step_error, null);
        TextView tvMessage = (TextView) this.view.findViewById(R.id.error_message);
        Button btnOk = (Button) this.view.findViewById(R.id.ok_button);
        ErrorHandler errorHandler = new ErrorHandler(activity);
        // ErrorHandler chooses the message text from the whole response.
        tvMessage.setText(errorHandler.getErrorMessage(response));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // Result code 115 goes back through the activity's back handling; any other code finishes
        // the activity.
        if (response.getResult() == 115) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        return false;
    }
}

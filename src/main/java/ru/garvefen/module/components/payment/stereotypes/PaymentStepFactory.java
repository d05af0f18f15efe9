/*
 * Picks the screen class for a server step response by checking in a fixed order: no response
 * gives null, a failed response gives an error screen, a missing step gives null, and otherwise
 * the step stereotype selects the class.
 */
package ru.garvefen.module.components.payment.stereotypes;

import android.app.Activity;
import android.app.FragmentManager;

import app.mvp.SessionListener;

import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ConfirmationStep;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ErrorStep;
import ru.garvefen.module.components.payment.stereotypes.gibdd.GibddInputStep;
import ru.garvefen.module.components.payment.stereotypes.gibdd.GibddOutputStep;
import ru.garvefen.module.components.payment.stereotypes.gibdd.PathSelectionStep;
import ru.garvefen.module.components.payment.stereotypes.gibdd.ResultStep;

public class PaymentStepFactory {

    public static PaymentStep create(Activity activity,
                                     PaymentStepResponse response,
                                     PaymentStep.SubmitListener listener,
                                     FragmentManager fragmentManager,
                                     SessionListener sessionListener) {
        if (response == null) {
            return null;
        }

        // The failure check comes before the step check, so an unsuccessful response gets an error
        // screen even when it has no step; that screen receives no submit listener.
        if (!response.isSuccess()) {
            return new ErrorStep(activity, response);
        }

        if (response.step == null) {
            return null;
        }

        // A switch on a null String throws, so a missing stereotype is routed to the generic form
        // first.
        if (response.step.stereotype == null) {
            return new GenericFormStep(activity, response.step, listener, fragmentManager, sessionListener);
        }

        switch (response.step.stereotype) {
            case "confirmation":
                return new ConfirmationStep(activity, response.step, listener, sessionListener);
            case "government_search":
                return new GibddInputStep(activity, response.step, listener);
            case "government_path_selection":
                return new PathSelectionStep(activity, response.step, listener);
            case "government_not_found":
                return new GibddOutputStep(activity, response.step, listener);
            case "result":
                return new ResultStep(activity, response.step, listener);
            // Unknown stereotypes also fall back to the generic form, so a response with a step
            // never yields null past this point.
            default:
                return new GenericFormStep(activity, response.step, listener, fragmentManager, sessionListener);
        }
    }

}

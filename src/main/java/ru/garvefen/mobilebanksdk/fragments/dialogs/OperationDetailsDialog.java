/*
 * Shows the details of one transaction, with confirmation buttons supplied by registered binders.
 * newInstance stores a ConfirmPresenter.Factory holding the transaction, type and payer, and also
 * stores the source type as a string. createPresenter rebuilds the presenter from that factory.
 * The presenter calls showOperation to bind and fill the views, and showConfirmation to add one
 * button per registered ButtonConfirmationBinder. The window background is made transparent when
 * the view is created.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import contracts.BaseContract;
import contracts.ConfirmDialogContract;
import app.views.ElementViewFactory;
import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.ConfirmPresenter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.modulity.module.ButtonConfirmationBinder;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;

public class OperationDetailsDialog extends BaseDialogFragment implements ConfirmDialogContract.View {

    /**
     * Same 14-digit year-to-second timestamp layout as the operation actions dialog. Unparsable
     * values are shown as raw text.
     */
    private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";


    /**
     * Holds the name of an OperationRecordAdapter.SourceType, compared as a string in
     * bindOperation. It may be null.
     */
    private static final String ARG_SOURCE_TYPE = "OperationDetailsDialog.ARG_OPERATION_SOURCE_TYPE";

    private LinearLayout actionsContainer;
    private LinearLayout detailsContainer;

    private ImageView menuButton;

    private TextView dateText;
    private TextView typeText;
    private TextView amountText;
    private TextView feeText;
    private TextView descriptionText;

    private void bindViews(final View v) {
        menuButton = (ImageView) v.findViewById(R.id.operationDetailsDialogRepeat);
        dateText = (TextView) v.findViewById(R.id.operationRecordDate);
        amountText = (TextView) v.findViewById(R.id.operationRecordAmount);
        feeText = (TextView) v.findViewById(R.id.operationFeeAmount);
        descriptionText = (TextView) v.findViewById(R.id.operationDescription);
        typeText = (TextView) v.findViewById(R.id.operationType);
        actionsContainer = (LinearLayout) v.findViewById(R.id.operationActions);
        detailsContainer = (LinearLayout) v.findViewById(R.id.operationRecordDetails);
    }

    /**
     * One view per UiElement is added in order. If there are none, the container is hidden.
     */
    private void addDetails(final TransactionInfo data) {
        if (data == null || data.getDetails() == null || data.getDetails().isEmpty()) {
            detailsContainer.setVisibility(View.GONE);
            return;
        }
        for (UiElement detail : data.getDetails()) {
            View entry = ElementViewFactory.getInstance().createView(getContext(), detail, null);
            detailsContainer.addView(entry);
        }
    }

    private void bindOperation(final TransactionInfo op) {

        // Arguments are read without a null check. newInstance always sets them.
        String sourceType = getArguments().getString(ARG_SOURCE_TYPE);

        String dateString;
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault());
            Date d = format.parse(op.getTimestamp());
            // A long date without a time is used only when the source type equals the ACCOUNT name
            // and the flavor is BOA. A null or other source type gets a long date plus a short
            // time.
            dateString = (sourceType != null && sourceType.equals(OperationRecordAdapter.SourceType.ACCOUNT.name()) && BankFlavor.detectCurrent() == BankFlavor.BOA) ? DateFormat.getDateInstance(DateFormat.LONG).format(d) : DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(d);
        } catch (ParseException e) {
            dateString = op.getTimestamp();
        }
        dateText.setText(dateString);

        typeText.setText(op.getType());
        int amountColor, amountFormat;
        // A negative amount takes the disabled-icon colour and the negative style, and zero or
        // positive takes green. The record flag passed to the formatter is always true.
        if (op.getAmount().signum() < 0) {
            amountColor = ContextCompat.getColor(getContext(), R.color.disabled_icons_color);
            amountFormat = R.style.OperationAmountNegative;
        } else {
            amountColor = ContextCompat.getColor(getContext(), R.color.green_color);
            amountFormat = R.style.OperationAmountPositive;
        }
        amountText.setText(AmountFormatter.spannedAmount(
                getActivity(),
                op.getAmount(),
                op.getCurrency(),
                amountFormat,
                amountFormat,
                true
        ));
        amountText.setTextColor(amountColor);
        if (op.getFeeAmount() != null) {
            // The label, ": " and the spanned amount are joined into a plain String, so the styles
            // are lost. The sign flag uses intValue(), which truncates toward zero, so a fee
            // between -1 and 0 counts as not negative. A null fee leaves the fee text as laid out.
            String feeString = getString(R.string.str_fee_amount_colon) + ": " + AmountFormatter.spannedAmount(
                    getActivity(),
                    op.getFeeAmount(),
                    op.getFeeCurrency(),
                    R.style.OperationFeeAmount,
                    R.style.OperationFeeAmountSecondary,
                    op.getFeeAmount().intValue() < 0
            );
            feeText.setText(feeString);
        }

        // The description is set even when null or empty. Nothing is hidden for it here.
        descriptionText.setText(op.getDescription());

        menuButton.setOnClickListener(this::onDetailsClicked);
    }

    private void onDetailsClicked(final View v) {
        getPresenter().onMenuClick();
    }

    public static OperationDetailsDialog newInstance(String type, TransactionInfo info, String sourceType, Card payer) throws IllegalArgumentException {
        // Rejected before any fragment or bundle is created.
        if (info == null) {
            throw new IllegalArgumentException("Operation Record can't be null");
        }
        OperationDetailsDialog dialog = new OperationDetailsDialog();

        Bundle b = new Bundle();
        // Stored under the same key that createPresenter reads, together with the transaction,
        // type and payer the presenter needs.
        b.putSerializable("presenter_creator", new ConfirmPresenter.Factory(info, type, payer));
        b.putString(ARG_SOURCE_TYPE, sourceType);
        dialog.setArguments(b);


        return dialog;
    }

    @Override
    protected BaseContract.Presenter createPresenter() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        Serializable creator = args.getSerializable("presenter_creator");
        // Only a ConfirmPresenter.Factory is accepted. Any other value leaves the dialog without a
        // presenter.
        if (creator instanceof ConfirmPresenter.Factory) {
            return ((ConfirmPresenter.Factory) creator).create(this);
        }

        return null;
    }

    @Override
    public void showConfirmation(TransactionInfo operation, String type, Card payer) {
        // Each registered binder gets its own freshly inflated button
        for (ButtonConfirmationBinder binder : ObjectRegistry.getAll(ButtonConfirmationBinder.class)) {
            // Inflating with a parent attaches the new button as the container's last child, and
            // the next line fetches it by that index. For example, with two existing children the
            // new button is child 2. Each call adds buttons again.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_button, actionsContainer);
            binder.bindButtonConfirmation((Button) actionsContainer.getChildAt(actionsContainer.getChildCount() - 1),
                    getDialog(), type, operation, payer);
        }

    }

    @Override
    public void showOperation(TransactionInfo operation) {
        // Views are looked up on every call, so this must run after onCreateView has produced a
        // view.
        bindViews(getView());
        bindOperation(operation);
        addDetails(operation);
    }

    @Override
    public ConfirmPresenter getPresenter() {
        // The cast throws ClassCastException if the stored presenter is not a ConfirmPresenter.
        return (ConfirmPresenter) super.getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own shape show as the dialog's
            // visible edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_operation_details, null);
    }
}

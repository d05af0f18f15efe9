/*
 * Shows one operation full screen, with its date, type, description, amount, fee, status history
 * and detail rows. The presenter is rebuilt from a serialized PresenterCreator in the arguments
 * and receives this dialog as its view. The presenter calls the public bindOperation, which looks
 * up the views, fills them, creates the status adapter and wires the four buttons back to
 * presenter methods. The other contract methods then toggle visibility and enabled state, or
 * change the adapter. Because they use fields set during binding, they depend on bindOperation
 * having run first. An invalid operation is swallowed, and the views are left unfilled.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import contracts.BaseContract;
import contracts.OperationDialogContract;
import app.views.ElementViewFactory;
import app.mvp.PresenterCreator;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BaseOperation;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.BaseItemPresenter;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.adapter.TransactionsAdapter;
import text.TextProvider;

/**
 * Shows one operation with its status history and confirm, cancel, menu and repeat controls. The
 * presenter drives it through the View contract, and bindOperation must run before any other
 * view callback.
 */
public class OperationActionsDialog extends BaseDialogFragment implements OperationDialogContract.View {

    /**
     * Timestamps arrive as 14-digit year-month-day-hour-minute-second strings. If a timestamp
     * fails to parse, the raw string is shown instead.
     */
    private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

    /**
     * Created afresh by each bindOperation. reloadOperations, getStatusType and
     * showOperationStatus all read it.
     */
    private TransactionsAdapter statusAdapter;

    private Button confirmButton;
    private Button cancelButton;
    private Button actionButton;
    private ImageView menuButton;

    private LinearLayout footerContainer;
    private LinearLayout descriptionContainer;
    private LinearLayout progressContainer;
    private LinearLayout statusContainer;
    private LinearLayout detailsContainer;

    private TextView dateText;
    private TextView typeText;
    private TextView amountText;
    private TextView feeText;
    private TextView descriptionText;
    private TextView statusLabel;

    private View statusDivider;
    private View feeContainer;
    private View feeSeparator;

    private RecyclerView statusList;

    /**
     * Looks every view up again on each bind. It needs the view from onCreateView, because a null
     * root throws here.
     */
    private void bindViews(final View v) {

        actionButton = (Button) v.findViewById(R.id.actionsDialogButton);
        dateText = (TextView) v.findViewById(R.id.operationDate);
        typeText = (TextView) v.findViewById(R.id.operationType);
        descriptionText = (TextView) v.findViewById(R.id.operationDescription);
        statusList = (RecyclerView) v.findViewById(R.id.operationStatusList);
        cancelButton = (Button) v.findViewById(R.id.actionsDialogCancel);
        amountText = (TextView) v.findViewById(R.id.operationAmount);
        feeContainer = v.findViewById(R.id.feeContainer);
        feeText = (TextView) v.findViewById(R.id.operationFeeAmount);
        confirmButton = (Button) v.findViewById(R.id.actionsDialogConfirm);
        descriptionContainer = (LinearLayout) v.findViewById(R.id.operationDescriptionContainer);
        statusContainer = (LinearLayout) v.findViewById(R.id.statusContainer);
        footerContainer = (LinearLayout) v.findViewById(R.id.operationFooterContainer);
        feeSeparator = v.findViewById(R.id.feeSeparator);
        statusDivider = v.findViewById(R.id.statusDivider);
        detailsContainer = (LinearLayout) v.findViewById(R.id.operationDetails);
        menuButton = (ImageView) v.findViewById(R.id.operationDetailsDialogRepeat);
        statusLabel = (TextView) v.findViewById(R.id.operationStatusLabel);
        progressContainer = (LinearLayout) v.findViewById(R.id.progressContainer);
    }

    /**
     * Adds one view per UiElement, in list order, built by ElementViewFactory. If there are no
     * elements, the whole container is hidden instead.
     */
    private void addDetails(final BaseOperation operation) {
        if (operation == null || operation.getDetails() == null || operation.getDetails().isEmpty()) {
            detailsContainer.setVisibility(View.GONE);
            return;
        }
        for (UiElement detail : operation.getDetails()) {
            View entry = ElementViewFactory.getInstance().createView(getContext(), detail, null);
            detailsContainer.addView(entry);
        }
    }

    /**
     * isRecord selects sign-based colouring and is passed on to the amount formatter. A non-null
     * type replaces the operation's own type text. Throws IllegalArgumentException when op or getArguments()
     * is null.
     */
    private void bindOperation(final BaseOperation op, final boolean isRecord,
                               final String type) {
        // Checked before any view is touched. The public bindOperation catches this exception and
        // skips addDetails.
        if (getArguments() == null || op == null) {
            throw new IllegalArgumentException("Operation can't be null");
        }
        String dateString;
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault());
            Date d = format.parse(op.getTimestamp());
            // Only the BOA flavor with an ACCOUNT or LINKED_ACCOUNT source gets a long date
            // without a time. Every other case, including non-parameterized operations and other
            // flavors, gets a long date plus a short time.
            if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
                if (op instanceof ParameterizedOperation) {
                    FundingSourceType sourceType = ((ParameterizedOperation) op).getSourceType();
                    // Account operations are shown without the time part
                    if (sourceType == FundingSourceType.ACCOUNT || sourceType == FundingSourceType.LINKED_ACCOUNT) {
                        dateString = DateFormat.getDateInstance(DateFormat.LONG).format(d);
                    } else {
                        dateString = DateFormat.getDateTimeInstance(
                                DateFormat.LONG, DateFormat.SHORT)
                                .format(d);
                    }
                } else {
                    dateString = DateFormat.getDateTimeInstance(DateFormat.LONG,
                            DateFormat.SHORT).format(d);
                }
            } else {
                dateString = DateFormat.getDateTimeInstance(DateFormat.LONG,
                        DateFormat.SHORT).format(d);
            }
        } catch (ParseException e) {
            dateString = op.getTimestamp();
        }
        dateText.setText(dateString);
        // A resolved type text passed by the caller takes priority over op.getType().
        typeText.setText(type == null ? op.getType() : type);
        // A null or empty description hides both its container and the fee separator above it.
        if (TextUtils.isEmpty(op.getDescription())) {
            descriptionContainer.setVisibility(View.GONE);
            feeSeparator.setVisibility(View.GONE);
        } else {
            descriptionText.setText(op.getDescription());
        }
        boolean showLastOnly;
        showLastOnly = ModuleSettings.isShowOnlyLastOperation();
        // showOperationStatus inserts at the front, so index 0 is the latest status. The list must not be
        // null.
        List<OperationDetails> statuses = op.getOperationStatuses();
        // Example: with three statuses and showLastOnly set, subList(0, 1) keeps only index 0, the
        // latest. One status or none is left as is.
        if (showLastOnly && statuses.size() > 1) {
            statuses = statuses.subList(0, 1);
        }
        if (statuses.isEmpty()) {
            statusContainer.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            statusDivider.setVisibility(View.GONE);
        }
        // The singular label is used for exactly one status or whenever showLastOnly is set.
        // Otherwise, for example with zero or two statuses, the plural label is used.
        statusLabel.setText(statuses.size() == 1 || showLastOnly ? R.string.str_last_operation_status :
                R.string.str_last_operation_statuses);
        // Runs after the empty-list branch, so this decides the footer's visibility until
        // setCancellable is called.
        footerContainer.setVisibility(showLastOnly ? View.GONE : View.VISIBLE);
        // Fee text is built from two styles and then turned into a plain String, so its spans are
        // dropped. A null fee hides the fee row.
        if (op.getFeeAmount() != null) {
            String feeString = AmountFormatter.amountWithCurrency(
                    getActivity(),
                    op.getFeeAmount(),
                    op.getFeeCurrency(),
                    R.style.OperationFeeAmount,
                    R.style.OperationFeeAmountSecondary
            ).toString();
            feeText.setText(feeString);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
        int amountColor;
        int amountFormat;
        // Non-records use the neutral colour and style. For records, a negative amount such as
        // -150 takes the red negative style, and zero or positive takes green.
        if (!isRecord) {
            amountColor = ContextCompat.getColor(getContext(),
                    R.color.message_color);
            amountFormat = R.style.OperationAmountNeutral;
        } else if (op.getAmount().signum() < 0) {
            amountColor = ContextCompat.getColor(getContext(),
                    R.color.red);
            amountFormat = R.style.OperationAmountNegative;
        } else {
            amountColor = ContextCompat.getColor(getContext(),
                    R.color.green);
            amountFormat = R.style.OperationAmountPositive;
        }
        amountText.setTextColor(amountColor);
        amountText.setText(AmountFormatter.spannedAmount(
                getActivity(),
                op.getAmount(),
                op.getCurrency(),
                amountFormat,
                amountFormat,
                isRecord
        ));
        // The adapter is replaced on each bind. reloadOperations, showOperationStatus and
        // getStatusType use it, so they need bindOperation to have run first.
        statusAdapter = new TransactionsAdapter(
                getContext(),
                statuses);
        statusList.setAdapter(statusAdapter);
        statusList.setLayoutManager(new LinearLayoutManager(
                        getContext())
        );
        // The confirm handler captures showLastOnly and passes it to the presenter's
        // cancelOperation.
        confirmButton.setOnClickListener(view -> this.onConfirmClicked(showLastOnly, view));
        cancelButton.setOnClickListener(this::onCancelClicked);
        menuButton.setOnClickListener(this::onMenuClicked);
        // The action button and the menu button both end in the presenter's onMenuClick.
        actionButton.setOnClickListener(this::onRepeatClicked);
    }

    private void onConfirmClicked(final boolean isRecord, final View view) {
        getPresenter().cancelOperation(isRecord);
    }

    /**
     * This button is enabled or disabled by setCheckActionEnabled. The confirm button is
     * controlled by setCancelActionEnabled.
     */
    private void onCancelClicked(final View view) {
        getPresenter().checkStatus();
    }

    private void onMenuClicked(final View view) {
        getPresenter().onMenuClick();
    }

    private void onRepeatClicked(final View view) {
        getPresenter().onMenuClick();
    }

    /**
     * The creator is stored with putSerializable under the same key createPresenter reads. That
     * lets the presenter be rebuilt when the fragment is recreated.
     */
    public static OperationActionsDialog newInstance(PresenterCreator<? extends OperationDialogContract.Presenter, ? extends OperationDialogContract.View> factory) {
        OperationActionsDialog dialog = new OperationActionsDialog();
        Bundle b = new Bundle();
        b.putSerializable("presenter_creator", factory);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Overrides the footer visibility that bindOperation chose from showLastOnly.
     */
    @Override
    public void setCancellable(final boolean visible) {
        footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonsVisible(final boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BaseContract.Presenter createPresenter() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        // A missing or non-PresenterCreator value yields null, and the base class then attaches
        // nothing.
        Serializable creator = args.getSerializable("presenter_creator");
        if (creator instanceof PresenterCreator) {
            // The raw create call receives this dialog as the view, and its result is cast to the
            // base presenter type.
            return (BaseContract.Presenter) ((PresenterCreator) creator).create(this);
        }

        return null;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart, after the dialog window exists, so the dialog fills the screen
                // in both directions.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

    }

    @Override
    public void reloadOperations() {
        // Only clears the adapter. New entries come back through showOperationStatus.
        statusAdapter.clearItems();
    }

    @Override
    public BaseItemPresenter getPresenter() {
        // The cast throws ClassCastException if createPresenter produced a presenter of another
        // type.
        return (BaseItemPresenter) super.getPresenter();
    }

    @Override
    public void setCheckActionEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        cancelButton.setClickable(enabled);
    }

    @Override
    public OperationDetails.OperationStatus getStatusType(int pos) {
        // pos indexes the adapter's current items, where 0 is the newest status.
        return statusAdapter.getItem(pos).getType();
    }

    @Override
    public void bindOperation(BaseOperation item, boolean downloadStatuses, TextProvider typeProvider) {
        // Runs outside the try, so a missing root view is not caught. Only
        // IllegalArgumentException from a null item or missing arguments is swallowed, leaving the
        // views unfilled.
        bindViews(getView());
        try {
            // A null provider passes a null type, so the operation's own type text is shown.
            bindOperation(item, downloadStatuses, typeProvider == null ? null : typeProvider.resolve(getContext()));
            addDetails(item);
        } catch (IllegalArgumentException ignored) {

        }
    }

    @Override
    public void showOperationStatus(OperationDetails status) {
        // Inserting at the front keeps index 0 as the latest status, which is what bindOperation
        // and getStatusType assume.
        statusAdapter.addFirst(status);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelActionEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        confirmButton.setClickable(enabled);
    }

    @Override
    public void openModule(ItemFilter filter, ParameterizedOperation operation) {
        // Only an operation the filter rejects triggers the alert. An accepted one causes no
        // further action here.
        if (!filter.accepts(getContext(), operation)) {
            DialogHelper.showCancelableDialog(
                    getActivity(),
                    R.string.str_fail_do_operation,
                    R.string.str_account_is_closed_alert,
                    null);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content is set. Inflating with a null
        // parent means the layout's root params are not applied, and onStart sizes the window
        // instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_operation_actions, null);
    }
}

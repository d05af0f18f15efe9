/*
 * Lets the user view one limit of a card, switch it on or off, and open an editor for its value.
 * launch passes the card scid, the OperationLimit and the card name. onCreate requires the first
 * two and renders them with bindLimit. Toggling the switch on sends the change at once; toggling
 * it off first asks for confirmation. sendLimitChange and loadLimits each show a progress dialog,
 * subscribe through requestManager and call bindLimit again on success. Pull-to-refresh and a
 * successful return from the value editor both drop the cached limits and reload them.
 */
package ru.garvefen.module.cards.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import callbacks.ResponseCallback;
import rx.subscriptions.CompositeSubscription;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.activity.limitvalue.CardLimitValueActivity;

public class CardLimitSettingActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to CardLimitValueActivity; onActivityResult reloads the limits only when
     * this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CHANGE_LIMIT = 1;

    private TextView limitNameView;
    private TextView typeView;
    private View usageContainer;
    private TextView usedAmountView;
    private TextView limitAmountView;
    private CustomSwitch activeSwitch;
    private TextView descriptionView;
    private TextView notChangeableView;
    private Button editButton;
    private ViewGroup activeContainer;
    private ViewGroup endTimeContainer;
    private TextView endTimeView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced by each request, and each callback dismisses whichever dialog is in this field at
     * that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Limit on screen. It is replaced by the matching server entry after loadLimits and mutated in
     * place by the switch and by change results.
     */
    private OperationLimit limit;
    private String scid;
    private String cardName;

    private static final String LIMIT_EXTRA = "limit";

    /**
     * Collects request subscriptions so that onDestroy can unsubscribe all of them with one call.
     */
    private CompositeSubscription requestManager;

    /**
     * Called from the switch listener when it is turned off, so active is false here. The dialog
     * is not cancelable, so one of its two buttons always runs. Cancel sets the flag back to 1,
     * flips the switch back on and shows the container and edit button again. Confirm hides them
     * and sends the change.
     */
    private void showActiveChangeDialog(final boolean active) {
        int dialogResId = active ? R.string.limit_disable_message : R.string.limit_disable_message;
        int positiveButtonResId = active ? R.string.limit_disable_confirm : R.string.limit_disable_confirm;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.limit_disable_title);
        builder.setMessage(dialogResId);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel action
                limit.setActive(active ? 0 : 1);
                activeSwitch.setCheckedProgrammatically(!activeSwitch.isChecked());
                setVisible(activeContainer, active ? false : true);
                setVisible(editButton, active ? false : true);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveButtonResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // positive action
                setVisible(activeContainer, active ? true : false);
                setVisible(editButton, active ? true : false);
                sendLimitChange(scid, limit);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after the value editor reports success; cancelled edits leave the current
        // binding as is.
        if (requestCode == REQUEST_CHANGE_LIMIT && resultCode == RESULT_OK) {
            loadLimits();
        }
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.refresh_color_1,
                R.color.refresh_color_2,
                R.color.refresh_color_3,
                R.color.refresh_color_4);
    }

    /**
     * Sends the limit, carrying its current active flag, for card scid while a progress dialog is
     * shown. On success the cached limits for this card are evicted, and the server's op count and
     * amount are copied into the same object before rebinding. A failed response goes to
     * errorHandler; a transport error goes to the dialog error handler, which also gets the
     * progress dialog.
     */
    private void sendLimitChange(final String scid, final OperationLimit operationLimit) {
        progressDialog = DialogHelper.createProgressDialogWithCancel(this,
                DialogHelper.finishOnCancel(this));
        progressDialog.show();

        CardLimitsChangeRequest request = new CardLimitsChangeRequest();
        request.setCardScid(scid);
        request.setLimit(operationLimit);

        requestManager.add(ServiceApi.changeCardLimits(request)
                .subscribe(new ResponseCallback<CardLimitsChangeResponse>() {
                    @Override
                    public void onResult(CardLimitsChangeResponse response) {
                        progressDialog.dismiss();

                        if (response.isSuccess()) {
                            ServiceApi.evictCacheKey(CardLimitsResponse.class, String.format("card_limits_%s", scid));
                            operationLimit.setOpCount(response.getOpCount());
                            operationLimit.setAmount(response.getAmount());
                            bindLimit();
                        } else {
                            errorHandler.handleResponse(response);
                        }
                    }
                }, ServiceApi.dialogErrorHandler(errorHandler, progressDialog)));
    }

    /**
     * Fetches all limits of the card and keeps the one whose uid equals the current limit's uid.
     * If none matches, the old object stays bound. The refresh spinner is cleared after any
     * response, and the error handler also receives swipeRefresh.
     */
    private void loadLimits() {
        progressDialog = DialogHelper.createProgressDialogWithCancel(this,
                DialogHelper.finishOnCancel(this));
        progressDialog.show();

        requestManager.add(ServiceApi.getCardLimits(scid)
                .subscribe(new ResponseCallback<CardLimitsResponse>() {
                    @Override
                    public void onResult(CardLimitsResponse response) {
                        progressDialog.dismiss();

                        if (response.isSuccess()) {
                            for (OperationLimit limit : response.getLimits()) {
                                if (CardLimitSettingActivity.this.limit.getUid().equals(limit.getUid())) {
                                    CardLimitSettingActivity.this.limit = limit;
                                }
                            }
                            bindLimit();
                        } else {
                            errorHandler.handleResponse(response);
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                }, ServiceApi.createErrorHandler(errorHandler, progressDialog, swipeRefresh)));
    }

    /**
     * onCreate finishes when scid or the limit is missing. The literal keys here must match the
     * ones read in onCreate.
     */
    public static void launch(Context ctx, String scid, OperationLimit limit, String cardName) {
        Intent intent = new Intent(ctx, CardLimitSettingActivity.class);
        intent.putExtra("scid", scid);
        intent.putExtra("card name", cardName);
        intent.putExtra(LIMIT_EXTRA, limit);
        ctx.startActivity(intent);
    }

    private void initViews() {
        limitNameView = (TextView) findViewById(R.id.limit_name);
        typeView = (TextView) findViewById(R.id.limit_type);
        usageContainer = findViewById(R.id.limit_usage_container);
        usedAmountView = (TextView) findViewById(R.id.limit_used);
        limitAmountView = (TextView) findViewById(R.id.limit_value);
        activeSwitch = (CustomSwitch) findViewById(R.id.limit_active_switch);
        descriptionView = (TextView) findViewById(R.id.limit_description);
        notChangeableView = (TextView) findViewById(R.id.limit_not_changeable);
        editButton = (Button) findViewById(R.id.limit_edit_button);
        activeContainer = (ViewGroup) findViewById(R.id.limit_active_container);
        endTimeContainer = (ViewGroup) findViewById(R.id.limit_end_time_container);
        endTimeView = (TextView) findViewById(R.id.limit_end_time);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows give up their space in the layout.
     */
    private void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same key format as the eviction in sendLimitChange, so both clear the same cached
     * response.
     */
    private void clearCachedLimits() {
        ServiceApi.evictCacheKey(CardLimitsResponse.class, String.format("card_limits_%s", scid));
    }

    /**
     * Called from onCreate and after each successful load or change. Each call sets the listeners
     * again, replacing the earlier ones on the switch and the button.
     */
    private void bindLimit() {
        limitNameView.setText(limit.getName());
        // Any changeable value other than 1 makes the limit read-only: the controls are hidden,
        // the not-changeable note is shown and the switch is disabled.
        if (limit.getChangeable() != 1) {
            setVisible(activeContainer, false);
            setVisible(editButton, false);
            setVisible(notChangeableView, true);
            activeSwitch.setEnabled(false);
        } else {
            boolean isActive = limit.isActive();
            activeSwitch.setCheckedProgrammatically(isActive);
            setVisible(activeContainer, isActive);
            setVisible(editButton, isActive);

            // The new state is written to the limit before anything else. Turning the switch on
            // sends it immediately, while turning it off waits for the confirmation dialog.
            activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean active) {
                    limit.setActive(active ? 1 : 0);
                    if (!active) {
                        showActiveChangeDialog(active);
                    } else {
                        sendLimitChange(scid, limit);
                    }
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardLimitValueActivity.start(CardLimitSettingActivity.this, REQUEST_CHANGE_LIMIT, scid, limit, cardName);
                }
            });
        }

        typeView.setText(getString(CardHelper.getOperationRes(limit.getType())));
        descriptionView.setText(limit.getDescription());

        // Limits for a single operation have no running usage, so the used/limit block is hidden
        // for them.
        usageContainer.setVisibility(limit.isForOneOperation() ? View.GONE : View.VISIBLE);
        // Type 0 is shown as money amounts; any other type is shown as operation counts.
        if (limit.getType() == 0) {
            CharSequence usedAmountText = AmountFormatter.plainAmount(this, limit.getUsedAmount(), limit.getCurrency(),
                    R.string.limit_amount, R.string.limit_currency);
            usedAmountView.setText(usedAmountText);

            CharSequence limitAmountText = AmountFormatter.plainAmount(this, limit.getAmount(), limit.getCurrency(),
                    R.string.limit_amount, R.string.limit_currency);
            // A null amount shows a dash. An amount of 5000 is below the threshold and shows
            // formatted with its currency. Any amount at or above 9.999999998E9 shows the
            // unlimited text.
            if (limit.getAmount() == null) {
                limitAmountView.setText("-");
            } else if (limit.getAmount().doubleValue() < 9.999999998E9) {
                limitAmountView.setText(limitAmountText);
            } else {
                limitAmountView.setText(R.string.limit_unlimited);
            }
        } else {
            usedAmountView.setText(Integer.toString(limit.getUsedOpCount()));

            // An opCount equal to Integer.MAX_VALUE shows a dash, and 10 shows as "10". Anything
            // from 99999 up to just below MAX_VALUE shows the unlimited text. opCount must be
            // non-null here, because both comparisons unbox it.
            if (limit.getOpCount() == Integer.MAX_VALUE) {
                limitAmountView.setText("-");
            } else if (limit.getOpCount().intValue() < 99999) {
                limitAmountView.setText(Integer.toString(limit.getOpCount().intValue()));
            } else {
                limitAmountView.setText(R.string.limit_unlimited);
            }

        }
        // The end-time row appears only when an end time exists.
        setVisible(endTimeContainer, (limit.getEndTime() == null) ? false : true);

        if (limit.getEndTime() != null) {
            String endDateReadable;
            try {
                // Reads a compact yyyyMMddHHmmss timestamp and re-renders it as dd.MM.yy HH:mm
                // with the default locale and time zone.
                Date endDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(limit.getEndTime());
                endDateReadable = new SimpleDateFormat("dd.MM.yy HH:mm").format(endDate);
            } catch (ParseException e) {
                // If parsing fails, the raw end-time string is shown rather than leaving the row
                // empty.
                endDateReadable = limit.getEndTime();
            }

            endTimeView.setText(endDateReadable);
        }
    }

    @Override
    public void onRefresh() {
        // Evicts the cache entry before loading so that pull-to-refresh asks the server again
        // instead of reusing the cached limits.
        swipeRefresh.setRefreshing(true);
        clearCachedLimits();
        loadLimits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limit_setting);
        // Created before any request can start; onDestroy clears it.
        requestManager = new CompositeSubscription();

        initViews();
        setupSwipeRefresh();
        limit = (OperationLimit) getIntent().getSerializableExtra(LIMIT_EXTRA);
        scid = getIntent().getStringExtra("scid");
        cardName = getIntent().getStringExtra("card name");
        // Without the limit or the card scid, neither rendering nor requests can work, so the
        // screen closes.
        if (limit == null || scid == null) {
            finish();
        } else {
            bindLimit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests so their callbacks no longer touch this destroyed
        // screen's views. The null check covers the case where the manager was never created.
        if (requestManager != null) {
            requestManager.clear();
        }
    }

}

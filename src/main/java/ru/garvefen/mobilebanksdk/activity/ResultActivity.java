/*
 * Shows the outcome of an operation: a status icon and action button, a title and texts from
 * ResultParameters, and optional rows to save a template, email details or link a card. The three
 * start methods differ only in the serialized presenter factory they put in the intent. onCreate
 * rebuilds the presenter from that factory, attaches itself, fills in the texts and wires the
 * clicks. Clicks go to the presenter, which calls back through the ResultView methods to open
 * dialogs, toggle rows and dim each row once its request succeeds.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.math.BigDecimal;

import app.mvp.PresenterCreator;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public class ResultActivity extends NavigationDrawerActivity implements ResultContract.ResultView {

    /**
     * Serializable holder for the screen title, subtitle and description, carried in the intent
     * extra; its fields are written only through the builder or the static setters.
     */
    public static class ResultParameters implements Serializable {

        private String title;

        private String subtitle;

        private String description;

        /**
         * Every with-method writes into one shared instance, and build returns that same instance,
         * so two build calls give the same object and later with-calls still change it.
         */
        public static class ResultParametersBuilder {

            private ResultParameters parameters;

            public ResultParametersBuilder() {
                this.parameters = new ResultParameters();
            }

            public ResultParametersBuilder withDescription(String description) {
                ResultParameters.setDescription(this.parameters, description);
                return this;
            }

            public ResultParametersBuilder withSubtitle(String subtitle) {
                ResultParameters.setSubtitle(this.parameters, subtitle);
                return this;
            }

            public ResultParametersBuilder withTitle(String title) {
                ResultParameters.setTitle(this.parameters, title);
                return this;
            }

            public ResultParameters build() {
                return this.parameters;
            }

        }

        static String getDescription(ResultParameters parameters) {
            return parameters.description;
        }

        static String getSubtitle(ResultParameters parameters) {
            return parameters.subtitle;
        }

        static String getTitle(ResultParameters parameters) {
            return parameters.title;
        }

        static void setDescription(ResultParameters parameters, String description) {
            parameters.description = description;
        }

        static void setSubtitle(ResultParameters parameters, String subtitle) {
            parameters.subtitle = subtitle;
        }

        static void setTitle(ResultParameters parameters, String title) {
            parameters.title = title;
        }

    }

    private static final String EXTRA_PARAMETERS = "parameters";

    /**
     * The no-argument factory gives a presenter with no recent operation id, so no extra rows are
     * made visible and the action button simply closes the screen.
     */
    public static void start(Context context, ResultParameters parameters) {
        Intent resultIntent = new Intent(context, ResultActivity.class);

        resultIntent.putExtra(ResultActivity.EXTRA_PARAMETERS, parameters);
        resultIntent.putExtra("presenter_creator", new ResultPresenterImpl.ResultPresenterFactory());

        context.startActivity(resultIntent);
    }

    /**
     * Passes a null CardInfo, so the presenter hides the card link row; this factory constructor
     * always turns on the success state and the template flag.
     */
    public static void startWithAmount(Context context, ResultParameters parameters, String recentOpId, BigDecimal amount) {
        Intent resultIntent = new Intent(context, ResultActivity.class);

        resultIntent.putExtra(ResultActivity.EXTRA_PARAMETERS, parameters);
        resultIntent.putExtra("presenter_creator", new ResultPresenterImpl.ResultPresenterFactory(recentOpId, amount, null));

        context.startActivity(resultIntent);
    }

    /**
     * Same as startWithAmount, but the card data makes the card link row visible and lets linkCard
     * send its request.
     */
    public static void startWithCardInfo(Context context, ResultParameters parameters, String recentOpId, BigDecimal amount, ResultPresenterImpl.CardInfo cardInfo) {
        Intent resultIntent = new Intent(context, ResultActivity.class);

        resultIntent.putExtra(ResultActivity.EXTRA_PARAMETERS, parameters);
        resultIntent.putExtra("presenter_creator", new ResultPresenterImpl.ResultPresenterFactory(recentOpId, amount, cardInfo));

        context.startActivity(resultIntent);
    }

    private TextView primaryText;

    private TextView secondaryText;

    private View repeatContainer;

    private TextView repeatLabel;

    private View cancelContainer;

    private TextView cancelLabel;

    private View detailsContainer;

    private TextView detailsLabel;

    private ImageView statusIcon;

    private Button actionButton;

    /**
     * Created in onCreate from the intent's factory; every click handler calls it, so none may run
     * before onCreate.
     */
    private ResultContract.ResultPresenter presenter;

    private void bindViews() {
        this.statusIcon = (ImageView) this.findViewById(R.id.result_icon);
        this.primaryText = (TextView) this.findViewById(R.id.result_primary_text);
        this.secondaryText = (TextView) this.findViewById(R.id.result_secondary_text);
        this.repeatContainer = this.findViewById(R.id.result_repeat_container);
        this.repeatLabel = (TextView) this.findViewById(R.id.result_repeat_label);
        this.cancelContainer = this.findViewById(R.id.result_cancel_container);
        this.cancelLabel = (TextView) this.findViewById(R.id.result_cancel_label);
        this.detailsContainer = this.findViewById(R.id.result_details_container);
        this.detailsLabel = (TextView) this.findViewById(R.id.result_details_label);
        this.actionButton = (Button) this.findViewById(R.id.result_action_button);
    }

    /**
     * A null extra leaves the activity title and the layout's texts as they are.
     */
    private void showParameters(ResultActivity.ResultParameters parameters) {
        if (parameters == null) {
            return;
        }

        this.setTitle(ResultActivity.ResultParameters.getTitle(parameters));
        this.primaryText.setText(ResultActivity.ResultParameters.getSubtitle(parameters));
        this.secondaryText.setText(ResultActivity.ResultParameters.getDescription(parameters));
    }

    private void onActionClick(View view) {
        this.presenter.onActionClicked();
    }

    private void onRepeatClick(View view) {
        this.presenter.onSaveTemplateClicked();
    }

    private void onDetailsClick(View view) {
        this.presenter.onDetailsClicked();
    }

    /**
     * The cancel row does not call the presenter directly; it first asks for confirmation, and the
     * card is linked only on the positive answer.
     */
    private void onCancelClick(View view) {
        this.showLinkConfirmDialog();
    }

    /**
     * Callback for the confirmation dialog's positive button; the button index is ignored.
     */
    private void onLinkConfirmed(DialogInterface dialog, int which) {
        this.presenter.linkCard();
    }

    private void showLinkConfirmDialog() {
        // The presenter's masked card string, which is null without a card number, goes to
        // DialogHelper along with the confirm callback.
        DialogHelper.showCustomDialog(this, null, this.presenter.getMaskedCard(this), this::onLinkConfirmed, null, null);
    }

    @Override
    public void setCancelVisible(boolean visible) {
        this.cancelContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Icon, button text and button background change together, so all three always show the same
     * state.
     */
    @Override
    public void setActionState(boolean success) {
        if (success) {
            this.statusIcon.setImageResource(R.drawable.ic_result_success);
            this.actionButton.setText(R.string.result_button_success);
            this.actionButton.setBackgroundResource(R.drawable.bg_button_success);
        } else {
            this.statusIcon.setImageResource(R.drawable.ic_result_failure);
            this.actionButton.setText(R.string.result_button_failure);
            this.actionButton.setBackgroundResource(R.drawable.bg_button_failure);
        }
    }

    @Override
    public void showEmailDialog() {
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_email, null);

        final EditText input = (EditText) view.findViewById(R.id.email_input);
        // Prefilled with the address saved after the last successful send.
        input.setText(ConfigHelper.getSavedEmail());
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the empty-field error while the text is empty and clears it as soon as
                // anything is typed.
                input.setError(s.length() != 0 ? null : getString(R.string.error_empty_field));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.send_email_title)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show has built the dialog's views. Replacing its
        // click listener stops the default auto-dismiss, so an invalid address keeps the dialog
        // open with an error.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = input.getText().toString();
                if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    input.setError(getString(R.string.error_invalid_email));
                } else {
                    // The dialog closes at once; the presenter then shows progress, and afterwards
                    // either disables the details row or reports the error.
                    presenter.sendEmail(email);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showTemplateNameDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.template_name_title);
        dialogBuilder.setCancelable(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_template_name, null);

        dialogBuilder.setView(dialogView);

        final EditText input = (EditText) dialogView.findViewById(R.id.template_name_input);

        dialogBuilder.setPositiveButton(R.string.save, null);
        // Cancel only closes the dialog; the repeat row stays enabled for another try.
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the email dialog, an error that is already shown is not set again while
                // the field stays empty.
                if(s.length() > 0) {
                    input.setError(null);
                } else if(input.getError() == null) {
                    input.setError(getString(R.string.error_empty_field));
                }
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Set after show so the button exists. The text is passed unchecked and the dialog closes
        // at once: submitTemplateName drops blank names, and for a duplicate name the presenter
        // opens a fresh dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            presenter.submitTemplateName(input.getText().toString());
            dialog.dismiss();
        });
    }

    @Override
    public void disableRepeat() {
        // Removing the listener and clickability stops the template from being saved twice; the
        // row is dimmed to 30% opacity and relabelled.
        this.repeatContainer.setOnClickListener(null);
        this.repeatContainer.setClickable(false);
        this.repeatContainer.setAlpha(0.3F);
        this.repeatLabel.setText(R.string.template_saved);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_result);
        this.bindViews();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Requires the presenter_creator extra that every start method adds; without it
        // getSerializableExtra returns null and the create call throws.
        this.presenter = (ResultContract.ResultPresenter) ((PresenterCreator) this.getIntent()
                .getSerializableExtra("presenter_creator")).create(this);
        this.attachView(this.presenter);

        // Runs after attachView, so the title and texts from the extra are set after the
        // presenter's first view calls.
        this.showParameters((ResultActivity.ResultParameters) this.getIntent().getSerializableExtra(ResultActivity.EXTRA_PARAMETERS));


        // Listeners are set last; the disable methods later replace them with null.
        this.actionButton.setOnClickListener(this::onActionClick);
        this.repeatContainer.setOnClickListener(this::onRepeatClick);
        this.detailsContainer.setOnClickListener(this::onDetailsClick);
        this.cancelContainer.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void openMainScreen() {
        // The main screen class comes from the application config. CLEAR_TOP closes every activity
        // above that screen in the task when it is already running there, this one included.
        Intent mainIntent = new Intent(this, BaseBankApplication.getInstance().getConfig().getActivityClass());

        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        this.startActivity(mainIntent);
    }

    @Override
    public void setDetailsVisible(boolean visible) {
        this.detailsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRepeatVisible(boolean visible) {
        this.repeatContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableDetails() {
        // Same pattern as disableRepeat, applied to the details row once the email has been sent.
        this.detailsContainer.setOnClickListener(null);
        this.detailsContainer.setClickable(false);
        this.detailsContainer.setAlpha(0.3F);
        this.detailsLabel.setText(R.string.email_sent);
    }

    @Override
    public void disableCancel() {
        // Same pattern as disableRepeat, applied to the card link row once the card is linked.
        this.cancelContainer.setOnClickListener(null);
        this.cancelContainer.setClickable(false);
        this.cancelContainer.setAlpha(0.3F);
        this.cancelLabel.setText(R.string.card_linked);
    }

}

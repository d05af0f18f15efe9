/*
 * Shows the outcome of a card-limit change and decides where the user goes next. launch packs the
 * result flag, the texts, the card scid and the card name into extras. onCreate reads them back,
 * and updateViews picks the success or failure image, button text, background and click handler.
 * The success button calls navigateAfterLimitChange, which routes by bank flavor and a timeout
 * check; the failure button just finishes. Back presses are swallowed, so the action button is the
 * way off this screen.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.AppConfig;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.cards.R;

public class CardLimitResultActivity extends NavigationDrawerActivity {

    private ImageView resultImage;
    private TextView messageView;
    private TextView descriptionView;
    private Button actionButton;

    /**
     * Filled once from the extras in onCreate and read later by updateViews, onPostCreate and
     * navigateAfterLimitChange.
     */
    private boolean success;
    private String title;
    private String message;
    private String description;
    private String templateDescription;
    private String scid;
    private String cardName;

    /**
     * Extra keys shared by launch and onCreate. The scid and card-name keys are written as
     * literals in both places and must stay identical.
     */
    private static final String SUCCESS_EXTRA = "success";
    private static final String TITLE_EXTRA = "title";
    private static final String MESSAGE_EXTRA = "message";
    private static final String DESCRIPTION_EXTRA = "description";
    private static final String TEMPLATE_DESCRIPTION_EXTRA = "template_description";

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.result_image);
        messageView = (TextView) findViewById(R.id.result_message);
        descriptionView = (TextView) findViewById(R.id.result_description);
        actionButton = (Button) findViewById(R.id.result_button);
    }

    /**
     * The flag chooses between two fixed sets of image, text, background and click handler. The
     * message and description from the extras are shown in either case.
     */
    private void updateViews() {
        if (success) {
            resultImage.setImageResource(R.drawable.ic_result_success);
            actionButton.setText(R.string.result_success_action);
            actionButton.setBackgroundResource(R.drawable.bg_button_success);
            actionButton.setOnClickListener(this::onSuccessAction);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            resultImage.setImageResource(R.drawable.ic_result_failure);
            actionButton.setText(R.string.result_failure_action);
            actionButton.setBackgroundResource(R.drawable.bg_button_failure);
            actionButton.setOnClickListener(this::onFailureAction);
        }
        messageView.setText(message);
        descriptionView.setText(description);
    }

    private void onSuccessAction(View view) {
        navigateAfterLimitChange();
    }

    private void onFailureAction(View view) {
        finish();
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity already exists in the task, the
     * activities above it are closed and it is brought forward instead of stacking another result
     * screen.
     */
    public static void launch(Context ctx, boolean success, String title, String message, String description, String templateDescription, String scid, String cardName) {
        Intent intent = new Intent(ctx, CardLimitResultActivity.class);
        intent.putExtra(SUCCESS_EXTRA, success);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(MESSAGE_EXTRA, message);
        intent.putExtra(DESCRIPTION_EXTRA, description);
        intent.putExtra(TEMPLATE_DESCRIPTION_EXTRA, templateDescription);
        intent.putExtra("scid", scid);
        intent.putExtra("card name", cardName);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * Empty override ignores the back key, so the user leaves only through the action button.
     */
    @Override
    public void onBackPressed() {
        // block
    }

    /**
     * Flavors checked in the first branch reopen the card's limit list with scid and card name,
     * passing true. Every other flavor either opens the configured activity class with the card
     * scid as "id" or returns to CardsActivity. Both intents use CLEAR_TOP so existing screens are
     * reused rather than duplicated.
     */
    private void navigateAfterLimitChange() {
        if (BankFlavor.detectCurrent() == BankFlavor.AVERS || BankFlavor.detectCurrent() == BankFlavor.FINANCE) {
            CardLimitsActivity.start(this, scid, cardName, true);
        } else {
            AppConfig config = BaseBankApplication.getInstance().getConfig();
            // Compares CardsActivity.lastResumeMillis with the configured timeout. Only a value
            // below the timeout opens the configured activity; otherwise the user goes back to the
            // cards list.
            if (CardsActivity.lastResumeMillis < config.getTimeout()) {
                Intent intent = new Intent(this, config.getActivityClass());
                intent.putExtra("id", scid);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CardsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limit_result);

        initViews();
        // Title is blanked and the up arrow removed here; the real title from the extra is applied
        // later in onPostCreate.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Intent intent = getIntent();
        // A missing success extra defaults to false, so the failure layout is shown.
        success = intent.getBooleanExtra(SUCCESS_EXTRA, false);
        title = intent.getStringExtra(TITLE_EXTRA);
        message = intent.getStringExtra(MESSAGE_EXTRA);
        description = intent.getStringExtra(DESCRIPTION_EXTRA);
        templateDescription = intent.getStringExtra(TEMPLATE_DESCRIPTION_EXTRA);
        scid = intent.getStringExtra("scid");
        cardName = intent.getStringExtra("card name");

        updateViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so the title from the extra replaces the empty title set there; the
        // null check skips it when there is no action bar.
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}

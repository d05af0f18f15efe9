/*
 * Drives the result screen: constructor data decides which rows and which action state the view
 * shows, and the view's clicks become ServiceApi requests. Each request is kept through
 * addSubscription. It shows progress first and hides it on success or failure, then updates the
 * view and evicts the cached response that it made stale. Saving a template takes two steps: the
 * template list is fetched, the name is checked against it, and only an unused name is sent.
 * Linking a card replaces recentOpId, so later email and template requests use the returned id.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.content.Context;

import mvp.BasePresenterImpl;
import app.mvp.PresenterCreator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import app.strings.StringUtils;

public class ResultPresenterImpl extends BasePresenterImpl implements ResultContract.ResultPresenter {

    /**
     * Serializable card data carried inside the factory; the id goes to linkCard, and the number
     * is used only for the masked text.
     */
    public static class CardInfo implements Serializable {

        private final String cardId;

        private final String cardNumber;

        public CardInfo(String cardId, String cardNumber) {
            this.cardId = cardId;
            this.cardNumber = cardNumber;
        }

        static String getCardNumber(CardInfo info) {
            return info.cardNumber;
        }

        static String getCardId(CardInfo info) {
            return info.cardId;
        }

    }

    /**
     * Serializable so the activity can carry it in its intent extra.
     */
    public static class ResultPresenterFactory implements PresenterCreator<ResultPresenterImpl, ResultContract.ResultView> {

        private final boolean saveAsTemplate;

        private final String recentOpId;

        private final BigDecimal amount;

        private final CardInfo cardInfo;

        public ResultPresenterFactory() {
            this.saveAsTemplate = false;
            this.recentOpId = null;
            this.amount = null;
            this.cardInfo = null;
        }

        public ResultPresenterFactory(String recentOpId, BigDecimal amount, CardInfo cardInfo) {
            // Always true for this constructor, even when recentOpId or amount is null.
            this.saveAsTemplate = true;
            this.recentOpId = recentOpId;
            this.amount = amount;
            this.cardInfo = cardInfo;
        }

        @Override
        public ResultPresenterImpl create(ResultContract.ResultView view) {
            return new ResultPresenterImpl(view, this.saveAsTemplate, this.recentOpId, this.amount, this.cardInfo);
        }

    }

    private final ResultContract.ResultView view;

    private final boolean saveAsTemplate;

    private final BigDecimal amount;

    /**
     * Not final because onCardLinked overwrites it with the id from the link response.
     */
    private String recentOpId;

    private final CardInfo cardInfo;

    public ResultPresenterImpl(
            ResultContract.ResultView view,
            boolean saveAsTemplate,
            String recentOpId,
            BigDecimal amount,
            CardInfo cardInfo) {
        this.view = view;
        this.saveAsTemplate = saveAsTemplate;
        this.recentOpId = recentOpId;
        this.amount = amount;
        this.cardInfo = cardInfo;
    }

    private void saveTemplate(String templateName) {
        // hideProgress on terminate covers both success and error; the matching showProgress ran
        // in submitTemplateName.
        this.addSubscription(ServiceApi.setFavorite(this.recentOpId, templateName, false)
                .doOnTerminate(this.view::hideProgress)
                .subscribe(response -> this.onTemplateSaved((MainResponse) response), error -> this.showError((Throwable) error)));
    }

    /**
     * Exact, case-sensitive match, and an empty list gives false: a template named "Rent" blocks
     * "Rent" but not "rent".
     */
    private boolean containsTemplate(String templateName, List<ParameterizedOperation> templates) {
        for(ParameterizedOperation template : templates) {
            if(templateName.equals(template.getName())) {
                return true;
            }
        }
        return false;
    }

    private void onTemplateSaved(MainResponse response) {
        this.view.disableRepeat();

        // Evicts the cached TemplateResponse so the next getTemplates call fetches a list that
        // includes the new template.
        ServiceApi.evictCache(TemplateResponse.class);
    }

    private void showError(Throwable error) {
        this.view.getErrorHandler().handleThrowable(error);
    }

    private void onCardLinked(CardLinkResponse response) {
        this.view.showToast(R.string.card_link_success);
        this.view.disableCancel();

        // Later sendEmail and saveTemplate calls send this new id instead of the one given at
        // start.
        this.recentOpId = response.getRecentOpId();

        ServiceApi.evictCache(CardsResponse.class);
    }

    private void showCardLinkError(Throwable error) {
        this.view.getErrorHandler().handleThrowable(error);
    }

    private void checkTemplateName(String templateName, TemplateResponse response) {
        if(!this.containsTemplate(templateName, response.getTemplates())) {
            this.saveTemplate(templateName);
        } else {
            this.view.getErrorHandler().showResourceError(R.string.error_template_exists);
            this.view.showTemplateNameDialog();
            this.view.hideProgress();
        }
    }

    private void showSaveError(Throwable error) {
        this.view.getErrorHandler().handleThrowable(error);
        this.view.hideProgress();
    }

    /**
     * The address is stored only after the server accepted it, so the email dialog prefills the
     * last address that worked.
     */
    private void onEmailSent(String email, MainResponse response) {
        this.view.hideProgress();
        ConfigHelper.saveEmail(email);
        this.view.disableDetails();
    }

    private void showEmailError(Throwable error) {
        this.view.hideProgress();
        this.view.getErrorHandler().handleThrowable(error);
    }

    @Override
    public void submitTemplateName(String templateName) {
        // A blank name returns before showProgress, so no progress indicator is left showing.
        if(StringUtils.isBlank(templateName)) {
            return;
        }

        this.view.showProgress(null);

        // Progress stays on through the fetch; checkTemplateName or the save request hides it
        // later.
        this.addSubscription(ServiceApi.getTemplates()
                .subscribe(response -> this.checkTemplateName(templateName, (TemplateResponse) response), error -> this.showSaveError((Throwable) error)));
    }

    @Override
    public void linkCard() {
        // Without card data there is nothing to link; onViewAttached shows the row only when
        // cardInfo is set.
        if(this.cardInfo == null) {
            return;
        }

        this.view.showProgress(null);

        this.addSubscription(ServiceApi.linkCard(CardInfo.getCardId(this.cardInfo))
                .doOnTerminate(this.view::hideProgress)
                .subscribe(response -> this.onCardLinked((CardLinkResponse) response), error -> this.showCardLinkError((Throwable) error)));
    }

    @Override
    public void sendEmail(String email) {
        if(StringUtils.isBlank(email)) {
            return;
        }

        this.view.showProgress(null);

        // The amount is sent as BigDecimal.toString, keeping its scale (12.50 is sent as "12.50"),
        // or null when no amount was given.
        this.addSubscription(ServiceApi.updateProfile(email, this.recentOpId, this.amount != null ? this.amount.toString() : null)
                .subscribe(response -> this.onEmailSent(email, (MainResponse) response), error -> this.showEmailError((Throwable) error)));
    }

    @Override
    public void onSaveTemplateClicked() {
        // Ignored on a plain result, which has no operation to save.
        if(this.saveAsTemplate) {
            this.view.showTemplateNameDialog();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // After a completed operation, Back opens the main screen and closes this one instead of
        // returning to earlier screens.
        if(this.saveAsTemplate) {
            this.view.openMainScreen();
            this.view.close();
            return true;
        }

        return super.handleBackPressed();
    }

    @Override
    public String getMaskedCard(Context context) {
        if(this.cardInfo == null || CardInfo.getCardNumber(this.cardInfo) == null) {
            return null;
        }

        String cardNumber = CardInfo.getCardNumber(this.cardInfo);

        // Keeps the last four characters after an asterisk: "1111222233334444" becomes "*4444",
        // and "123" becomes "*123".
        cardNumber = "*" + (cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber);

        return String.format(context.getString(R.string.link_card_confirm_format), cardNumber);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // The success look follows saveAsTemplate, so only the start methods that pass an
        // operation show it.
        this.view.setActionState(this.saveAsTemplate);

        // The extra rows appear only when there is a recent operation id. The details row stays
        // hidden for the four listed flavors, and the card link row needs card data.
        if(StringUtils.isNotBlank(this.recentOpId)) {
            this.view.setRepeatVisible(true);

            BankFlavor flavor = BankFlavor.detectCurrent();

            if (flavor != BankFlavor.HALK && flavor != BankFlavor.AVERS && flavor != BankFlavor.FINANCE && flavor != BankFlavor.BOA) {
                this.view.setDetailsVisible(true);
            }
            this.view.setCancelVisible(this.cardInfo != null);
        }
    }

    @Override
    public void onActionClicked() {
        // On success the main screen is opened without closing this one, unlike the Back path;
        // otherwise the screen just closes.
        if(this.saveAsTemplate) {
            this.view.openMainScreen();
        } else {
            this.view.close();
        }
    }

    @Override
    public void onDetailsClicked() {
        if(this.saveAsTemplate) {
            this.view.showEmailDialog();
        }
    }

}

/*
 * Generic operation screen whose presenter is rebuilt from a serializable creator placed in the
 * intent by start or createArgs. The presenter drives the screen through MainView callbacks.
 * showCurrencies builds the parameter inputs, showItems adds extra interface elements,
 * showItemDetails fills the confirmation layout, and showList marks validation errors and scrolls
 * to them. Whenever a parameter changes or the form is rebuilt, showEmptyState recomputes the
 * continue button from canContinue. getRequestParams and getConfirmVal let the presenter read back
 * what was entered.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.ActionCallback;
import app.form.model.FormItem;
import app.mvp.PresenterCreator;
import app.scroll.ScrollHelper;
import app.strings.StringUtils;
import app.views.ElementViewFactory;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultActivity.ResultParameters;
import ru.garvefen.mobilebanksdk.activity.ResultActivity.ResultParameters.ResultParametersBuilder;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.ConfirmTypesDialog;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFactorySettings;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class SimpleOperationActivity<Presenter extends CommonContracts.ItemListView> extends NavigationDrawerActivity
		implements CommonContracts.MainView {

	/**
	 * Keys for the serialized presenter creator extra and for the tag of the confirmation-type
	 * dialog.
	 */
	private static final String EXTRA_PRESENTER_CREATOR = "presenter_creator",
			CONFIRM_SELECTION_DIALOG = "select_confirmation";

	/**
	 * Built when the instance is constructed, before onCreate, from the module settings current at
	 * that moment.
	 */
	private ParameterInputFactory inputFactory =
			ParameterInputFactory.createForKind(ModuleSettings.getMainInputsFactory(), new InputFactorySettings(ModuleSettings.isDateExpireEnabled()));
	private CommonContracts.ItemListView presenter;

	// Контейнер с вьюхами для редактирования параметров операции
	private LinearLayout parametersContainer;

	// Список вью для параметров операции (не вью!)
	private List<Parameter> parameterViews;

	// Вью для вывода сообщения о процессе обработки
	private TextView messageView;

	// Ползунок в области основного вью
	private ScrollView scrollView;

	private ContinueButton continueButton;

	private OpConfirmationLayout confirmationLayout;

	// Контейнер для вывода сопутствующих элементов интерфейса
	private LinearLayout elementsContainer;

	// Вьюха со всеми сопутствующими элементами
	private View elementsSection;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_operation);

		// Views must be bound first. initPresenter sets the continue button listener and attaches
		// the presenter, whose callbacks use these fields.
		bindViews();

		initPresenter();
	}

	private void bindViews() {
		parametersContainer = findViewById(R.id.parameters_container);
		elementsSection = findViewById(R.id.elements_section);
		elementsContainer = findViewById(R.id.elements_container);
		confirmationLayout = findViewById(R.id.confirmation_layout);
		continueButton = findViewById(R.id.continue_button);
		messageView = findViewById(R.id.message_view);
		scrollView = findViewById(R.id.scroll_view);
	}

	private void initPresenter() {
		// The creator arrives through the intent as a Serializable and is cast without a check, so
		// it must be the one written by createArgs.
		final PresenterCreator<Presenter, CommonContracts.MainView> presenterCreator =
				(PresenterCreator) getIntent().getSerializableExtra(EXTRA_PRESENTER_CREATOR);
		// Without the extra the screen closes at once, and presenter stays null.
		if (presenterCreator == null) {
			finish();
			return;
		}
		presenter = presenterCreator.create(this);
		attachView(presenter);
		continueButton.setOnClickListener(this::onContinueClick);
	}

	public static <Presenter extends CommonContracts.ItemListView> Bundle createArgs(
			PresenterCreator<Presenter, CommonContracts.MainView> presenterCreator
	) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_PRESENTER_CREATOR, presenterCreator);
		return bundle;
	}

	@Override
	public void showMessageResId(int messageResId) {
		if (messageView != null) {
			messageView.setText(messageResId);
		}
	}

	@Override
	public void showErrorMessage(int messageResId) {
		if (continueButton != null) {
			continueButton.setText(messageResId);
		}
	}

	@Override
	public void showResponse(MainResponse response) {
		// The confirmation layout's error message resource is resolved to text and passed along
		// with the response.
		errorHandler.handleResponseOrMessage(response, StringUtils.getString(this, confirmationLayout.getErrorMessage()));
	}

	@Override
	public void showAlert(int title, int message,
						  boolean useTitle, DialogInterface.OnClickListener onOkClick) {
		DialogHelper.showDialogResource(this, title, message, useTitle, onOkClick);
	}

	@Override
	public void showConfirmation(
			int successTitleRes, int successSubtitleRes,
			String operationDescription, boolean withAmount
	) {
		final ResultParameters resultParameters = new ResultParametersBuilder()
				.withTitle(StringUtils.getString(this, successTitleRes))
				.withSubtitle(StringUtils.getString(this, successSubtitleRes))
				.withDescription(operationDescription)
				.build();
		// Both branches open ResultActivity with the same parameters. withAmount only selects the
		// variant that takes two more arguments, passed here as null.
		if (withAmount) {
			ResultActivity.startWithAmount(
					this, resultParameters,
					null, null
			);
		} else {
			ResultActivity.start(this, resultParameters);
		}
	}

	@Override
	public void showItemDetails(ConfirmationRequest item, String amount) {
		// A null item leaves the confirmation layout as it was, but the continue button state is
		// still recomputed below.
		if (item != null) {
			confirmationLayout.setVisibility(View.VISIBLE);
			confirmationLayout.bind(item, amount, this);
			confirmationLayout.setListeners(this::continueIfValid, this::showEmptyState);
		}
		showEmptyState();
	}

	@Override
	public void setLoading(boolean loading) {
		if (messageView != null) {
			messageView.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void resetForm() {
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
	}

	@Override
	public void showList(List<ValidationError> errors) {
		// With no parameter views or no errors, nothing happens and the button state is left as it
		// is.
		if (parameterViews == null || parameterViews.isEmpty() || errors == null || errors.isEmpty()) {
			return;
		}
		View fv = null;
		// Each error goes to the first parameter whose applyError accepts it. fv keeps the
		// accepted view with the smallest bottom edge, so the scroll lands on the highest flagged
		// field: views with bottoms 800 and 300 give the one at 300.
		for (ValidationError error : errors) {
			for (Parameter parameterView : parameterViews) {
				if (parameterView.applyError(error)) {
					if (fv == null || fv.getBottom() > parameterView.getView().getBottom()) {
						fv = parameterView.getView();
					}
					break;
				}
			}
		}
		continueButton.setButtonState(ContinueButton.STATE_DISABLED);
		ScrollHelper.smoothScrollToChild(scrollView, fv);
	}

	@Override
	public void showEmptyState() {
		// Passes 1 when canContinue holds and 0 otherwise.
		continueButton.setButtonState(canContinue() ? 1 : 0);
	}

	@Override
	public void showCurrencies(List<FormItem> currencies) {
		// Previous inputs are dropped first, so each call replaces the whole form. Null or empty
		// input leaves parameterViews null.
		parameterViews = null;
		parametersContainer.removeAllViews();
		if (currencies == null || currencies.isEmpty()) {
			return;
		}
		parameterViews = new ArrayList<>(currencies.size());
		Parameter inputView;
		for (FormItem currency : currencies) {
			inputView = inputFactory.createInput(this, currency);
			// Items the factory cannot render are skipped, so they are never validated or
			// collected.
			if (inputView == null) {
				continue;
			}
			inputView.setOnValueChangeListener(this::onParameterChanged);
			parameterViews.add(inputView);
			parametersContainer.addView(inputView.getView());
		}
		showEmptyState();
	}

	@Override
	public void showItems(List<UiElement> uiElements, final ActionCallback onItemSelectionCancelled) {
		elementsContainer.removeAllViews();
		// Only the inner container is hidden here, and elementsSection keeps whatever visibility
		// it had.
		if (uiElements == null || uiElements.isEmpty()) {
			elementsContainer.setVisibility(View.GONE);
			return;
		}
		elementsSection.setVisibility(View.VISIBLE);
		elementsContainer.setVisibility(View.VISIBLE);
		View elementView;
		for (UiElement element : uiElements) {
			elementView = ElementViewFactory.getInstance().createView(this, element, onItemSelectionCancelled);
			if (elementView == null) {
				continue;
			}
			elementsContainer.addView(elementView);

		}
	}

	@Override
	public void showItemsWithOptions(List<ConfirmationRequest.ConfirmationStrategy> options, ActionCallback onItemSelectionCancelled) {
		List<OperationConfirmationModule> modules = ModuleLookup.findModulesByTypes(options);
		// Options are filtered through the available modules. None selects null, exactly one
		// selects that module's type without asking, and two or more open a dialog that lists all
		// the original options.
		if (modules.isEmpty()) {
			presenter.onItemSelected(null);
		} else if (modules.size() == 1) {
			presenter.onItemSelected(modules.get(0).getType());
		} else {
			ConfirmTypesDialog dialog = ConfirmTypesDialog.newInstance(options);
			dialog.setListener(this::onStrategySelected);
			dialog.show(getSupportFragmentManager(), CONFIRM_SELECTION_DIALOG);
			dialog.setCancelListener(di -> runCallback(onItemSelectionCancelled, di));
		}
	}

	private void onStrategySelected(final ConfirmationRequest.ConfirmationStrategy strategy) {
		presenter.onItemSelected(strategy);
	}

	@Override
	public String getConfirmVal() {
		return confirmationLayout.getConfirmVal();
	}

	@Override
	public Map<String, String> getRequestParams() {
		// On a duplicate key, values from later parameters overwrite earlier ones.
		Map<String, String> result = new HashMap<>();

		if (parameterViews != null && !parameterViews.isEmpty()) {
			for (Parameter parameterView : parameterViews) {
				result.putAll(parameterView.getValues());
			}
		}
		return result;
	}

	private static void runCallback(ActionCallback callback, DialogInterface di) {
		if (callback != null) {
			callback.run();
		}
	}

	private void onParameterChanged(Parameter parameter) {
		showEmptyState();
	}

	private boolean canContinue() {
		// A required confirmation that has not been entered blocks continuing before any parameter
		// is checked. After that every parameter must validate, and the first failure ends the
		// loop.
		if (confirmationLayout.isConfirmationRequired() && !confirmationLayout.isConfirmationEntered()) {
			return false;
		}
		if (parameterViews != null) {
			for (Parameter parameter : parameterViews) {
				if (!parameter.validate()) {
					return false;
				}
			}
		}
		return true;
	}

	private void onContinueClick(final View view) {
		// The click goes straight to presenter.onCancelled without the canContinue check that
		// continueIfValid applies.
		presenter.onCancelled();
	}

	private void continueIfValid() {
		if (canContinue()) {
			presenter.onCancelled();
		}
	}

	public static <Presenter extends CommonContracts.ItemListView> void start(
			final Context context,
			final PresenterCreator<Presenter, CommonContracts.MainView> presenterCreator
	) {
		// The creator travels inside createArgs, and initPresenter reads it back.
		Intent intent = new Intent(context, SimpleOperationActivity.class);
		intent.putExtras(createArgs(presenterCreator));
		context.startActivity(intent);
	}
}

/*
 * Connects the five view fields of a TransferCommonActivity to views in its layout, and returns an
 * unbinder that later releases them. bind fetches each id with findRequiredView and passes a field
 * description for failure reports. The unbinder keeps the target until unbind nulls the same five
 * fields and drops the reference.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TransferCommonActivity$$ViewBinder<T extends TransferCommonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and returned at the end, so the caller can release
    // exactly the views set below.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.amount_currency_view, "field 'amountCurrencyView'");
    // amountCurrencyView keeps the plain View. The other four go through finder.castView to get their
    // declared types.
    target.amountCurrencyView = view;
    view = finder.findRequiredView(source, R.id.amount_currency, "field 'amountCurrency'");
    target.amountCurrency = finder.castView(view, R.id.amount_currency, "field 'amountCurrency'");
    view = finder.findRequiredView(source, R.id.continue_button, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.continue_button, "field 'continueButton'");
    view = finder.findRequiredView(source, R.id.icon, "field 'typeIcon'");
    target.typeIcon = finder.castView(view, R.id.icon, "field 'typeIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'typeLable'");
    target.typeLable = finder.castView(view, R.id.title, "field 'typeLable'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass of this binder can override it to return an
   * unbinder that clears more fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends TransferCommonActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already released, so a second unbind throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * These are the same five fields bind assigns. A field added to bind must also be nulled here.
     */
    protected void clearViews(T target) {
      target.amountCurrencyView = null;
      target.amountCurrency = null;
      target.continueButton = null;
      target.typeIcon = null;
      target.typeLable = null;
    }
  }
}

/*
 * Connects the nine view fields of TransferCommonConfirmActivity to views in its layout and clears
 * them again. bind looks up each view by id in source, casts it to the field's type and assigns
 * it, then returns an unbinder made before the lookups. That unbinder's unbind nulls the same nine
 * fields and can be called only once.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TransferCommonConfirmActivity$$ViewBinder<T extends TransferCommonConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable factory, so a subclass binder can supply one that
    // also clears its own fields; the lookups below only fill the target.
    ConfirmActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so each of these views must exist in the layout given by getLayoutResId.
    target.amount = finder.castView((View) finder.findRequiredView(source, R.id.text_amount, "field 'amount'"), R.id.text_amount, "field 'amount'");
    target.feeValue = finder.castView((View) finder.findRequiredView(source, R.id.text_fee, "field 'feeValue'"), R.id.text_fee, "field 'feeValue'");
    target.feeGroup = finder.castView((View) finder.findRequiredView(source, R.id.view_fee, "field 'feeGroup'"), R.id.view_fee, "field 'feeGroup'");
    target.totalValue = finder.castView((View) finder.findRequiredView(source, R.id.text_amount_total, "field 'totalValue'"), R.id.text_amount_total, "field 'totalValue'");
    target.totalGroup = finder.castView((View) finder.findRequiredView(source, R.id.view_amount_total, "field 'totalGroup'"), R.id.view_amount_total, "field 'totalGroup'");
    target.confirmationLayout = finder.castView((View) finder.findRequiredView(source, R.id.confirmation_view, "field 'confirmationLayout'"), R.id.confirmation_view, "field 'confirmationLayout'");
    target.paramsGroup = finder.castView((View) finder.findRequiredView(source, R.id.params_group, "field 'paramsGroup'"), R.id.params_group, "field 'paramsGroup'");
    target.typeIcon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'typeIcon'"), R.id.icon, "field 'typeIcon'");
    target.confirmButton = finder.castView((View) finder.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'"), R.id.confirm_button, "field 'confirmButton'");
    return unbinder;
  }

  /**
   * A subclass may override this to return its own ConfirmActivityUnbinder whose clearFields also
   * nulls its extra bindings.
   */
  protected ConfirmActivityUnbinder<T> createUnbinder(T target) {
    return new ConfirmActivityUnbinder<>(target);
  }

  protected static class ConfirmActivityUnbinder<T extends TransferCommonConfirmActivity> implements Unbinder {
    private T activity;

    protected ConfirmActivityUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // activity is set to null after the first call, so a second unbind reaches this throw.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(activity);
      activity = null;
    }

    protected void clearFields(T activity) {
      activity.amount = null;
      activity.feeValue = null;
      activity.feeGroup = null;
      activity.totalValue = null;
      activity.totalGroup = null;
      activity.confirmationLayout = null;
      activity.paramsGroup = null;
      activity.typeIcon = null;
      activity.confirmButton = null;
    }
  }
}

/*
 * Binds the parameter container and the money source view of a TransferCommonParamConfirmActivity
 * on top of the parent's bindings. It also supplies an unbinder that clears both fields after the
 * parent's cleanup. Each lookup requires its view and reports the quoted field name when the view
 * is absent.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public class TransferCommonParamConfirmActivity$$ViewBinder<T extends TransferCommonParamConfirmActivity>
  extends TransferCommonConfirmActivity$$ViewBinder<T> {

  protected static class ConfirmActivityUnbinder<T extends TransferCommonParamConfirmActivity>
    extends TransferCommonConfirmActivity$$ViewBinder.ConfirmActivityUnbinder<T> {

    protected ConfirmActivityUnbinder(T target) {
      super(target);
    }

    /**
     * Parent fields are nulled first, then the two views this binder attached.
     */
    @Override protected void clearFields(T target) {
      super.clearFields(target);
      target.params_group = null;
      target.sourceView = null;
    }
  }

  @Override
  protected ConfirmActivityUnbinder<T> createUnbinder(T target) {
    return new ConfirmActivityUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on createUnbinder returning a ConfirmActivityUnbinder.
    ConfirmActivityUnbinder<T> unbinder = (ConfirmActivityUnbinder<T>) super.bind(finder, target,
      source);

    View view;
    view = finder.findRequiredView(source, R.id.params, "field 'params_group'");
    target.params_group = finder.castView(view, R.id.params, "field 'params_group'");
    view = finder.findRequiredView(source, R.id.money_source, "field 'sourceView'");
    target.sourceView = finder.castView(view, R.id.money_source, "field 'sourceView'");

    return unbinder;
  }
}

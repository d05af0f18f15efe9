/*
 * Binds the paramsGroup view onto a TransferCommonParamActivity after the parent binder has bound
 * its own views. It also supplies an unbinder that nulls that field once the parent's cleanup has
 * run.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

public class TransferCommonParamActivity$$ViewBinder<T extends TransferCommonParamActivity> extends TransferCommonActivity$$ViewBinder<T> {

  protected static class ActivityUnbinder<T extends TransferCommonParamActivity>
    extends TransferCommonActivity$$ViewBinder.ActivityUnbinder<T> {

    protected ActivityUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent cleanup first, then drops this reference so the activity's view group can be
     * released.
     */
    @Override protected void clearViews(T target) {
      super.clearViews(target);
      target.paramsGroup = null;
    }
  }

  @Override
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because createUnbinder is overridden to return this subclass's unbinder.
    ActivityUnbinder<T> unbinder = (ActivityUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.params_group, "field 'paramsGroup'");
    target.paramsGroup = finder.castView(view, R.id.params_group, "field 'paramsGroup'");

    return unbinder;
  }
}

/*
 * Connects and disconnects RatesFragment's view fields in ButterKnife's binder style. bind looks
 * up each required view in source by its id, casts it where the field type needs it, assigns it to
 * the fragment and returns an Unbinder that holds the fragment. unbind sets the same seven fields
 * to null and drops the fragment reference. Calling unbind a second time throws
 * IllegalStateException.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RatesFragment$$ViewBinder<T extends RatesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    T fragment = target;
    Unbinder unbinder = createUnbinder(fragment);
    // The description string names the field in the finder's error when the required view is
    // missing or cannot be cast.
    fragment.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"),
        R.id.refresh_layout, "field 'refreshLayout'");
    fragment.loadIndicator = (View) finder.findRequiredView(source, R.id.load_indicator, "field 'loadIndicator'");
    fragment.officialRates = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.official_rates_group, "field 'officialRates'"),
        R.id.official_rates_group, "field 'officialRates'");
    fragment.commercialRates = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.commercial_rates_group,
        "field 'commercialRates'"), R.id.commercial_rates_group, "field 'commercialRates'");
    fragment.textEmpty = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.text_empty, "field 'textEmpty'"),
        R.id.text_empty, "field 'textEmpty'");
    fragment.viewForm = (View) finder.findRequiredView(source, R.id.view_form, "field 'viewForm'");
    fragment.textUpdateDate = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.text_update_date, "field 'textUpdateDate'"),
        R.id.text_update_date, "field 'textUpdateDate'");
    return unbinder;
  }

  /**
   * Kept overridable so a binder for a subclass can return an unbinder that also clears its own
   * fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T fragment) {
    return new FragmentUnbinder<T>(fragment);
  }

  protected static class FragmentUnbinder<T extends RatesFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is null only after an earlier unbind, so each Unbinder can be used once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference lets the fragment be collected and makes any later call fail at the
      // guard above.
      this.target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns; a field missing here keeps its view after
     * unbind.
     */
    protected void clearFields(T target) {
      target.refreshLayout = null;
      target.loadIndicator = null;
      target.officialRates = null;
      target.commercialRates = null;
      target.textEmpty = null;
      target.viewForm = null;
      target.textUpdateDate = null;
    }
  }
}

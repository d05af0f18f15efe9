/*
 * Assigns NewsListFragment's list, empty-state and loading-indicator views from the source by id,
 * failing if any is missing, and returns an Unbinder that nulls them again once.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    NewsListUnbinder<T> unbinder = createUnbinder(target);
    // listView is cast to ListView. The other two fields stay plain View.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty_group, "field 'emptyView'");
    target.loadIndicator = finder.findRequiredView(source, R.id.load_indicator, "field 'loadIndicator'");
    return unbinder;
  }

  /**
   * create a new instance of the inner Unbinder class.
   */
  protected NewsListUnbinder<T> createUnbinder(T target) {
    return new NewsListUnbinder<>(target);
  }

  protected static class NewsListUnbinder<T extends NewsListFragment> implements Unbinder {
    private T target;

    protected NewsListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.listView = null;
      target.emptyView = null;
      target.loadIndicator = null;
    }
  }
}

/*
 * Binds TemplatesActivity's five view fields by resource id through a Finder, casting the
 * RecyclerView, the button and the refresh layout to their types. bind returns an ActivityUnbinder
 * that holds the activity and, on unbind, sets the same five fields back to null.
 */
package ru.garvefen.mobilebank.android.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/**
 * Class that contains injected and bound data from an annotated {@link TemplatesActivity}.
 */
public class TemplatesActivity$$ViewBinder<T extends TemplatesActivity> implements ViewBinder {
  /**
   * Untyped entry point: it casts the target to T unchecked and passes it to the typed overload.
   */
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return bind(finder, (T) target, source);
  }

  /** Simply instantiate and return the Unbinder implementation */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * findRequiredView receives a field description, which is used in the failure message when a
   * view with that id is absent.
   */
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.no_templates, "field 'noTemplatesView'");
    // These two fields are plain Views, so the found view is assigned without a cast.
    target.noTemplatesView = view;
    view = finder.findRequiredView(source, R.id.load_indicator, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    return unbinder;
  }

  protected static class ActivityUnbinder<T extends TemplatesActivity> implements Unbinder {
    private T activity;

    protected ActivityUnbinder(T activity) {
      this.activity = activity;
    }

    /**
     * Calling unbind a second time throws, because the activity reference is cleared after the
     * first call.
     */
    @Override public final void unbind() {
      T activity = this.activity;
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(activity);
      this.activity = null;
    }

    /**
     * Nulls exactly the fields set in bind, so the two lists must change together.
     */
    protected void clearViews(T activity) {
      activity.recyclerView = null;
      activity.noTemplatesView = null;
      activity.loadingView = null;
      activity.fab = null;
      activity.refreshLayout = null;
    }
  }
}

/*
 * Binds MessagesActivity's annotated view fields to views found in a source, and clears them again
 * later. bind looks up each required id through the Finder and casts it where the field type is
 * narrower than View. It then assigns the five fields and returns the unbinder built by
 * createUnbinder. That unbinder holds the target until unbind is called, which nulls the same five
 * fields and then drops its own reference.
 */
package ru.garvefen.mobilebank.android.activity.info.messages;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.garvefen.mobilebanksdk.ui.views.CustomRecyclerView;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MessagesActivity$$ViewBinder<T extends MessagesActivity>
  implements ViewBinder<T>
{
  public Unbinder bind(Finder finder, T target, Object source)
  {
    Unbinder unbinder = createUnbinder(target);
    // The quoted field name goes to the Finder with each id, so that an error for a missing view
    // or a view of the wrong type can name the field it was meant for.
    target.fab = ((FloatingActionButton)finder.castView((View)finder.findRequiredView(source, R.id.fab, "field 'fab'"), R.id.fab, "field 'fab'"));
    target.loadingView = ((View)finder.findRequiredView(source, R.id.load_indicator, "field 'loadingView'"));
    target.noTemplatesView = ((View)finder.findRequiredView(source, R.id.no_messages, "field 'noTemplatesView'"));
    target.recyclerView = ((CustomRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'"));
    target.refreshLayout = ((SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'"));
    return unbinder;
  }
  
  /**
   * Protected and separate from bind, so a subclass can return an unbinder that clears more fields
   * than these five.
   */
  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder(target);
  }
  
  protected static class ViewUnbinder<T extends MessagesActivity>
    implements Unbinder
  {
    private T target;
    
    protected ViewUnbinder(T target)
    {
      this.target = target;
    }
    
    public final void unbind()
    {
      // A second unbind call finds target already null and throws, so each unbinder clears its
      // bindings at most once.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(this.target);
      this.target = null;
    }
    
    protected void clearViews(T target)
    {
      target.fab = null;
      target.loadingView = null;
      target.noTemplatesView = null;
      target.recyclerView = null;
      target.refreshLayout = null;
    }
  }
}

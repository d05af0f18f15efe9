/*
 * Connects an OffersListFragment to the views of its inflated layout and later disconnects it.
 * bind looks up four required views by resource id in source, casts each to its field's type and
 * assigns it to the fragment, then returns an unbinder holding the fragment. Calling unbind on
 * that unbinder nulls the same four fields and drops the reference, so it works once per bind.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OffersListFragment$$ViewBinder<T extends OffersListFragment> implements ViewBinder  {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The untyped entry point narrows target to OffersListFragment and then to T, so a target
        // of another class fails here with ClassCastException before any view is looked up.
        return bind(finder, (T) (OffersListFragment) target, source);
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups and keeps the same target whose fields are
        // written below.
        OffersListFragmentUnbinder<T> unbinder = createUnbinder(target);
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.emptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_text, "field 'emptyView'"), R.id.empty_text, "field 'emptyView'");
        // loadIndicator is declared as a plain View, so it needs no castView step.
        target.loadIndicator = (View) finder.findRequiredView(source, R.id.load_indicator, "field 'loadIndicator'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
        return unbinder;
    }

    protected OffersListFragmentUnbinder<T> createUnbinder(T target) {
        return new OffersListFragmentUnbinder<>(target);
    }

    protected static class OffersListFragmentUnbinder<T extends OffersListFragment> implements Unbinder {
        private T target;

        protected OffersListFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            // The reference is cleared only after the fields, so a repeated call reaches the
            // exception above instead of clearing again.
            this.target = null;
        }

        /**
         * Must name the same fields that bind assigns; a field added there needs a matching line
         * here.
         */
        protected void clearFields(T target) {
            target.listView = null;
            target.emptyView = null;
            target.loadIndicator = null;
            target.refreshLayout = null;
        }
    }
}

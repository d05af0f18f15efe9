/*
 * Binds the five views of a PointsListFragment from its inflated layout and returns an unbinder
 * that later sets them back to null. bind() looks up each view by resource id with
 * findRequiredView. The three plain View fields are assigned directly, while the list and the
 * segment group go through castView to reach their declared types. createUnbinder() is the
 * overridable hook that supplies the unbinder, and unbind() may run only once per bind.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class PointsListFragment$$ViewBinder<T extends PointsListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.no_data_lable, "field 'noDataView'");
        target.noDataView = view;
        view = finder.findRequiredView(source, R.id.no_location, "field 'locationNoView'");
        target.locationNoView = view;
        view = finder.findRequiredView(source, R.id.location_loading, "field 'locationLoadingView'");
        target.locationLoadingView = view;
        view = finder.findRequiredView(source, R.id.branch_list, "field 'pointsListView'");
        // castView gives the looked-up view the field's declared type, PullToRefreshListView here,
        // and takes the same id and field description used in the lookup.
        target.pointsListView = finder.castView(view, R.id.branch_list, "field 'pointsListView'");
        view = finder.findRequiredView(source, R.id.scope, "field 'segmentedGroup'");
        target.segmentedGroup = finder.castView(view, R.id.scope, "field 'segmentedGroup'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return a FragmentUnbinder subclass that clears extra fields
     * in clearFields().
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends PointsListFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target reference doubles as the bound flag, so a second unbind() finds it null
            // and throws instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.noDataView = null;
            target.locationNoView = null;
            target.locationLoadingView = null;
            target.pointsListView = null;
            target.segmentedGroup = null;
        }
    }
}

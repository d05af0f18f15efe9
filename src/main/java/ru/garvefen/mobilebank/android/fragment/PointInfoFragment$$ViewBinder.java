/*
 * Binds the nine views of the point detail screen, including the map and the status dot, to a
 * PointInfoFragment, and unbinds them. bind finds each required view by id in source. Fields typed
 * as TextView, MapView or ImageView go through castView, while dot_status and showMapIcon are
 * plain Views assigned directly. The returned unbinder keeps the fragment until unbind, which
 * nulls all nine fields and then the reference.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.maps.MapView;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PointInfoFragment$$ViewBinder<T extends PointInfoFragment> implements ViewBinder  {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // A target of another class fails at this cast with ClassCastException, before any view
        // lookup.
        return bind(finder, (T) (PointInfoFragment) target, source);
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is built before the lookups but returned only after all nine fields are
        // set.
        PointInfoFragmentUnbinder<T> unbinder = createUnbinder(target);
        target.pointName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_name, "field 'pointName'"), R.id.point_name, "field 'pointName'");
        target.pointAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_address, "field 'pointAddress'"), R.id.point_address, "field 'pointAddress'");
        target.pointDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_description, "field 'pointDescription'"), R.id.point_description, "field 'pointDescription'");
        target.point_dist = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_dist, "field 'point_dist'"), R.id.point_dist, "field 'point_dist'");
        target.pointStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_status, "field 'pointStatus'"), R.id.point_status, "field 'pointStatus'");
        target.dot_status = (View) finder.findRequiredView(source, R.id.dot_status, "field 'dot_status'");
        target.showMapIcon = (View) finder.findRequiredView(source, R.id.show_map_icon, "field 'showMapIcon'");
        // mapView is only stored here; its lifecycle calls come from the fragment.
        target.mapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.mapView, "field 'mapView'"), R.id.mapView, "field 'mapView'");
        target.pinImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pinImage, "field 'pinImage'"), R.id.pinImage, "field 'pinImage'");
        return unbinder;
    }

    protected PointInfoFragmentUnbinder<T> createUnbinder(T target) {
        return new PointInfoFragmentUnbinder<>(target);
    }

    protected static class PointInfoFragmentUnbinder<T extends PointInfoFragment> implements Unbinder {
        private T target;

        protected PointInfoFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind throws instead of clearing the fields twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        /**
         * Covers the same nine fields that bind sets, in the same order.
         */
        protected void clearFields(T target) {
            target.pointName = null;
            target.pointAddress = null;
            target.pointDescription = null;
            target.point_dist = null;
            target.pointStatus = null;
            target.dot_status = null;
            target.showMapIcon = null;
            target.mapView = null;
            target.pinImage = null;
        }
    }
}

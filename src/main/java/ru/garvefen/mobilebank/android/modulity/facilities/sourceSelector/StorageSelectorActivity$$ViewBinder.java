/*
 * Binds the selector activity's pager and tab strip. bind looks each view up by id in the source,
 * casts it and assigns it to the target's package-private fields, then returns an unbinder that
 * clears those same fields.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.tabs.TabLayout;

public class StorageSelectorActivity$$ViewBinder<T extends StorageSelectorActivity> implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object object, Object callbacks) {
        // Unchecked cast; the caller must pass an instance of T.
        return this.bind(finder, (T) (object), callbacks);
    }

    protected StorageSelectorActivity$$ViewBinder.StorageSelectorUnbinder<T> createUnbinder(T target) {
        return new StorageSelectorUnbinder<T>(target);
    }

    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        StorageSelectorActivity$$ViewBinder.StorageSelectorUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails rather than returning null when the id is absent, so both fields
        // are non-null after bind.
        target.pager = (ViewPager)(finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'"));
        target.slidingTabLayout = (TabLayout)(finder.castView((View) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'"), R.id.sliding_tabs, "field 'slidingTabLayout'"));
        return unbinder;
    }

    protected static class StorageSelectorUnbinder<T extends StorageSelectorActivity>
            implements Unbinder {
        private T target;

        protected StorageSelectorUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works once per bind; a second call finds target null and throws.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.resetViews(this.target);
                this.target = null;
            }
        }

        /**
         * Protected so a subclass unbinder can clear further fields.
         */
        protected void resetViews(T target) {
            target.pager = null;
            target.slidingTabLayout = null;
        }
    }
}

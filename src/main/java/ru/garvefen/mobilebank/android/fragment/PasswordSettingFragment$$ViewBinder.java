/*
 * Binds the four views of the password change form to a PasswordSettingFragment and clears them
 * again. bind looks up each required view by id in source, casts it to its field's type and stores
 * it, then returns an unbinder holding the fragment. unbind nulls those same fields and drops the
 * fragment, throwing IllegalStateException if called a second time.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PasswordSettingFragment$$ViewBinder<T extends PasswordSettingFragment> implements ViewBinder  {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Casting to PasswordSettingFragment first makes a target of another class fail at once
        // with ClassCastException.
        return bind(finder, (T) (PasswordSettingFragment) target, source);
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        // createUnbinder is protected, so a subclass can return its own unbinder type from this
        // hook.
        PasswordSettingFragmentUnbinder<T> unbinder = createUnbinder(target);
        target.currentPassView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.current_password, "field 'currentPassView'"), R.id.current_password, "field 'currentPassView'");
        target.newPassView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.new_password, "field 'newPassView'"), R.id.new_password, "field 'newPassView'");
        target.confirmPassView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.confirm_password, "field 'confirmPassView'"), R.id.confirm_password, "field 'confirmPassView'");
        target.confirmButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'"), R.id.confirm_button, "field 'confirmButton'");
        return unbinder;
    }

    protected PasswordSettingFragmentUnbinder<T> createUnbinder(T target) {
        return new PasswordSettingFragmentUnbinder<>(target);
    }

    protected static class PasswordSettingFragmentUnbinder<T extends PasswordSettingFragment> implements Unbinder {
        private T target;

        protected PasswordSettingFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            // Nulling the reference after clearing makes a second call reach the exception above.
            this.target = null;
        }

        /**
         * Must list the same fields that bind assigns.
         */
        protected void clearFields(T target) {
            target.currentPassView = null;
            target.newPassView = null;
            target.confirmPassView = null;
            target.confirmButton = null;
        }
    }
}

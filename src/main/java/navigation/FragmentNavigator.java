/*
 * Implemented by a screen host; openFragmentWithTitle takes a string resource id for the title.
 */
package navigation;

import androidx.fragment.app.Fragment;

/**
 * Swaps the content fragment of a screen, optionally with a new title.
 */
public interface FragmentNavigator {
    void openFragmentWithTitle(Fragment fragment, int titleRes);

    void replaceFragment(Fragment fragment);
}

package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;

/** Taps on texts, list rows and side-menu rows, for the information screens' tests. */
public abstract class InfoTest extends AppTest {

    /** Taps the shown text: its row when it sits in a list, else the nearest clickable view holding it. */
    protected void tap(String text) {
        View view = withText(text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle(100);
    }

    /** Picks the side-menu row that opens this screen and follows to it. */
    protected <T extends Activity> T drawer(Class<T> target) {
        ListView menu = screen.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ActivityRoute<?>) menu.getAdapter().getItem(i)).getActivityClass() == target) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return follow(target);
            }
        }
        throw new AssertionError("no menu row for " + target.getSimpleName());
    }
}

/*
 * Works the simulator's templates screen through the main screen's shortcut. openTemplates logs in
 * once per test and keeps the main screen in main. reopenTemplates can then stop the templates
 * screen and reach it again from home without a new login, so the order and names it shows come
 * back from the simulator. rows reads the shown rows as "name/type" strings. rename, the remove
 * button and drag act on rows by index after the fab is clicked.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.TemplatesActivity;

/** J43: manage templates (list, reorder, rename, delete) on the simulator's four templates. */
public class TemplatesTest extends AppTest {

    /**
     * Null until the first openTemplates; later calls reuse it.
     */
    private MainActivity main;

    /** From the main screen's Templates shortcut to the loaded list. */
    private void openTemplates() {
        if (main == null) {
            main = logIn();
            waitFor("the cards", () -> withText("455555******0064") != null);
        }
        // screen is set back to main because the last follow left it on the templates screen.
        screen = main;
        click(R.id.templates_button);
        follow(TemplatesActivity.class);
        // The list fills after the screen opens, so this waits for a first row.
        waitFor("the templates", () -> !rows().isEmpty());
    }

    /** Leaves the templates screen as Back does (pause, stop) and opens it again from home. */
    private void reopenTemplates() {
        // Runs only the lifecycle calls that Back brings, pause then stop, in that order.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        openTemplates();
    }

    /** Each row as "name/type", top to bottom. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A missing list gives an empty result; only laid-out children are read, so rows outside
        // the view are not listed.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.template_name)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.template_type)).getText());
        }
        return rows;
    }

    private View row(int index) {
        return ((RecyclerView) view(R.id.recyclerView)).getChildAt(index);
    }

    /** In edit mode, renames a row through the rename dialog. */
    private void rename(int row, String name) {
        row(row).findViewById(R.id.edit).performClick();
        settle(100);
        ((EditText) dialog().findViewById(R.id.name)).setText(name);
        // Confirming sends the rename; the caller checks the outcome.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void assertError(String message) {
        // describe() holds the whole screen's text including the dialog, so the message must
        // appear in it.
        waitFor("the error " + message, () -> dialog() != null && describe().contains(message));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void renamedTemplateShowsTheNameTheBankKeeps() {
        openTemplates();
        click(R.id.fab);
        rename(1, "Rent");
        // Row 1 is the second template, a transfer, now shown as "Rent/transfer".
        waitFor("the renamed template", () -> rows().contains("Rent/transfer"));
        // A name is required and must not be another template's.
        click(R.id.fab);
        // Row 2 given the name row 1 already has is refused, and an empty name is refused next.
        rename(2, "Rent");
        assertError("A template with this name already exists");
        rename(2, "");
        assertError("Fill in all required fields");
        reopenTemplates();
        // After reopening, only the first rename has lasted; the other rows still have empty
        // names.
        assertEquals(Arrays.asList("/transfer", "Rent/transfer", "/payment", "/payment"), rows());
    }

    @Test
    public void deletedTemplateStaysGone() {
        openTemplates();
        click(R.id.fab);
        // Removes the third row, the first payment, once the dialog is confirmed.
        row(2).findViewById(R.id.remove).performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the removal", () -> rows().size() == 3);
        reopenTemplates();
        // transfer, transfer, payment, payment without the third row leaves transfer, transfer,
        // payment.
        assertEquals(Arrays.asList("/transfer", "/transfer", "/payment"), rows());
    }

    @Test
    public void draggedTemplateKeepsItsPlace() {
        openTemplates();
        click(R.id.fab);
        // Moving row 0 below row 2 turns transfer, transfer, payment, payment into transfer,
        // payment, transfer, payment.
        drag(0, 2);
        assertEquals(Arrays.asList("/transfer", "/payment", "/transfer", "/payment"), rows());
        reopenTemplates();
        assertEquals(Arrays.asList("/transfer", "/payment", "/transfer", "/payment"), rows());
    }

    /**
     * Drags a row down by its handle until its bottom passes the bottom of row `to`; the rows in
     * between move up. The dragged row stays inside the list, so the list does not auto-scroll.
     */
    private void drag(int from, int to) {
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        View handle = row(from).findViewById(R.id.view_order_handler);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The touch point is the handle's centre in the list's own coordinates: both window
        // positions subtracted, plus half the handle's size.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // The drag ends with the dragged row's bottom half a row past row to's bottom; e.g. 100 px
        // rows with bottoms 100 and 300 give 300 − 100 + 50 = 250.
        float dy = row(to).getBottom() - row(from).getBottom() + row(from).getHeight() / 2f;
        // One time t serves as both the down time and the event time of every event.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal steps with pauses move the row past each neighbour in turn rather than in one
        // jump.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
            settle(100);
        }
        // Lifting at the full distance drops the row, and the wait lets the list settle before
        // rows are read.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(500);
    }
}

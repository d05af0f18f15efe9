/*
 * Tests blocking and unblocking a card, starting from the home screen's block link.
 * openStatusChange goes through the status form up to the confirmation code, confirm enters a code
 * and continues, and backWithResult hands the card screen's result to the main screen, whose card
 * then shows the new status. The tests expect the simulator to accept 012345 and refuse 111111.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.module.cards.activity.CardBlockActivity;

/** J24: block and unblock a card from the home screen's "Block" link, confirmed by a code. */
public class CardBlockTest extends AppTest {

    /** Taps the home screen's block link and goes through the status form up to the code. */
    private void openStatusChange(String link) {
        // Waits for the link text, but clicks the layout that contains it.
        waitFor("the " + link + " link", () -> withText(link) != null);
        click(R.id.cardblock_layout);
        follow(CardBlockActivity.class);
        // The form is ready once its continue button becomes enabled.
        waitFor("the status form", () -> view(R.id.continue_button).isEnabled());
        click(R.id.continue_button);
        // The code step is detected by the parameters container being hidden.
        waitFor("the code field", () -> !view(R.id.container_parameters).isShown());
    }

    private void confirm(String code) {
        edit(view(R.id.confirmation_view)).setText(code);
        click(R.id.continue_button);
    }

    /**
     * Returns the first EditText found depth first inside the view, or the view itself if it is
     * one; unlike AppTest's search it does not check visibility.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void blockedCardShowsRestrictedAndUnblocksAgain() {
        MainActivity main = logIn();
        openStatusChange("Block");
        confirm("012345");
        backWithResult(main);
        // Both texts must appear together: the status line and the link that now offers the
        // opposite action.
        waitFor("the blocked card", () -> withText("Restricted") != null && withText("Unblock") != null);

        openStatusChange("Unblock");
        // The same screen titles itself by the action it is about to perform.
        assertEquals("Unblock card", screen.getTitle().toString());
        confirm("012345");
        backWithResult(main);
        waitFor("the unblocked card", () -> withText("Block") != null);
        assertNull(withText("Restricted"));
    }

    @Test
    public void wrongCodeIsRefusedAndLeavesTheCardAsItWas() {
        MainActivity main = logIn();
        openStatusChange("Block");
        confirm("111111");
        waitFor("the error", () -> dialog() != null);
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "Invalid confirmation code"));
        // After a refused code the screen stays open, so the user can try again.
        assertFalse(screen.isFinishing());

        dialog().dismiss();
        // The test finishes the screen itself, because backWithResult waits for it to be
        // finishing.
        screen.finish();
        // onRefresh is called on the returned main screen so that its cards are reloaded from the
        // simulator.
        backWithResult(main).onRefresh();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.refresh_layout);
        // The reload is over when the refresh layout stops showing its spinner; only then does the
        // missing status prove the card was left unchanged.
        waitFor("the reloaded cards", () -> !refresh.isRefreshing());
        assertNull(withText("Restricted"));
    }
}

/*
 * Filters editor actions by a fixed id and hands the matching ones to onImeAction.
 */
package editor;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs onImeAction when the keyboard's action key with the given id is pressed.
 */
public abstract class ImeActionListener implements TextView.OnEditorActionListener {

    private final int imeActionId;

    public ImeActionListener(int imeActionId) {
        this.imeActionId = imeActionId;
    }

    public abstract void onImeAction();

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for other ids leaves them to the default handling; returning true marks
        // the matched action as consumed.
        if (actionId != imeActionId) {
            return false;
        }
        onImeAction();
        return true;
    }
}

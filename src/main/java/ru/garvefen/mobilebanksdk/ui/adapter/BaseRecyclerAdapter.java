/*
 * Lets rows be reordered by a vertical drag that starts from a handle view. Each adapter owns one
 * ItemTouchHelper, attached when the adapter joins a RecyclerView. A subclass wires a row's handle
 * with createDragTouchListener, and each step of the drag calls onItemMove with the old and new
 * positions.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows are reordered by dragging a handle. Each move is passed to onItemMove, which
 * updates the data and notifies the adapter.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ItemTouchHelper touchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    // Adapter positions can be NO_POSITION (-1) while an update is pending, so
                    // onItemMove has to tolerate that value.
                    onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                    // Returning true tells the helper the move was applied, so it keeps the
                    // dragged view in its new slot.
                    return true;
                }

                // Dragging starts only from the handle, not from a long press on the row.
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                // The swipe directions are 0, so this never runs.
                @Override
                public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                }
            });

    public abstract void onItemMove(int fromPosition, int toPosition);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Touching the handle of the holder's row starts dragging that row.
     */
    protected View.OnTouchListener createDragTouchListener(final VH holder) {
        return (v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(holder);
            }
            // Returning false leaves the event to the view's other handlers.
            return false;
        };
    }
}

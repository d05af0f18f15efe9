/*
 * Shows message records in a RecyclerView with an edit mode for selecting and deleting them.
 * Selection is tracked twice, as a flag on each record and as positions in a sorted set. Every
 * change is reported through notifySelectionChanged to the registered observers, the first being
 * the context itself. deleteSelected walks those positions from highest to lowest, deleting each
 * record, then reloads the list; row clicks reach the item listener only outside edit mode.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import selection.SelectionObserver;
import selection.SelectionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;

public class MessageAdapter extends RecyclerView.Adapter implements SelectionSource {

    private Context context;
    private ArrayList<SelectionObserver> observers;
    /**
     * Sorted, so deleteSelected can go from the highest position down.
     */
    private TreeSet<Integer> selectedPositions;
    private List<MessageRecord> messages = new ArrayList<MessageRecord>();
    private OnMessageClickListener itemClickListener;
    private boolean editMode;

    public interface OnMessageClickListener {
        void onMessageClick(int position, List<MessageRecord> messages);
    }

    public MessageAdapter(Context pContext, List<MessageRecord> pMessages) {
        if (pMessages != null){
            // The given list object is used directly, so removals made here change the caller's
            // list too.
            messages = pMessages;
        }
        selectedPositions = new TreeSet<Integer>();
        observers = new ArrayList<>();
        context = pContext;
        // The context must implement SelectionObserver, or this cast throws ClassCastException.
        addObserver((SelectionObserver)context);
        editMode = false;
    }

    /**
     * Calls delete on the record, removes it from the list and reports a deselection to the
     * observers.
     */
    private void deleteMessage(int pos){
        if(messages.get(pos) != null){
            MessageRecord message = messages.get(pos);
            message.delete();
            messages.remove(message);
            notifySelectionChanged(false);
        }
    }

    /**
     * Keeps the record's flag and the position set in step and notifies the observers on every
     * change, so selectAll and deselectAll send one call per message changed.
     */
    private void setMessageSelected(boolean isChecked, int pPosition, MessageRecord message){
        message.setSelected(isChecked);
        if (isChecked){
            selectedPositions.add(pPosition);
        }else{
            selectedPositions.remove(pPosition);
        }
        notifySelectionChanged(isChecked);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder)holder,position);
    }

    public void deleteSelected(){
        // Highest position first, so removing a message never shifts positions still to be
        // deleted; e.g. {1, 3} deletes 3, then 1.
        for(Integer index : selectedPositions.descendingSet()){
            deleteMessage(index);
        }
        selectedPositions.clear();
        // A copy is passed because setMessages clears this.messages before adding from its
        // argument; passing the same list would leave it empty.
        setMessages(new ArrayList<>(messages));
    }

    public void deselectAll(){
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).isSelected()){
                setMessageSelected(false, index, messages.get(index));
            }
        }
        notifyDataSetChanged();
    }

    public TreeSet<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    public boolean isEditModeEnabled(){
            return editMode;
    }

    public void bindMessage(final MessageViewHolder holder, int position){


        // Reads the holder's current adapter position, not the position argument; the click and
        // check listeners below also read it when the event happens.
        final MessageRecord message = messages.get(holder.getAdapterPosition());

        holder.titleText.setText(message.getTitle());
        holder.dateText.setText(message.getDateString());
        holder.readMarker.setVisibility(message.getIsRead() ? View.INVISIBLE : View.VISIBLE);
        holder.editGroup.setVisibility(editMode ? View.VISIBLE : View.GONE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, taps on the card are ignored and do not open the message.
                if(!editMode){
                    if(itemClickListener != null) {
                        itemClickListener.onMessageClick(holder.getAdapterPosition(), messages);
                    }
                }
            }
        });

        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire selection events for the wrong message.
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        holder.selectCheckBox.setChecked(message.isSelected());
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setMessageSelected(isChecked, holder.getAdapterPosition(), message);
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Selects only records not yet selected, then redraws every row so the checkboxes match.
     */
    public void selectAll(){
        for (int index = 0; index < messages.size(); index++) {
            if (!messages.get(index).isSelected()){
                setMessageSelected(true, index, messages.get(index));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row shows or hides each row's edit group.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void notifySelectionChanged(boolean isChecked) {
        for(int i = 0; i < observers.size(); i++) {
            observers.get(i).onSelectionChanged(isChecked);
        }
    }

    public void setItemClickListener(OnMessageClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Copies the entries of the given list into the adapter's own list.
     */
    public void setMessages(List<MessageRecord> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public void addObserver(SelectionObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(SelectionObserver observer) {
        // Removes only the first matching observer; an unknown one is ignored.
        int index = observers.indexOf(observer);
        if(index >= 0) {
            observers.remove(index);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {

        View cardView;
        ImageView readMarker;
        View contentHolder;
        TextView titleText;
        TextView dateText;
        View editGroup;
        CheckBox selectCheckBox;
        View bottomLine;

        MessageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.message_cv);
            readMarker = (ImageView) itemView.findViewById(R.id.message_is_read);
            contentHolder = itemView.findViewById(R.id.message_holder);
            titleText = (TextView) contentHolder.findViewById(R.id.message_title);
            dateText = (TextView) contentHolder.findViewById(R.id.message_text);
            editGroup = itemView.findViewById(R.id.edit_group);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.message_delete_checkbox);
            bottomLine = itemView.findViewById(R.id.message_bottom_line);
        }
    }
}

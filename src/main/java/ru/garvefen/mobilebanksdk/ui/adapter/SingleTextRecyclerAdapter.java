/*
 * RecyclerView adapter with a single row showing a fixed text in a one-line layout.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;

public class SingleTextRecyclerAdapter extends RecyclerView.Adapter {
    private String text;

    public SingleTextRecyclerAdapter(String text) {
        this.text = text;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_simple_text_1_line, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).textView.setText(text);
    }

    /**
     * Caches the TextView with id text1 so binding needs no lookup.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.text1);
        }
    }
}

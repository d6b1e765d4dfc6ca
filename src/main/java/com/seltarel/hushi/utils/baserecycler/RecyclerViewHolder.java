/*
 * Row holder whose helpers look views up in its itemView on every call, without caching.
 */
package com.seltarel.hushi.utils.baserecycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        // id must name a TextView in the row; the generic findViewById infers the type from this
        // variable.
        TextView textView = findViewById(id);
        textView.setText(text);
    }
}

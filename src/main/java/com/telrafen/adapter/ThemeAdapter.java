package com.telrafen.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrafen.DrugList;
import com.telrafen.R;
import com.telrafen.lib.GetTheme;

import java.util.List;

/**
 * One colour swatch a theme; the selected one carries a check mark.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    private List<DrugList> items;
    private Context mContext;

    public ThemeAdapter(Context context, List<DrugList> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrugList item = items.get(position);
        holder.name.setBackgroundColor(ContextCompat.getColor(mContext, GetTheme.getColor(item.getIndex())));
        holder.name.setText(item.isSelected() ? "\u2713" : "");
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}

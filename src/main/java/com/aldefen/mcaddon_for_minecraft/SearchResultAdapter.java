/*
 * Binds a list of SearchItem values to RecyclerView rows inflated from settings_card_view. Each
 * row shows the item's title and type text and loads its icon string into an image through
 * Picasso.
 */
package com.aldefen.mcaddon_for_minecraft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<SearchItem> items;

    SearchResultAdapter(Context context, ArrayList<SearchItem> items) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept as passed, and both the count and the binding read it directly.
        // Changing it later therefore needs an adapter notification.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.ViewHolder holder, int position) {
        // A recycled holder gets a new Picasso request on each bind, and that request loads the
        // icon asynchronously.
        Picasso.get().load(items.get(position).getIcon()).into(holder.iconImage);
        holder.titleText.setText(items.get(position).getTitle());
        holder.typeText.setText(items.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.settings_card_view, parent, false);
        return new SearchResultAdapter.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText, typeText;
        final ImageView iconImage;

        ViewHolder(View view) {
            super(view);
            // Looks up the row's views once per holder, so binding does not search the view tree
            // again.
            titleText = view.findViewById(R.id.judule);
            typeText = view.findViewById(R.id.typeMCPE);
            iconImage = view.findViewById(R.id.iv);
        }
    }
}

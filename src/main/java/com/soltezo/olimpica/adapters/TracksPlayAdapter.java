/*
 * Lists tracks in the station row layout, showing each track's name and duration in white with a
 * circle-cropped Glide image, and highlights the tapped row. onCreateViewHolder inflates
 * item_station. onBindViewHolder sets the row's selected state from selectedPos and calls bind.
 * bind fills the station-named views with track data and sets a click handler. The handler passes
 * the track and its bind-time position to the listener, then updates selectedPos and notifies both
 * affected rows.
 */
package com.soltezo.olimpica.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.models.Track;

import java.util.ArrayList;

public class TracksPlayAdapter extends RecyclerView.Adapter<TracksPlayAdapter.TrackPlayViewHolder> {
    private ArrayList<Track> items;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Selected row position; NO_POSITION means no track row is highlighted.
     */
    private int selectedPos = RecyclerView.NO_POSITION;


    public TracksPlayAdapter(Context context, ArrayList<Track> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Sets the field without notifying, so the change shows only after the rows are rebound.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public interface OnItemClickListener {
        void onItemClick(Track track, int position);
    }

    public class TrackPlayViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout parent;
        private TextView mNameStation;
        private TextView mNumberStation;
        private ImageView mImageStation;

        TrackPlayViewHolder(View itemView) {
            super(itemView);
            // Reuses the item_station layout, so its root must be a LinearLayout or this cast
            // throws ClassCastException.
            parent = (LinearLayout) itemView;
            mNameStation = itemView.findViewById(R.id.nameStation);
            mNumberStation = itemView.findViewById(R.id.numberStation);
            mImageStation = itemView.findViewById(R.id.imgStation);
        }

        /**
         * Notifying the old position first lets it rebind unselected; the tapped row is then
         * notified to rebind selected. Example: 2 to 5, both rows redraw.
         */
        void setSelectedPosition() {
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
        }


        void bind(final int position, final OnItemClickListener listener) {

            final Track item = items.get(position);
            mNameStation.setText(item.getName());
            // The text colour is set in code on every bind, overriding whatever the layout defines
            // for these views.
            mNameStation.setTextColor(Color.WHITE);
            mNumberStation.setText(item.getDuration());
            mNumberStation.setTextColor(Color.WHITE);

            Glide.with(context)
                    .load(item.getImage())
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageStation);

            // Reports the bind-time position, while the selection takes getLayoutPosition when the
            // tap happens.
            parent.setOnClickListener(v -> {
                listener.onItemClick(item, position);
                setSelectedPosition();
            });
        }
    }

    @Override
    public TrackPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_station, parent, false);
        return new TrackPlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackPlayViewHolder holder, int position) {

        // Set on each bind so rebound rows reflect the current selection.
        holder.itemView.setSelected(selectedPos == position);
        holder.bind(position, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}

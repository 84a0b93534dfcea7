/*
 * Displays tracks as rows with the track name, the artist, a number from the track's index and a
 * center-cropped Glide image, and highlights one tapped row. item_track is inflated for each new
 * holder. On bind, the row's selected flag comes from comparing the position with selectedPos,
 * then the holder fills its views and installs a click handler. A tap gives the listener the track
 * and its bind-time position. It then moves selectedPos and notifies the old and new rows so both
 * rebind.
 */
package com.soltezo.olimpica.adapters;

import android.content.Context;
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

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.TrackViewHolder> {

    private ArrayList<Track> items;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Adapter position of the highlighted track; NO_POSITION leaves every row unselected.
     */
    private int selectedPos = RecyclerView.NO_POSITION;
    int lastItemPosition = -1;


    public TracksAdapter(Context context, ArrayList<Track> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only updates the field; visible rows keep their current highlight until rebound.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public interface OnItemClickListener {
        void onItemClick(Track track, int position);
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout parent;
        private TextView mName;
        private TextView mArtistName;
        private ImageView mImage;
        private TextView mIndexTrack;

        TrackViewHolder(View itemView) {
            super(itemView);
            // The root of item_track has to be a LinearLayout, or this cast throws
            // ClassCastException.
            parent = (LinearLayout) itemView;
            mName = itemView.findViewById(R.id.name);
            mArtistName = itemView.findViewById(R.id.artistName);
            mImage = itemView.findViewById(R.id.imageTrack);
            mIndexTrack = itemView.findViewById(R.id.indexTrack);
        }

        /**
         * The old selection is notified before being replaced, so it loses its highlight on
         * rebind, then the new position is notified. Example: selection 3, tap 0, so rows 3 and 0
         * rebind.
         */
        void setSelectedPosition() {
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
        }


        void bind(final int position, final OnItemClickListener listener) {

            final Track item = items.get(position);
            mName.setText(item.getName());
            mArtistName.setText(item.getArtistName());
            // Passing text avoids TextView.setText(int), which reads a number as a string resource
            // id.
            mIndexTrack.setText(String.valueOf(item.getIndex()));

            Glide.with(context)
                    .load(item.getImage())
                    .apply(RequestOptions.centerCropTransform())
                    .into(mImage);

            // Position comes from bind time, while the selection is read from getLayoutPosition at
            // click time.
            parent.setOnClickListener(v -> {
                listener.onItemClick(item, position);
                setSelectedPosition();
            });
        }
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {


        // Applied on every bind so that the rows rebound by setSelectedPosition show the current
        // selection.
        holder.itemView.setSelected(selectedPos == position);
        holder.bind(position, listener);
        lastItemPosition = position;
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

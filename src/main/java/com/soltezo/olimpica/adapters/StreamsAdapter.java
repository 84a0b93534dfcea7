/*
 * Shows stations as rows with a name, the dial value and a fixed logo image, and highlights one
 * selected row. onCreateViewHolder inflates item_station. onBindViewHolder sets the row's selected
 * state from selectedPos and calls bind, which fills the texts and installs a click handler. A tap
 * reports the stream and its bind-time position to the listener. It then moves the selection, and
 * the rows at the old and new positions are rebound.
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

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.models.Stream;

import java.util.ArrayList;

public class StreamsAdapter extends RecyclerView.Adapter<StreamsAdapter.StreamViewHolder> {
    private ArrayList<Stream> items;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Position of the selected station row; NO_POSITION means none is selected.
     */
    private int selectedPos = RecyclerView.NO_POSITION;


    public StreamsAdapter(Context context, ArrayList<Stream> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Stores the value without notifying, so the highlight changes only when rows are rebound.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public interface OnItemClickListener {
        void onItemClick(Stream stream, int position);
    }

    public class StreamViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout parent;
        private TextView mNameStation;
        private TextView mNumberStation;
        private ImageView mImageStation;

        StreamViewHolder(View itemView) {
            super(itemView);
            // item_station must have a LinearLayout root, or this cast throws ClassCastException.
            parent = (LinearLayout) itemView;
            mNameStation = itemView.findViewById(R.id.nameStation);
            mNumberStation = itemView.findViewById(R.id.numberStation);
            mImageStation = itemView.findViewById(R.id.imgStation);
        }

        /**
         * The previous row is notified before selectedPos changes so it rebinds unselected, then
         * the tapped row is notified. Example: from 1 to 6, rows 1 and 6 rebind.
         */
        void setSelectedPosition() {
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
        }


        void bind(final int position, final OnItemClickListener listener) {

            final Stream item = items.get(position);
            mNameStation.setText(item.getName());
            mNumberStation.setText(item.getDial());
            // Every station shows the same logo drawable; nothing from the Stream chooses the
            // image.
            mImageStation.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));

            // The reported position is the one from bind; the selection uses the layout position
            // at tap time.
            parent.setOnClickListener(v -> {
                listener.onItemClick(item, position);
                setSelectedPosition();
            });
        }
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_station, parent, false);
        return new StreamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StreamViewHolder holder, int position) {

        // Set on each bind so rows rebound after a selection change show the current state.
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

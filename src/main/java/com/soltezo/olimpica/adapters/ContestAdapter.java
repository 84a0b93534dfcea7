/*
 * Shows contests as rows, each with a title and a center-cropped image that Glide loads, and keeps
 * track of one selected row. onCreateViewHolder inflates a row. onBindViewHolder marks the row
 * selected when its position equals selectedPos, then calls the holder's bind to fill the views
 * and set the click handler. A click first reports the contest and its bind-time position to the
 * listener, then moves the selection. Moving the selection makes RecyclerView rebind the old and
 * new rows so their highlight is redrawn.
 */
package com.soltezo.olimpica.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.models.Contest;

import java.util.ArrayList;

public class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ContestViewHolder> {
    private ArrayList<Contest> items;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Adapter position of the highlighted row; NO_POSITION matches no row in onBindViewHolder, so
     * nothing starts highlighted.
     */
    private int selectedPos = RecyclerView.NO_POSITION;
    /**
     * Position bound most recently, compared with the next bound position to choose the scroll log
     * message; starting at -1 makes the first bind take the forward branch.
     */
    int lastItemPosition = -1;


    public ContestAdapter(Context context, ArrayList<Contest> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only stores the value, so rows already on screen keep their old highlight until they are
     * bound again.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public interface OnItemClickListener {
        void onItemClick(Contest contest, int position);
    }

    public class ContestViewHolder extends RecyclerView.ViewHolder {

        private MaskableFrameLayout parent;
        private TextView mTitle;
        private ImageView mImagePlaylist;

        ContestViewHolder(View itemView) {
            super(itemView);
            // The root of item_contest must be a MaskableFrameLayout, or this cast throws
            // ClassCastException.
            parent = (MaskableFrameLayout) itemView;
            mTitle = itemView.findViewById(R.id.title_contest);
            mImagePlaylist = itemView.findViewById(R.id.image_contest);
        }

        /**
         * The old row is notified before selectedPos is overwritten, so it rebinds as unselected;
         * the tapped row is then notified and rebinds as selected. Example: with row 2 selected,
         * tapping row 5 rebinds rows 2 and 5.
         */
        void setSelectedPosition() {
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
        }


        void bind(final int position, final OnItemClickListener listener) {

            final Contest item = items.get(position);
            mTitle.setText(item.getName());

            Glide.with(context)
                    .load(item.getImage())
                    .apply(RequestOptions.centerCropTransform())
                    .into(mImagePlaylist);

            // position is fixed when the row is bound, while the selection uses getLayoutPosition,
            // which is read at click time.
            parent.setOnClickListener(v -> {
                listener.onItemClick(item, position);
                setSelectedPosition();
            });
        }
    }

    @Override
    public ContestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contest, parent, false);
        return new ContestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContestViewHolder holder, int position) {


        // Set on every bind, because a row rebound after a selection change must gain or lose its
        // highlight.
        holder.itemView.setSelected(selectedPos == position);
        holder.bind(position, listener);
        if (position > lastItemPosition) { //Then you're scrolling forward
            Log.i("scroll", "left");

        } else { //You're scrolling backwards
            Log.i("scroll", "rigth");
        }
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

/*
 * Feeds a RecyclerView with cover items. addAll appends CoverFlowModel entries and refreshes the
 * whole list, and onCreateViewHolder inflates one mirror item layout per row. The inner ViewHolder
 * loads each model's drawable resource id through Glide and shows its name. Tapping a row reports
 * its adapter position to the single OnItemClickListener. The list and listener belong to the
 * adapter and are read by the non-static ViewHolder through its outer instance.
 */
package com.sunmi.readidcardemo.ui.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.model.CoverFlowModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePagerAdapter extends RecyclerView.Adapter<HomePagerAdapter.ViewHolder> {
    private List<CoverFlowModel> mFlowModels = new ArrayList<>();
    public OnItemClickListener mItemClickListener;

    /**
     * Appends in the given order. notifyDataSetChanged runs only when List.addAll reports a
     * change, so an empty collection causes no redraw. A null collection throws from
     * ArrayList.addAll.
     */
    public boolean addAll(Collection<CoverFlowModel> models) {
        boolean result = mFlowModels.addAll(models);
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_mirror, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {
        return mFlowModels == null ? 0 : mFlowModels.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView img;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.nameValue);
        }

        /**
         * The resource id is wrapped in an Integer so Glide's load(Integer) overload treats it as
         * a drawable resource. Each rebind of a recycled holder replaces the previous click
         * listener, so the position reported on tap is the one from the latest binding. onClick
         * calls mItemClickListener directly, so it has to be set before rows are tapped.
         */
        public void onBindView(int position) {
            Glide.with(mView.getContext())
                    .load(Integer.valueOf(mFlowModels.get(position).getResId()))
                    .into(img);
            name.setText(mFlowModels.get(position).getName());
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }
}

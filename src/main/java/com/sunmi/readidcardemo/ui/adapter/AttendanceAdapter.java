/*
 * A RecyclerView adapter that shows one row per check-in record, with the person's name and the
 * check-in time inflated from item_attendance.
 */
package com.sunmi.readidcardemo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.greendao.RecordInfo;

import java.util.List;

/**
 * Lists check-in records by name and check-in time.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not as a copy. Changes the caller makes to it appear
     * only after the caller sends a notify call.
     */
    private List<RecordInfo> mList;

    public AttendanceAdapter(Context context, List<RecordInfo> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position always lies below getItemCount, so the lookup stays within the list as long as
        // the list hasn't changed without a notify.
        RecordInfo recordInfo = mList.get(position);
        holder.tvName.setText(recordInfo.getName());
        holder.tvRegTime.setText(recordInfo.getRegTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up both text views once for each inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRegTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRegTime = itemView.findViewById(R.id.tv_reg_time);
        }
    }
}

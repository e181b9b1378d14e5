/*
 * A RecyclerView adapter that shows one row per person, with the name and the ID card number
 * inflated from item_person_list.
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
import com.sunmi.readidcardemo.greendao.PersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists persons by name and ID card number.
 */
public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as the list passed to the constructor, held by reference. It is later replaced by the
     * copies that submitAsyncList makes.
     */
    private List<PersonInfo> mList;

    public PersonListAdapter(Context context, List<PersonInfo> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Shows a copy of the given list from the next notifyDataSetChanged on.
     */
    public void submitAsyncList(List<PersonInfo> list) {
        // The copy keeps later changes to the caller's list from reaching the rows. This method
        // does no notify, so the caller must call notifyDataSetChanged. A null argument throws
        // NullPointerException.
        mList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_person_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PersonInfo personInfo = mList.get(position);
        holder.tvName.setText(personInfo.getName());
        holder.tvIdCard.setText(personInfo.getIdCard());
    }

    @Override
    public int getItemCount() {
        // A null list, which is only possible through the constructor, shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the two text views of a row, so binding a recycled row does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvIdCard;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIdCard = itemView.findViewById(R.id.tv_id_card);
        }
    }
}

/*
 * A dialog that shows one check-in record: the face picture read from a file plus four labelled
 * text lines. All of its values travel in the fragment arguments.
 */
package com.sunmi.readidcardemo.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sunmi.readidcardemo.R;

/**
 * The result of a check-in: the captured face, the person and the time of the record.
 */
public class RecordInfoFragment extends DialogFragment {

    /**
     * Build the dialog through this factory. The values go into the argument bundle, which the
     * framework keeps when it re-creates the fragment, and onCreateView reads them from there.
     */
    public static RecordInfoFragment newInstance(String facePath, String name, String personId, String idCard, String regTime) {
        RecordInfoFragment fragment = new RecordInfoFragment();
        Bundle args = new Bundle();
        args.putString("facePath", facePath);
        args.putString("name", name);
        args.putString("personId", personId);
        args.putString("idCard", idCard);
        args.putString("regTime", regTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_info, container, false);
        // Throws IllegalStateException if the fragment was created without arguments. decodeFile
        // returns null for a missing or unreadable picture, which leaves the image empty. A
        // missing text value is concatenated and shows as the word null after its label.
        Bundle args = requireArguments();
        ((ImageView) view.findViewById(R.id.record_face)).setImageBitmap(BitmapFactory.decodeFile(args.getString("facePath")));
        ((TextView) view.findViewById(R.id.record_name)).setText("姓名:" + args.getString("name"));
        ((TextView) view.findViewById(R.id.record_person_id)).setText("编号:" + args.getString("personId"));
        ((TextView) view.findViewById(R.id.record_id_card)).setText("身份证:" + args.getString("idCard"));
        ((TextView) view.findViewById(R.id.record_time)).setText("打卡时间:" + args.getString("regTime"));
        return view;
    }
}

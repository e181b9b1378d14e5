/*
 * A Dialog that inflates a layout chosen by the caller in onCreate and sends clicks on the listed
 * view ids to one listener. The listener gets the dialog and the clicked view, so it can tell the
 * buttons apart by view id and dismiss the dialog itself.
 */
package com.sunmi.readidcardemo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 版本更新提示框：显示给定布局，listenedItems 中的控件点击后交给 OnCenterItemClickListener。
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private int layoutResID;
    private int[] listenedItems;
    private OnCenterItemClickListener listener;

    public UpdateDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // listenedItems must not be null, and every id in it must exist in the layout; otherwise
        // findViewById returns null and setting the click listener throws.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UpdateDialog dialog, View view);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        // The listener can be set before or after show(), because a click reads the field when it
        // happens.
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing and the dialog stays open.
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }
}

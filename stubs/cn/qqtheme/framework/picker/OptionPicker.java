/*
 * Shows a single-choice dialog that closes on the first tap and reports that index and item.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/**
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework): a single-choice list dialog
 * that reports the picked index and item.
 */
public class OptionPicker {
    private final Activity activity;
    private final List<String> items;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onOptionPicked(which, items.get(which));
                })
                .show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}

/*
 * Opens a one-column option picker over the activity, preselects the item at selectedIndex in
 * list, and passes the user's choice to the listener.
 */
package com.sunmi.readidcardemo.utils;

import android.app.Activity;

import cn.qqtheme.framework.picker.OptionPicker;

import java.util.List;

public class UiUtils {
    public static void showOptionInfoPicker(Activity activity, List<String> list, int selectedIndex,
                                            OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, list);
        picker.setSelectedIndex(selectedIndex);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }
}

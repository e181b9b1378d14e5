package com.sunmi.readidcardemo;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Test aid: the text of the latest toast, whether made by Toast.makeText or by blankj's
 * ToastUtils (which puts the text in its own view). Runs the main looper first, which also
 * re-enables ButterKnife's click debouncing for the next click.
 */
public class ToastText {

    public static String latest() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            View message = toast.getView().findViewById(android.R.id.message);
            if (message instanceof TextView) {
                text = ((TextView) message).getText().toString();
            }
        }
        return text;
    }
}

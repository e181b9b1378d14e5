/*
 * Shows a stock AlertDialog in place of the library's own circle-styled dialog. The text colour
 * and gravity are applied to the message once the dialog is shown, while maxHeight and the
 * positive button's pressed colour are stored but never used for drawing. A button listener
 * receives the AlertDialog's Button as its view.
 */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the CircleDialog library (com.mylhyl:circleDialog): a builder that shows a title,
 * a text and two buttons in a dialog fragment, and dismisses the dialog it last showed.
 */
public class CircleDialog {

    public interface Config<T> {
        void onConfig(T params);
    }

    public static class DialogParams {
        public float maxHeight;
    }

    public static class TextParams {
        public int gravity;
        public int textColor;
    }

    public static class ButtonParams {
        public int backgroundColorPress;
    }

    public static class Builder {
        final DialogParams dialogParams = new DialogParams();
        final TextParams textParams = new TextParams();
        final ButtonParams positiveParams = new ButtonParams();
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        String title;
        String text;
        String negative;
        String positive;
        View.OnClickListener negativeListener;
        View.OnClickListener positiveListener;
        private DialogFragment shown;

        public Builder setMaxHeight(float maxHeight) {
            dialogParams.maxHeight = maxHeight;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            cancelable = cancel;
            return this;
        }

        public Builder configDialog(Config<DialogParams> config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            textParams.textColor = color;
            return this;
        }

        public Builder configText(Config<TextParams> config) {
            config.onConfig(textParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive = text;
            positiveListener = listener;
            return this;
        }

        public Builder configPositive(Config<ButtonParams> config) {
            config.onConfig(positiveParams);
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            shown = new CircleDialogFragment(this);
            manager.beginTransaction().add(shown, "circleDialog").commitAllowingStateLoss();
            return shown;
        }

        public void dismiss() {
            if (shown != null) {
                shown.dismissAllowingStateLoss();
                shown = null;
            }
        }
    }

    public static class CircleDialogFragment extends DialogFragment {
        private final Builder builder;

        public CircleDialogFragment(Builder builder) {
            this.builder = builder;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(builder.cancelable);
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(builder.title)
                    .setMessage(builder.text)
                    .setNegativeButton(builder.negative, (d, which) -> click(builder.negativeListener, d, which))
                    .setPositiveButton(builder.positive, (d, which) -> click(builder.positiveListener, d, which))
                    .create();
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            dialog.setOnShowListener(d -> {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message == null) {
                    return;
                }
                message.setTextColor(builder.textParams.textColor);
                message.setGravity(builder.textParams.gravity);
            });
            return dialog;
        }

        private void click(View.OnClickListener listener, android.content.DialogInterface d, int which) {
            Button button = ((AlertDialog) d).getButton(which);
            if (listener != null) {
                listener.onClick(button);
            }
        }
    }
}

/*
 * Static helpers that build platform AlertDialogs: a spinner the user cannot dismiss, a one-field
 * input, a list picked from a SparseArray, and a Builder for a confirm/cancel message. Results
 * return through the small callback interfaces declared here. Only the input dialog stays open
 * after its button is pressed.
 */
package com.pelbelia.phonelive.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

public class DialogUitl {

    /**
     * Returned without being shown; since it is not cancelable, the caller must dismiss it.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows at once and returns nothing. The text comes back only through onConfirmClick, which
     * also gets the dialog so it can dismiss it. There is no cancel button.
     */
    public static void showSimpleInputDialog(Context context, String title, int inputType, final SimpleCallback callback) {
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, null).create();
        // getButton returns a button only after show(), so this order is required.
        dialog.show();
        // Set after show() so that a wrong entry leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirmClick(dialog, input.getText().toString());
            }
        });
    }

    /**
     * One row per entry of the array, in key order; a tap hands on the row's text and its key.
     */
    public static void showStringArrayDialog(Context context, final SparseArray<String> array, final StringArrayDialogCallback callback) {
        String[] items = new String[array.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.valueAt(i);
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index, and the same index reads both the text and the key, so
                // the pair stays matched as long as the array is unchanged.
                callback.onItemClick(array.valueAt(which), array.keyAt(which));
            }
        }).show();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * Chained setters gather the settings, and build() creates the dialog but does not show it.
     * Both buttons call mClickCallback, so one must be set before either can be tapped.
     */
    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mContent;
        private String mConfirmString;
        /**
         * Defaults to false, so back and outside taps leave the dialog open unless this is set.
         */
        private boolean mCancelable;
        private boolean mBackgroundDimEnabled;
        private SimpleCallback2 mClickCallback;
        private AlertDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        /**
         * A null or empty string leaves the dialog without a confirm button.
         */
        public Builder setConfrimString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setClickCallback(SimpleCallback2 clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        /**
         * Replaces the content of the dialog that build() made.
         */
        public void setCotextTime(String content) {
            mDialog.setMessage(content);
        }

        /**
         * Each call makes a new dialog and replaces mDialog, which setCotextTime and the confirm
         * callback then use.
         */
        public Dialog build() {
            mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mContent).setCancelable(mCancelable)
                    .setPositiveButton(mConfirmString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands on mDialog and a null content, since this dialog has no input
                            // field.
                            mClickCallback.onConfirmClick(mDialog, null);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mClickCallback.onCancelClick();
                        }
                    }).create();
            // Dimming is on by default, so it is turned off only when requested.
            if (!mBackgroundDimEnabled) {
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return mDialog;
        }
    }
}

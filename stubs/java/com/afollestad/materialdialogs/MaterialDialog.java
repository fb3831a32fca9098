// Stand-in for the dialog library (no registry serves it): the members the app calls, over
// android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Wraps an android.app.AlertDialog built from the Builder's fields, while the library's
 * MaterialDialog is itself a Dialog subclass, so Dialog methods can't be called on it here.
 */
public class MaterialDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        alert.setTitle(builder.title);
        if (builder.items != null) {
            alert.setItems(builder.items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The clicked row's view is passed as null here, while the library passes the
                    // list item view.
                    if (builder.listCallback != null)
                        builder.listCallback.onSelection(MaterialDialog.this, null, which, builder.items[which]);
                }
            });
        } else {
            // Content is dropped when items are set, while the library shows it above the list.
            alert.setMessage(builder.content);
        }
        if (builder.customView != null)
            alert.setView(builder.customView);
        if (builder.positiveText != null)
            alert.setPositiveButton(builder.positiveText, buttonListener(builder.onPositive, DialogAction.POSITIVE));
        if (builder.negativeText != null)
            alert.setNegativeButton(builder.negativeText, buttonListener(builder.onNegative, DialogAction.NEGATIVE));
        dialog = alert.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (builder.positiveColor != 0 && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.context.getResources().getColor(builder.positiveColor));
                if (builder.negativeColor != 0 && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.context.getResources().getColor(builder.negativeColor));
            }
        });
    }

    private DialogInterface.OnClickListener buttonListener(final SingleButtonCallback callback, final DialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (callback != null)
                    callback.onClick(MaterialDialog.this, action);
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence[] items;
        private ListCallback listCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private int positiveColor;
        private int negativeColor;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        /**
         * wrapInScrollView is ignored here, while the library wraps the view in a ScrollView when
         * it is true. The library also throws when content or items are already set, and this stub
         * has no such check.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

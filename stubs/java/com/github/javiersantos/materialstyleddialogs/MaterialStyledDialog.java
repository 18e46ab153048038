// Stand-in for MaterialStyledDialogs' dialog (com.github.javiersantos:MaterialStyledDialogs is not served here): a plain
// alert dialog with the header icon, the title, the description and the positive button, whose callback it calls. The
// real Builder takes material-dialogs' MaterialDialog.SingleButtonCallback; its stand-in is SingleButtonCallback below.
package com.github.javiersantos.materialstyleddialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog extends AlertDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialStyledDialog dialog);
    }

    protected MaterialStyledDialog(Builder builder) {
        super(builder.context);
        setIcon(builder.icon);
        setTitle(builder.title);
        setMessage(builder.description);
        setCancelable(builder.cancelable);
        setButton(BUTTON_POSITIVE, builder.positive, (dialog, which) -> {
            if (builder.positiveCallback != null) {
                builder.positiveCallback.onClick(this);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private Integer icon;
        private Boolean cancelable = true;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positive;
        private SingleButtonCallback positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        // Only HEADER_WITH_ICON is used: the icon heads the dialog.
        public Builder setStyle(Style style) {
            // The style is dropped here; the library's Builder keeps it and lays out the header by
            // it.
            return this;
        }

        public Builder setIcon(Integer icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveText(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public MaterialStyledDialog build() {
            return new MaterialStyledDialog(this);
        }
    }
}

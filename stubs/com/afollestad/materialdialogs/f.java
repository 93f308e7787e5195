/*
 * Stand-in: the material dialog and its builder under the short names the app's code calls them
 * by. The served MaterialDialog does the work.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

public class f extends MaterialDialog {

    f(a builder) {
        super(builder);
    }

    /** A button click. */
    public interface j {
        void onClick(f dialog, com.afollestad.materialdialogs.b which);
    }

    /** A list item click. */
    public interface e {
        void a(f dialog, View itemView, int position, CharSequence text);
    }

    /** A list item long press. */
    public interface b {
        void a(f dialog, View itemView, int position, CharSequence text);
    }

    public static class a extends MaterialDialog.Builder {

        public a(Context context) {
            super(context);
        }

        /** Keeps the dialog open after a button or item click; the callbacks dismiss it. */
        public final a d() {
            autoDismiss(false);
            return this;
        }

        /** Dismisses the dialog again after a click. */
        public final a c() {
            autoDismiss(true);
            return this;
        }

        public final a a(int title) {
            title(title);
            return this;
        }

        public final a a(View view, boolean wrapInScrollView) {
            customView(view, wrapInScrollView);
            return this;
        }

        public final a a(CharSequence... items) {
            items(items);
            return this;
        }

        public final a b(CharSequence positiveText) {
            positiveText(positiveText);
            return this;
        }

        public final a c(int positiveColor) {
            positiveColor(positiveColor);
            return this;
        }

        public final a c(CharSequence negativeText) {
            negativeText(negativeText);
            return this;
        }

        public final a d(int negativeColor) {
            negativeColor(negativeColor);
            return this;
        }

        public final a a(j callback) {
            onPositive(button(callback));
            return this;
        }

        public final a b(j callback) {
            onNegative(button(callback));
            return this;
        }

        private static SingleButtonCallback button(j callback) {
            return (dialog, which) -> callback.onClick((f) dialog, com.afollestad.materialdialogs.b.valueOf(which.name()));
        }

        public final a a(e callback) {
            itemsCallback((dialog, itemView, position, text) -> callback.a((f) dialog, itemView, position, text));
            return this;
        }

        /** May be set after f(): the shown dialog reads it from this builder on each long press. */
        public final a b(b callback) {
            itemsLongCallback((dialog, itemView, position, text) -> {
                callback.a((f) dialog, itemView, position, text);
                return true;
            });
            return this;
        }

        /** Builds and shows the dialog. */
        public final f f() {
            f dialog = new f(this);
            dialog.show();
            return dialog;
        }
    }
}

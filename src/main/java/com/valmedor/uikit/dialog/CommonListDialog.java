/*
 * Narrows ActionSheetDialog to its own listener type and builder. The builder copies the items,
 * holds the listener and passes both to the parent constructor, which inflates the rows. Because
 * this listener type extends the parent's interface, it is accepted without change.
 */
package com.valmedor.uikit.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A menu of text items in a bottom sheet, like ActionSheetDialog, built from its own builder. */
public class CommonListDialog extends ActionSheetDialog {

    /**
     * No members; it only gives the parent's type a name under this class.
     */
    public interface OnItemClickListener extends ActionSheetDialog.OnItemClickListener {
    }

    private CommonListDialog(Context context, List<String> items, OnItemClickListener listener) {
        super(context, items, listener);
    }

    public static class CommonListDialogBuilder {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private OnItemClickListener listener;

        public CommonListDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Replaces the current items; null clears them, leaving only the cancel row.
         */
        public CommonListDialogBuilder setItems(List<String> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            return this;
        }

        public CommonListDialogBuilder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonListDialog build() {
            return new CommonListDialog(context, items, listener);
        }
    }
}

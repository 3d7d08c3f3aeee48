/*
 * Builds a dialog anchored to the bottom of the screen and as wide as it. All rows are inflated
 * once in the constructor from the item list, so changing a builder's list after build() adds no
 * rows to a dialog that already exists. Each row's click handler keeps its own position and text,
 * dismisses the dialog, then calls the listener if one was set. The cancel row only dismisses.
 * Builder gathers the items and the listener and passes them to the package-private constructor.
 */
package com.valmedor.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmedor.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: one row per item and a cancel row. A tap on an item closes
 * the sheet and reports the item's position and text.
 */
public class ActionSheetDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    ActionSheetDialog(Context context, List<String> items, final OnItemClickListener listener) {
        super(context, R.style.uikit_Dialog);
        setContentView(R.layout.uikit_dialog_action_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Makes the sheet span the full width and take only the height its rows need.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout list = findViewById(R.id.uikit_action_sheet_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            // Copies of the loop index and item for the click handler, which needs effectively
            // final values; with items ["Edit", "Delete"] the second row reports (1, "Delete").
            final int position = i;
            final String item = items.get(i);
            // Inflated against the list as parent but not attached (false); addView below attaches
            // it with width MATCH_PARENT and height WRAP_CONTENT.
            TextView row = (TextView) inflater.inflate(R.layout.uikit_item_action_sheet, list, false);
            row.setText(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the callback runs; with a null listener a row
                    // only closes the sheet.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        findViewById(R.id.uikit_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            // Replaces the items rather than adding to them; null leaves an empty list, which
            // gives a sheet with only the cancel row.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheetDialog build() {
            return new ActionSheetDialog(context, items, listener);
        }
    }
}

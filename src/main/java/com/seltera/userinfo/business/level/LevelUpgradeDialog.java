/*
 * Builds a dialog from values passed at construction: an icon, a title, a description, a list of
 * frames and an optional button label. onCreate inflates the layout, fills the header views, then
 * adds one TextView per frame with its level range, in list order. The confirm button only
 * dismisses the dialog.
 */
package com.seltera.userinfo.business.level;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltera.userinfo.R;
import com.seltera.userinfo.constant.FrameType;

import java.util.ArrayList;
import java.util.List;

/** Preview of a level privilege: its icon, title, description and the level ranges that unlock each frame. */
public class LevelUpgradeDialog extends Dialog {
    private final List<FrameType> frames;
    private final int iconRes;
    private final String title;
    private final String desc;
    private final String buttonText;

    public LevelUpgradeDialog(Activity activity, List<FrameType> frames, int iconRes, String title, String desc,
                              String buttonText) {
        super(activity, R.style.pop_base_dialog);
        // The list is copied, so later changes to the caller's list do not alter what onCreate
        // draws. A null list fails here, at construction.
        this.frames = new ArrayList<>(frames);
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_dialog_level_upgrade);
        ((ImageView) findViewById(R.id.iv_privilege)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.tv_privilege_title)).setText(title);
        ((TextView) findViewById(R.id.tv_privilege_desc)).setText(desc);
        LinearLayout frameList = findViewById(R.id.ll_frames);
        for (FrameType frame : frames) {
            TextView range = new TextView(getContext());
            range.setText(frame.getLevelRange());
            // setPadding takes pixels, so this 8 is 8 px above and below each range whatever the
            // screen density.
            range.setPadding(0, 8, 0, 8);
            frameList.addView(range);
        }
        TextView confirm = findViewById(R.id.tv_confirm);
        // A null or empty label keeps the text that the layout gives the confirm button.
        if (buttonText != null && !buttonText.isEmpty()) {
            confirm.setText(buttonText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

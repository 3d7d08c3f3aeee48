/*
 * Bottom-sheet dialog that shows one backpack item's name and remark, an optional preview image
 * and a use button. onCreate builds the window and wires both clicks. The button keeps a local
 * using flag seeded from the item's status, and each tap flips the flag and passes the item to the
 * listener, as does a tap on the preview. With no listener set through setOnOkClickListener, taps
 * only change the button text.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.BackpackBean;

public class MountInfoDialog extends Dialog {

    /**
     * True when status equals 1 at creation; after that it is flipped on every tap without reading
     * the item again.
     */
    private boolean using;
    private TextView usingButton;
    private OnOkClickListener okClickListener;

    private BackpackBean backpack;

    public MountInfoDialog(Context context, BackpackBean backpack) {
        super(context, R.style.pop_base_dialog);
        this.backpack = backpack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.userinfo_dialog_mounts_info);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        // Full screen width but only as tall as the layout, so with bottom gravity the dialog sits
        // along the lower edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView nameTv = findViewById(R.id.tv_mounts_name);
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView remarkTv = findViewById(R.id.tv_mounts_remarks);
        nameTv.setText(backpack.getName());
        remarkTv.setText(backpack.getRemark());
        ImageView previewIv = findViewById(R.id.iv_preview);

        usingButton = findViewById(R.id.tv_using_button);

        using = backpack.getStatus() == 1;
        if (using) {
            usingButton.setText(ConfigStrings.getString(""));
        } else {
            usingButton.setText(ConfigStrings.getString(""));
        }
        // isEmpty is true for null as well as an empty string, so an item without an animation
        // gets no visible preview and no click handler.
        if (TextUtils.isEmpty(backpack.getAnimation())) {
            previewIv.setVisibility(View.GONE);
        } else {
            previewIv.setVisibility(View.VISIBLE);
            previewIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okClickListener != null) {
                        okClickListener.onPreview(backpack);
                    }
                }
            });
        }
        usingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                using = !using;
                if (using) {
                    usingButton.setText(ConfigStrings.getString(""));
                } else {
                    usingButton.setText(ConfigStrings.getString(""));
                }
                if (okClickListener != null) {
                    okClickListener.onUse(backpack);
                }
            }
        });

    }

    public void setOnOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    /**
     * Both callbacks receive the backpack given to the constructor, and onUse fires on every
     * button tap whichever way the flag moved.
     */
    public interface OnOkClickListener {
        void onUse(BackpackBean backpack);

        void onPreview(BackpackBean b);

    }

}

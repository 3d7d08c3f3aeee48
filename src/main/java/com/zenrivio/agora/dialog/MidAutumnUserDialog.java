package com.zenrivio.agora.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MidAutumnUserGetBean;

/**
 * Tells the viewer who won a festival award in the room that it won it.
 */
public class MidAutumnUserDialog extends Dialog {

    public MidAutumnUserDialog(Activity activity, MidAutumnUserGetBean bean) {
        super(activity);
        TextView text = new TextView(activity);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.agora_mid_autumn_user_get);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}

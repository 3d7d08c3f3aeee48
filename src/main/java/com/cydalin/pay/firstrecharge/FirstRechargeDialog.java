/*
 * Builds a dialog whose list holds one row per given pay type, showing its name and its loaded
 * icon. Tapping a row hands that row's PayTypeInfo to the listener. The listener field is read at
 * tap time, so a listener set after construction still applies, and a tap before any listener is
 * set does nothing. A tap does not dismiss the dialog.
 */
package com.cydalin.pay.firstrecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.pay.R;
import com.cydalin.pay.bean.PayTypeInfo;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 * Pay-type picker: one row per pay method, the chosen one goes to the listener.
 */
public class FirstRechargeDialog extends Dialog {

    private OnOkClickListener onOkClickListener;

    public FirstRechargeDialog(Context context, List<PayTypeInfo> payTypes) {
        super(context);
        setContentView(R.layout.pay_dialog_pay_type);
        LinearLayout list = findViewById(R.id.ll_pay_types);
        for (final PayTypeInfo payType : payTypes) {
            // Rows are inflated without a parent and appended in list order, so they follow the
            // order of payTypes; an empty list leaves the container empty.
            View row = View.inflate(context, R.layout.pay_item_pay_type, null);
            ((TextView) row.findViewById(R.id.tv_pay_name)).setText(payType.getName());
            ImageLoader.loadImage(context, payType.getIcon(), (ImageView) row.findViewById(R.id.iv_pay_icon));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOkClickListener != null) {
                        onOkClickListener.onOkClick(payType);
                    }
                }
            });
            list.addView(row);
        }
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.onOkClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick(PayTypeInfo payTypeInfo);
    }
}

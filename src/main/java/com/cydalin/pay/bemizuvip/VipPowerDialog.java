/*
 * Shows a dialog that describes one perk, chosen by an integer type. newInstance puts the type
 * into the arguments. initEventAndData reads it back, lets a saved-state value override it, then
 * calls initView, which sets the image, title and body text for that type. The button dismisses
 * the dialog and then calls the listener given to setOnClickListener.
 */
package com.cydalin.pay.bemizuvip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.ui.AppConfig;
import com.cydalin.pay.R;

public class VipPowerDialog extends BaseDialog {

    // Which power the dialog describes (1-9)
    private int type;
    /**
     * One key serves both the arguments bundle and the saved-state bundle, so the value written in
     * onSaveInstanceState is read back under the same name.
     */
    private static final String ARG_TYPE_KEY = ConfigStrings.getString("");

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_mizupower;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(ARG_TYPE_KEY);
        }

        // This is read after the arguments, so a value saved before recreation wins over the one
        // passed to newInstance.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(ARG_TYPE_KEY);
        }
        initView();
    }

    private void initView() {
        ImageView flag = mRootView.findViewById(R.id.im_mizu_dialog_flag);
        TextView title = mRootView.findViewById(R.id.im_mizu_dialog_title);
        TextView content = mRootView.findViewById(R.id.im_mizu_dialog_content);
        TextView buttonTv = mRootView.findViewById(R.id.tv_mizu_dialog_button);
        // This is the default body text. Each case from 1 to 9 replaces it, so any other type
        // keeps this text and leaves the image and title as the layout defines them.
        content.setText(AppConfig.getInstance().getString2(R.string.basebiz_to_be_clan));
        switch (type) {
            case 1:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_vip_big);
                // The getClan value comes first here and is followed by a fixed string; cases 4
                // and 5 build their body the same way.
                title.setText(AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                content.setText(ConfigStrings.getString("") +
                        AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                break;
            case 2:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_about_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(ConfigStrings.getString("") +
                        AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                break;
            case 3:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_mi_big);
                // Types 3 and 7 also build text from getUserUnit, and type 3 uses it in both the
                // title and the body.
                title.setText(ConfigStrings.getString("") + AppConfig.getInstance().getUserUnit());
                content.setText(ConfigStrings.getString("") +
                        AppConfig.getInstance().getClan() + ConfigStrings.getString("") +
                        AppConfig.getInstance().getUserUnit() + ConfigStrings.getString(""));
                break;
            case 4:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_video_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                break;
            case 5:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_call_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                break;
            case 6:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_notice_big);
                title.setText(ConfigStrings.getString(""));
                // Types 6, 8 and 9 use only fixed strings, with no AppConfig values.
                content.setText(ConfigStrings.getString(""));
                break;
            case 7:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_up_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(ConfigStrings.getString("") +
                        AppConfig.getInstance().getUserUnit() + ConfigStrings.getString(""));
                break;
            case 8:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_gift_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(ConfigStrings.getString(""));
                break;
            case 9:
                flag.setImageResource(R.mipmap.pay_ic_mz_power_online_big);
                title.setText(ConfigStrings.getString(""));
                content.setText(ConfigStrings.getString(""));
                break;
        }

        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing, not even a dismiss. Otherwise the
                // dialog is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onButtonClick();
                }
            }
        });
    }

    /**
     * This factory places the type in the arguments that initEventAndData reads. A dialog built
     * with the plain constructor keeps type at 0 and shows the default text.
     */
    public static VipPowerDialog newInstance(int type) {
        VipPowerDialog dialog = new VipPowerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE_KEY, type);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current type so that initEventAndData can restore it from savedInstanceState.
        outState.putInt(ARG_TYPE_KEY, type);
    }

    /**
     * The listener is held only in this field and written to no bundle, so after recreation it is
     * null until setOnClickListener is called again.
     */
    private VipPowerDialog.OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /**
     * This may be called before or after the dialog is shown, because the click handler reads the
     * field only at click time.
     */
    public void setOnClickListener(VipPowerDialog.OnButtonClickListener listener) {
        this.listener = listener;
    }

}

/*
 * Shows a modal dialog listing the rewards passed to the constructor in a vertical RecyclerView
 * through RewardAdapter. Touches outside the dialog do not close it. Only the OK button closes it:
 * it first calls the registered CloseListener and then dismisses the dialog. The list is stored at
 * construction but bound to the adapter only in onCreate, which runs the first time the dialog is
 * shown.
 */
package com.zenrivio.agora.ui.welfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MagicCardBean;

import java.util.List;

public class RewardDialog extends Dialog  {


    private CloseListener closeListener;

    /**
     * Kept until onCreate, where it becomes the adapter's data.
     */
    private List<MagicCardBean> rewards;
    private RewardAdapter adapter;
    private Context context;

    public RewardDialog(Context context, List<MagicCardBean> rewards) {
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去除标题

        setCanceledOnTouchOutside(false);  // 不可点击屏幕消失
        setContentView(R.layout.agora_dialog_welfare_reward);
        RecyclerView rvMagicCardReward = findViewById(R.id.rv_magic_card_reward);
        findViewById(R.id.iv_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. In ChestDialog the listener closes the whole
                // chest page.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
        // The list scrolls vertically and has one reward per row.
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rvMagicCardReward.setLayoutManager(ll);
        adapter = new RewardAdapter(rewards);
        rvMagicCardReward.setAdapter(adapter);

    }



    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void onClose();
    }

}

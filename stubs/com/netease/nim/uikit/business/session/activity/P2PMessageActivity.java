/*
 * Stands in for the NIM UIKit's one-to-one chat screen (not served): the other account's name as the title and
 * the MessageFragment below it; results of the actions' pickers go back to the fragment.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows the chat of the account named in the intent. start passes only that account, plus NEW_TASK
 * from a non-activity context, and drops the customization and anchor, unlike the UIKit, whose
 * start puts both into the intent and sets CLEAR_TOP and SINGLE_TOP.
 */
public class P2PMessageActivity extends FragmentActivity {
    private static final String TAG_MESSAGE_FRAGMENT = "message_fragment";

    private String account;
    private MessageFragment messageFragment;

    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(MessageFragment.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(MessageFragment.EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.nim_message_title)).setText(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(TAG_MESSAGE_FRAGMENT);
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance(account);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_fragment_container, messageFragment, TAG_MESSAGE_FRAGMENT)
                    .commitNow();
        }
    }

    public String getAccount() {
        return account;
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null && (requestCode >> 8) > 0) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

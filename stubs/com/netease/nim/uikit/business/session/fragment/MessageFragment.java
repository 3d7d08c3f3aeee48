/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.fragment.MessageFragment (not served): the
 * body of a one-to-one chat screen. It lists the chat's stored messages (through the app's registered view holders)
 * and follows new and changed ones; its input sends text after the session customisation allows it; its "+" panel
 * runs the customisation's actions; quick say-hello phrases and a sticker are sent with one tap. A failed send is
 * passed to every action (onClick(code, message)). The static sessionId / extMap describe the open chat.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements ModuleProxy {
    public static final String EXTRA_ACCOUNT = "account";
    private static final int HISTORY_LIMIT = 100;

    /** the account of the open chat */
    public static String sessionId;
    /** extra data of the open chat, read (and cleared) by the app's actions */
    public static Map<String, Object> extMap;

    private String account;
    private SessionCustomization customization;
    private MsgAdapter adapter;
    private RecyclerView messageListView;
    private EditText editTextMessage;
    private LinearLayout quickSayHelloLayout;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            boolean mine = false;
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    adapter.addOrUpdate(message);
                    mine = true;
                }
            }
            if (mine) {
                NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                scrollToBottom();
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (account.equals(message.getSessionId())) {
                adapter.addOrUpdate(message);
            }
        }
    };

    public static MessageFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCOUNT, account);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        account = requireArguments().getString(EXTRA_ACCOUNT);
        sessionId = account;
        // The customisation is the common one that NimUIKit holds, not one from this fragment's
        // arguments. The UIKit's activity passes its customisation through the arguments, so here
        // the customisation handed to P2PMessageActivity.start never reaches the fragment.
        customization = NimUIKit.getCommonP2PSessionCustomization();
        adapter = new MsgAdapter();
        messageListView = root.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageListView.setAdapter(adapter);
        editTextMessage = root.findViewById(R.id.editTextMessage);
        quickSayHelloLayout = root.findViewById(R.id.quickSayHelloLayout);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editTextMessage.getText().toString();
                if (!TextUtils.isEmpty(text.trim())
                        && sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text))) {
                    editTextMessage.setText("");
                }
            }
        });
        initActions((LinearLayout) root.findViewById(R.id.actionsLayout));
        initSayHelloAndSticker(root);

        MsgService msgService = NIMClient.getService(MsgService.class);
        // The chatting account is set when the view is created and cleared only in onDestroyView,
        // so it stays set while the screen is paused. The UIKit's fragment sets it in onResume and
        // clears it in onPause.
        msgService.setChattingAccount(account, SessionTypeEnum.P2P);
        msgService.clearUnreadCount(account, SessionTypeEnum.P2P);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, true);
        observe.observeMsgStatus(statusObserver, true);
        loadHistory();
    }

    private void loadHistory() {
        // Loads a single batch of at most HISTORY_LIMIT (100) of the newest stored messages, and
        // never loads older ones. The UIKit's list loads messageCountLoadOnce messages at a time,
        // 20 by default, and loads more when it is pulled down.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, Long.MAX_VALUE);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        adapter.setMessages(messages == null ? new ArrayList<IMMessage>() : messages);
                        scrollToBottom();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void initActions(LinearLayout actionsLayout) {
        if (customization == null || customization.actions == null) {
            return;
        }
        for (int i = 0; i < customization.actions.size(); i++) {
            final BaseAction action = customization.actions.get(i);
            action.setIndex(i);
            action.setContainer(new Container(requireActivity(), account, SessionTypeEnum.P2P, this));
            Button button = new Button(getContext());
            button.setText(action.getTitleId());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button);
        }
    }

    private void initSayHelloAndSticker(View root) {
        if (customization == null) {
            root.findViewById(R.id.buttonQuickSayHello).setVisibility(View.GONE);
            root.findViewById(R.id.buttonSticker).setVisibility(View.GONE);
            return;
        }
        customization.SayHellow();
        root.findViewById(R.id.buttonQuickSayHello).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickSayHello();
            }
        });
        View sticker = root.findViewById(R.id.buttonSticker);
        sticker.setVisibility(customization.withSticker ? View.VISIBLE : View.GONE);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgAttachment attachment = customization.createStickerAttachment(STICKER_CATEGORY, STICKER_ITEM);
                if (attachment != null) {
                    sendMessage(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                            getString(R.string.nim_sticker), attachment));
                }
            }
        });
    }

    private static final String STICKER_CATEGORY = "default";
    private static final String STICKER_ITEM = "smile";

    private void showQuickSayHello() {
        quickSayHelloLayout.removeAllViews();
        List<String> phrases = customization.getQuickSayHellow(getContext());
        if (phrases == null) {
            return;
        }
        for (final String phrase : phrases) {
            Button button = new Button(getContext());
            button.setText(phrase);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, phrase));
                }
            });
            quickSayHelloLayout.addView(button);
        }
    }

    @Override
    public boolean sendMessage(final IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) {
            return false;
        }
        adapter.addOrUpdate(message);
        scrollToBottom();
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                adapter.addOrUpdate(message);
            }

            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                adapter.addOrUpdate(message);
                onSendFailed(code, null);
            }

            @Override
            public void onException(Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
                adapter.addOrUpdate(message);
            }
        });
        return true;
    }

    /** tells every action of the panel that a message failed to send */
    public void onSendFailed(int code, String errorMsg) {
        if (customization == null || customization.actions == null) {
            return;
        }
        for (BaseAction action : customization.actions) {
            action.onClick(code, errorMsg);
        }
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (customization != null && customization.actions != null
                && index >= 0 && index < customization.actions.size()) {
            customization.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, false);
        observe.observeMsgStatus(statusObserver, false);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (account.equals(sessionId)) {
            sessionId = null;
        }
    }
}

package com.zenrivio.agora.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.agora.R;

/**
 * The room's chat input at the bottom of the screen: a text field (with preset content and hint) and a
 * send button; sending hands the text to the listener and closes the input. Empty text is not sent.
 */
public class InputTextDialog extends Dialog {

    private String content;
    private String hint;
    private String sendText;
    private OnTextSendListener listener;

    public InputTextDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agora_dialog_input_text);
        getWindow().setGravity(Gravity.BOTTOM);
        EditText input = findViewById(R.id.et_input_message);
        TextView send = findViewById(R.id.tv_send_message);
        input.setText(content);
        input.setHint(hint);
        if (!TextUtils.isEmpty(sendText)) {
            send.setText(sendText);
        }
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (listener != null) {
                listener.onTextSend(text);
            }
            dismiss();
        });
    }

    public interface OnTextSendListener {
        void onTextSend(String text);
    }
}

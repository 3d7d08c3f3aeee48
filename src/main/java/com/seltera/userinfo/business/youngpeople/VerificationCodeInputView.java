/*
 * A numeric password field capped at four characters whose text watcher turns edits into two
 * callbacks: completion when the length reaches four, and clearing when it drops to zero. The
 * listener may be set after construction, and edits made before then go unreported.
 */
package com.seltera.userinfo.business.youngpeople;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Input of the 4-digit teen-mode password: reports the code once all digits are typed, and when it is cleared. */
public class VerificationCodeInputView extends AppCompatEditText {
    public static final int LENGTH = 4;

    public interface OnInputListener {
        void onComplete(String code);

        void onClear();
    }

    private OnInputListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at four characters or fewer, so the equality check
        // below is the only completion case.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                // Lengths 1 to 3 report nothing: deleting one digit of a full code gives length 3
                // and no callback, while setting a four-digit text again fires onComplete again.
                if (s.length() == LENGTH) {
                    listener.onComplete(s.toString());
                } else if (s.length() == 0) {
                    listener.onClear();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}

/*
 * Edit screen for a single thank-you text. It reads the text and its list index from the launching
 * intent and prefills the input. On save it returns the trimmed text and the unchanged index as an
 * OK result, then closes. An index of -1, which is also the value when no extra is sent, tells the
 * caller to append a new entry rather than replace one.
 */
package com.zenrivio.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;

public class AddThankArticleActivity extends YRBaseActivity {
    private EditText editInput;
    private TextView saveButton;
    private String articleContent;
    /**
     * Stays -1 for a new text, so ThankArticleListActivity appends the result instead of replacing
     * an existing row.
     */
    private int articlePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_add;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articlePosition = intent.getIntExtra("ArticlePosition", -1);
        articleContent = intent.getStringExtra("ArticleContent");

        editInput = findViewById(R.id.et_input_article);
        saveButton = findViewById(R.id.tv_save_article);

        editInput.setText(articleContent);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Whitespace-only input comes back as an empty string and is not rejected here.
                intent.putExtra("ArticleContent", editInput.getText().toString().trim());
                intent.putExtra("ArticlePosition", articlePosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}

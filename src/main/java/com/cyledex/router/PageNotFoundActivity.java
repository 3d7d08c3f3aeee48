/*
 * Shows a page-not-found screen whose button opens a configured URL in another app.
 * openWithChooser builds an intent from a decoded action string and the URL. When some installed
 * activity can handle the intent, it shows a system chooser; otherwise it shows a short toast. It
 * is static, so other code can call it with any Context.
 */
package com.cyledex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cymenia.ConfigStrings;

public class PageNotFoundActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_page_not_found);
        findViewById(R.id.btn_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithChooser(PageNotFoundActivity.this, ConfigStrings.decode(""));
            }
        });
    }

    public static void openWithChooser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(ConfigStrings.decode(""));
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed activity matches the action and data. The
        // chooser is only started when something can handle the intent, because startActivity with
        // no match would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            String tips = ConfigStrings.decode("");
            context.startActivity(Intent.createChooser(intent, tips));
        } else {
            String tips = ConfigStrings.decode("");
            Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
        }
    }

}

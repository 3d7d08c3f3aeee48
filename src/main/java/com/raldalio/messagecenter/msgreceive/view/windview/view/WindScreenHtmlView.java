/*
 * Floating banner view that inflates its layout into itself and renders a bean's content as HTML
 * in a single text view.
 */
package com.raldalio.messagecenter.msgreceive.view.windview.view;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.msgreceive.view.windview.WindScreenDataBean;

/**
 * 直播间的 HTML 飘屏（喇叭）
 */
public class WindScreenHtmlView extends FrameLayout {

    public WindScreenHtmlView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.msgcenter_view_wind_screen_html, this, true);
    }

    public void show(WindScreenDataBean data) {
        // A null content is shown as empty text instead of reaching Html.fromHtml. Legacy mode
        // separates block elements with blank lines.
        String content = data.getContent() == null ? "" : data.getContent();
        ((TextView) findViewById(R.id.tv_wind_html)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
    }
}

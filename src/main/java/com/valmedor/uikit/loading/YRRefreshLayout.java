package com.valmedor.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.R;

/**
 * The app's pull-to-refresh container: a SmartRefreshLayout with the uikit header (a small spinner
 * and a line of text), pushed down by the header offset when the page draws its own bar over the
 * top of the list.
 */
public class YRRefreshLayout extends SmartRefreshLayout {

    private int headerOffset;
    private boolean listening;

    public YRRefreshLayout(Context context) {
        this(context, null);
    }

    public YRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefresh();
    }

    /** Extra space (px) above the header. Takes effect with initRefresh(). */
    public void setHeaderOffset(int offset) {
        this.headerOffset = offset;
    }

    /** Installs the uikit header with the current offset; once a refresh listener is set, also starts the first refresh. */
    public void initRefresh() {
        setRefreshHeader(new Header(getContext(), headerOffset));
        if (listening) {
            autoRefresh();
        }
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        listening = listener != null;
        return super.setOnRefreshListener(listener);
    }

    private static final class Header extends LinearLayout implements RefreshHeader {
        private final ProgressBar progress;
        private final TextView text;

        Header(Context context, int offset) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding + offset, padding, padding);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            addView(progress);
            text = new TextView(context);
            text.setText(R.string.uikit_refresh_pull);
            text.setPadding(padding / 2, 0, 0, 0);
            addView(text);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onRefreshStarted(RefreshLayout layout) {
            progress.setVisibility(VISIBLE);
            text.setText(R.string.uikit_refresh_refreshing);
        }

        @Override
        public void onRefreshFinished(RefreshLayout layout) {
            progress.setVisibility(GONE);
            text.setText(R.string.uikit_refresh_pull);
        }
    }
}

package com.valmedor.uikit.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmedor.uikit.R;

/**
 * The full-page state view of the lists and detail pages: a spinner while the first page loads,
 * an empty notice when there is nothing to show, and an error notice whose retry button calls back
 * the page so it can load again.
 *
 * Showing a state makes the view visible. Ending the loading (stopLoading and its other names)
 * hides the view only while it still shows the spinner, so an empty or error notice that was
 * already put up stays.
 */
public class LoadingView extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private final View loadingGroup;
    private final ProgressBar progressBar;
    private final TextView loadingText;
    private final View emptyGroup;
    private final ImageView emptyIcon;
    private final TextView emptyText;
    private final View errorGroup;
    private final TextView errorText;
    private final TextView retryButton;

    private int state = STATE_NONE;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uikit_layout_loading_view, this, true);
        loadingGroup = findViewById(R.id.uikit_loading_group);
        progressBar = findViewById(R.id.uikit_loading_progress);
        loadingText = findViewById(R.id.uikit_loading_text);
        emptyGroup = findViewById(R.id.uikit_empty_group);
        emptyIcon = findViewById(R.id.uikit_empty_icon);
        emptyText = findViewById(R.id.uikit_empty_text);
        errorGroup = findViewById(R.id.uikit_error_group);
        errorText = findViewById(R.id.uikit_error_text);
        retryButton = findViewById(R.id.uikit_error_retry);
        showState(STATE_NONE);
    }

    private void showState(int newState) {
        state = newState;
        loadingGroup.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyGroup.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        errorGroup.setVisibility(newState == STATE_ERROR ? VISIBLE : GONE);
        if (newState != STATE_NONE) {
            setVisibility(VISIBLE);
        }
    }

    // ---- loading ----

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void startLoading() {
        showLoading();
    }

    public void start() {
        showLoading();
    }

    public void startAnimation() {
        showLoading();
    }

    public void showLoadingAnimation() {
        showLoading();
    }

    public void showLoadingState() {
        showLoading();
    }

    public void refresh() {
        showLoading();
    }

    /** The spinner with its line of text. */
    public void showLoadingText() {
        loadingText.setVisibility(VISIBLE);
        showLoading();
    }

    /** Ends the loading: the view goes away if it still shows the spinner. */
    public void stopLoading() {
        if (state == STATE_LOADING) {
            showState(STATE_NONE);
            setVisibility(GONE);
        }
    }

    public void stopAnimation() {
        stopLoading();
    }

    public void stop() {
        stopLoading();
    }

    public void hideLoading() {
        stopLoading();
    }

    public void hideProgress() {
        stopLoading();
    }

    /** Shows the view in the state it is in, the spinner if none was chosen yet. */
    public void show() {
        if (state == STATE_NONE) {
            showState(STATE_LOADING);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Back to no state: nothing shown inside, the view's own visibility unchanged. */
    public void reset() {
        showState(STATE_NONE);
    }

    public void resetState() {
        reset();
    }

    // ---- empty ----

    public void showEmpty() {
        showState(STATE_EMPTY);
    }

    public void showEmpty(int iconResId, String text) {
        setEmptyView(iconResId, text);
        showEmpty();
    }

    public void setEmptyText(String text) {
        emptyText.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.uikit_loading_empty) : text);
    }

    public void setEmptyView(int iconResId, String text) {
        emptyIcon.setImageResource(iconResId);
        setEmptyText(text);
    }

    public void setEmptyContent(int iconResId, String text) {
        setEmptyView(iconResId, text);
    }

    public void setEmptyTextStyle(int color, float sizeSp) {
        emptyText.setTextColor(color);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /** Colour and size of the notice texts (empty and error). */
    public void setTextStyle(int color, float sizeSp) {
        setEmptyTextStyle(color, sizeSp);
        errorText.setTextColor(color);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /** Margins (px) around the empty notice's icon. */
    public void setIconMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        emptyIcon.setLayoutParams(params);
    }

    // ---- error ----

    /**
     * The error notice with the message (a default text when the message is empty); the retry
     * button calls retryListener, or is hidden when there is none.
     */
    public void showError(String message, OnClickListener retryListener) {
        errorText.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.uikit_loading_error) : message);
        retryButton.setOnClickListener(retryListener);
        retryButton.setVisibility(retryListener != null ? VISIBLE : GONE);
        showState(STATE_ERROR);
    }

    public void showError() {
        showError(null, null);
    }

    public void showErrorState() {
        showError(null, null);
    }

    public void showFailed() {
        showError(null, null);
    }

    public void showFailed(String message, OnClickListener retryListener) {
        showError(message, retryListener);
    }

    public void showDataFail(OnClickListener retryListener) {
        showError(null, retryListener);
    }

    public void showRetry(String message, OnClickListener retryListener) {
        showError(message, retryListener);
    }

    /** Takes the error notice down; the view goes away if that was what it showed. */
    public void hideError() {
        if (state == STATE_ERROR) {
            showState(STATE_NONE);
            setVisibility(GONE);
        }
    }
}

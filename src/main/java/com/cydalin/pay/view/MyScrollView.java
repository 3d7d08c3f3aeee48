/*
 * A NestedScrollView that passes its new vertical scroll offset to one optional listener whenever
 * the scroll position changes.
 */
package com.cydalin.pay.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {

  private OnScrollListener scrollListener;

  public MyScrollView(Context context) {
    super(context);
  }

  public MyScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The superclass runs first, then the listener gets t, the new top offset in pixels. If no
   * listener is set, scrolling goes on without any report.
   */
  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (scrollListener != null) {
      scrollListener.onScroll(t);
    }
  }

  /**
   * A new listener replaces any earlier one, and passing null stops the reports.
   */
  public void setOnScrollListener(OnScrollListener listener) {
    scrollListener = listener;
  }

  public interface OnScrollListener { void onScroll(int y); }
}

/*
 * Non-cancelable, centered dialog that shows recommendations in an XBanner with rounded images,
 * plus a header image taken from the app's init data. Tapping a banner item routes to a configured
 * destination with that item's movie id and reports a click; the close button reports a close
 * event for the page shown at that moment, dismisses, then notifies the optional close listener.
 * Showing the dialog reports a page event. recommendList is read both in onCreate and in the
 * banner callbacks, so its order must match what the banner displays.
 */
package com.cymenia.main.popup.sayhello;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.cymenia.main.bean.WonderfulRecommendBean;
import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventModule;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;
import com.mivomex.base.AppContext;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mmff.ffmm.R;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.stx.xhb.xbanner.XBanner;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class WonderfulRecommendDialog extends Dialog {

    private List<WonderfulRecommendBean> recommendList;
    private XBanner banner;
    private ImageView jctjImage;

    public WonderfulRecommendDialog(Context context, List<WonderfulRecommendBean> recommendList) {
        super(context, R.style.UikitAlertDialogStyle);
        this.recommendList = recommendList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither the back key nor outside touches dismiss the dialog; closing goes through the
        // close button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.main_dialog_wonderful_recommend);

        banner = findViewById(R.id.xbanner);
        jctjImage = findViewById(R.id.im_jctj);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                int index = banner.getBannerCurrentItem();
                // The index is the banner's current page; the check guards against a null list or
                // an index past its end before the movie id is reported.
                if (recommendList != null && index < recommendList.size()) {
                    WonderfulRecommendBean bean = recommendList.get(index);
                    String movieId = String.valueOf(bean.getMovie_id());
                    FUNReportUtils.reportWithId(EventType.Action, EventName.jctj_clickgb, EventModule.Video, movieId);
                }

                // Dismiss runs before the listener, so the listener sees the dialog already
                // closed.
                dismiss();
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });

        // initBanner uses banner found above, so it must run after setContentView and
        // findViewById.
        initBanner();

        AppImageInfoBean appImageInfo = AppContext.getInstance().getAppInitData().getAppImageInfoBean();
        // The header image loads only when both the image info and its sf part exist; otherwise
        // jctjImage keeps its layout default.
        if (appImageInfo != null) {
            if (appImageInfo.getSf() != null) {
                ImageLoader.loadImage(getContext(), appImageInfo.getSf().getJctj(), jctjImage);
            }
        }

        // Window is set to full width and content height with no decor padding; this runs after
        // setContentView so the window attributes apply to the inflated layout.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        FUNReportUtils.report(EventType.Page, EventName.jctj_jctjtc);
    }


    /**
     * Set by package code through setOnCloseClick; it may stay null, so callers of it check first.
     */
    private OnCloseClickListener closeListener;

    void setOnCloseClick(OnCloseClickListener onCloseClick) {
        this.closeListener = onCloseClick;
    }

    public interface OnCloseClickListener {

        void onCloseClick();

    }

    /**
     * Feeds the list to the banner, loads each page's image with 18-pixel rounded corners, and
     * wires item taps; banner must already be found, so calling this before onCreate fails.
     */
    public void initBanner() {
        banner.setBannerData(recommendList);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                WonderfulRecommendBean bean = (WonderfulRecommendBean) model;
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(new RoundedCorners(18));
                ImageLoader.loadImageWithOptions(getContext(), bean.getImages(), (ImageView) view, options);
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The item is looked up in recommendList by position instead of using the model
                // argument, so list order and banner data must agree.
                WonderfulRecommendBean bean = recommendList.get(position);

                // Routes with the movie id as an extra, then reports the click; the dialog itself
                // stays open.
                RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.getString(""));
                routeBuilder.withExtra(ConfigStrings.getString(""), bean.getMovie_id());
                routeBuilder.navigate(getContext());

                String movieId = String.valueOf(bean.getMovie_id());
                FUNReportUtils.reportWithId(EventType.Action, EventName.jctj_clicksp, EventModule.Video, movieId);
            }
        });
    }
}

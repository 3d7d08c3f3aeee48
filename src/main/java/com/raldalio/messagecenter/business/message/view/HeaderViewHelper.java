/*
 * Builds and maintains the header strip shown above the chat list. A root view is inflated once,
 * and one item view per module bean is added into its container. Each item keeps its bean as its
 * view tag, so updateModule can find items by module id and replace their click listener.
 * showBanner treats the last item in the container as the banner slot: it loads the banner image
 * there and routes taps through clickBanner. clickBanner picks a router destination from the
 * festival flag and the jump type. At least one module must be added before showBanner runs.
 */
package com.raldalio.messagecenter.business.message.view;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgCenterHeaderBean;
import com.raldalio.messagecenter.business.message.MsgCenterContract;
import com.raldalio.messagecenter.business.message.MsgCenterPresenter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class HeaderViewHelper {
    private Activity mActivity;
    private View mRootView;
    private LinearLayout mLlHeaderList;

    private MsgCenterContract.Presenter mPresenter;
    private MsgCenterContract.View mView;

    public HeaderViewHelper(Activity activity, MsgCenterContract.View view, MsgCenterContract.Presenter presenter) {
        this.mActivity = activity;
        this.mView = view;
        this.mPresenter = presenter;
        init();

    }

    private void init() {
        // Inflated with a null parent, so the root gets its layout params from whatever adds it;
        // the fragment adds it as the adapter header.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.msgcenter_item_msg_center_header, null, false);
        mLlHeaderList = mRootView.findViewById(R.id.ll_header);
    }

    public void addModule(MsgCenterHeaderBean headerBean) {
        if (headerBean == null) {
            return;
        }
        // The container is given as parent with attachToRoot false, so layout params resolve
        // against the container, and the addView below does the attaching.
        View headerItemView = LayoutInflater.from(mActivity).inflate(R.layout.msgcenter_item_msg_center_header_list_item, mLlHeaderList, false);
        ImageView ivHeader = headerItemView.findViewById(R.id.iv_img);
        ImageLoader.loadImage(mActivity, headerBean.getModuleAvatar(), ivHeader);
        ((TextView) headerItemView.findViewById(R.id.tv_module_name)).setText(moduleName(headerBean.getModuleId()));
        headerItemView.setOnClickListener(headerBean.getOnClickListener());
        // updateModule reads this tag back to match items by module id.
        headerItemView.setTag(headerBean);
        mLlHeaderList.addView(headerItemView);
    }

    /** the word under a module: the list it opens (or the banner) */
    private static int moduleName(String moduleId) {
        // A switch on a String throws NullPointerException when moduleId is null. Any id that
        // matches none of the three constants is labelled as the banner.
        switch (moduleId) {
            case MsgCenterPresenter.MODULE_GENTRY: return R.string.msgcenter_header_gentry;
            case MsgCenterPresenter.MODULE_NEARBY: return R.string.msgcenter_header_nearby;
            case MsgCenterPresenter.MODULE_SECRET: return R.string.msgcenter_header_secret;
            default: return R.string.msgcenter_header_banner;
        }
    }

    /**
     * Items are appended in list order after any already present. A null or empty list adds
     * nothing.
     */
    public void addModule(List<MsgCenterHeaderBean> headerBeanList) {
        if (headerBeanList == null || headerBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < headerBeanList.size(); i++) {
            addModule(headerBeanList.get(i));
        }
    }

    public void updateModule(MsgCenterHeaderBean headerBean) {
        if (headerBean == null) {
            return;
        }
        // Every child whose tagged id matches is updated, not just the first. Only the click
        // listener changes. The tag is set back to the old bean, so the stored bean, image and
        // label stay as first added.
        int childCount = mLlHeaderList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View headerItemView = mLlHeaderList.getChildAt(i);
            MsgCenterHeaderBean oldHeaderBean = (MsgCenterHeaderBean)headerItemView.getTag();
            if (oldHeaderBean != null && oldHeaderBean.getModuleId().equals(headerBean.getModuleId())) {
                headerItemView.setOnClickListener(headerBean.getOnClickListener());
                headerItemView.setTag(oldHeaderBean);
            }
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public void showBanner(final LiveRoomBannerBean bannerBean) {
        if (bannerBean != null) {
            final int childCount = mLlHeaderList.getChildCount();
            // Requires at least one header item. With none, getChildAt(-1) returns null and the
            // next line throws NullPointerException.
            View lastItemView = mLlHeaderList.getChildAt(childCount - 1);
            ImageView ivHeader = lastItemView.findViewById(R.id.iv_img);
            ImageLoader.loadImage(mActivity, bannerBean.getImages(), ivHeader);
            // The listener sits on the image rather than on the item, so taps on the image open
            // the banner instead of running the item's module listener.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBanner(bannerBean);
                }
            });
        }
    }

    /**
     * A festival flag of 1 wins over the jump type. Otherwise, types 1 to 5 and 9 to 13 each
     * navigate to a decoded route, and any other type does nothing.
     */
    public void clickBanner(LiveRoomBannerBean bannerBean) {
        int type = bannerBean.getJump_type();
        // The URL is parsed for every banner, even types that never use it. Uri.parse throws
        // NullPointerException when getUrl() is null.
        Uri uri = Uri.parse(bannerBean.getUrl()).buildUpon().build();
        if (bannerBean.getIs_festival() == 1) {
            RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
            builder.put(ConfigStrings.decode(""), uri.toString());
            builder.navigate(mActivity);
        } else {
            switch (type) {
                case 1: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    builder.put(ConfigStrings.decode(""), uri.toString());
                    builder.navigate(mActivity);
                    break;
                }
                case 2: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    // Cases 2 and 3 pass the same pair of integer extras, 1 and 0, under decoded
                    // keys.
                    builder.put(ConfigStrings.decode(""), 1);
                    builder.put(ConfigStrings.decode(""), 0);
                    builder.navigate(mActivity);
                    break;
                }
                case 3: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    builder.put(ConfigStrings.decode(""), 1);
                    builder.put(ConfigStrings.decode(""), 0);
                    builder.navigate(mActivity);
                    break;
                }
                case 4: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    // Types 4 and 5 pass the banner's jump id instead of the URL.
                    builder.put(ConfigStrings.decode(""), bannerBean.getJump_id());
                    builder.navigate(mActivity);
                    break;
                }
                case 5: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    builder.put(ConfigStrings.decode(""), bannerBean.getJump_id());
                    builder.navigate(mActivity);
                    break;
                }
                // Types 9 to 13 fall through to one shared route that carries the URL.
                case 9:
                case 10:
                case 11:
                case 12:
                case 13: {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    builder.put(ConfigStrings.decode(""), uri.toString());
                    builder.navigate(mActivity);
                    break;
                }
                default:
                    break;
            }
        }
    }
}

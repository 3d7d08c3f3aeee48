/*
 * Shows popups and route navigations one at a time from a FIFO queue that holds Dialog objects,
 * String route paths and RouteBuilder objects. Each enqueue method offers one item and then calls
 * processNext, which does nothing while busy is true. Handling an item sets busy to true. It
 * returns to false only through markIdle or through the close or dismiss callback that an enqueue
 * method attached to its dialog, and that callback then calls processNext for the next item. Calls
 * must come from a thread with a Looper, because processNext may create a Handler.
 */
package com.cymenia.main.popup.sayhello;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.cymenia.ConfigStrings;
import com.cymenia.main.home.MainIndexPresenter;
import com.cymenia.main.home.MainIndexView;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.YRBaseActivity;
import com.prilelia.livemodule.LiveModuleSettings;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.sollanor.tool.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PopupQueue {
    private YRBaseActivity activity;
    private Queue<Object> queue = new LinkedList<>();
    /**
     * The dialog most recently taken from the queue. The delayed show runnable reads this field
     * when it runs, and clearAll dismisses it.
     */
    private Dialog currentDialog;
    private boolean busy = false;

    public PopupQueue(YRBaseActivity activity, MainIndexView mainView, MainIndexPresenter presenter) {
        this.activity = activity;
    }

    public void enqueueText() {
        queue.offer(ConfigStrings.getString(""));
        processNext();
    }

    /**
     * Dismisses the dialog before clearing the queue. clearAll leaves busy unchanged.
     */
    public void clearAll() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        queue.clear();
    }

    public void enqueuePrompt() {
        LogUtils.logInfo(ConfigStrings.getString(""));
        YoungPeopleTipDialog tipDialog = new YoungPeopleTipDialog(activity);
        // For this dialog, the close callback is what releases the queue: it clears busy and moves
        // on to the next item.
        tipDialog.setOnCloseClick(new YoungPeopleTipDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                busy = false;
                processNext();
            }
        });
        queue.offer(tipDialog);
        processNext();
    }

    public void enqueueTip() {
        LogUtils.logInfo(ConfigStrings.getString(""));
        queue.offer(ConfigStrings.getString(""));
        processNext();
    }

    public void enqueueNotice() {
        LogUtils.logInfo(ConfigStrings.getString(""));
        queue.offer(ConfigStrings.getString(""));
        processNext();
    }

    /**
     * 将 busy 标记为 false，之后的 processNext 可以继续处理下一项。
     */
    public void markIdle() {
        busy = false;
    }

    public void processNext() {
        if (busy) return;
        // poll returns null on an empty queue, which ends the call without changing busy.
        Object nextItem = queue.poll();
        if (nextItem == null) {
            return;
        }
        // Set before the item is handled. For String and RouteBuilder items nothing in this method
        // resets it, so the next item waits for markIdle.
        busy = true;
        if (nextItem instanceof Dialog && activity != null) {
            currentDialog = (Dialog) nextItem;
            boolean liveModuleOn; // the setting's hidden name shares one preference key with other hidden names
            // A ClassCastException while reading the setting counts as enabled, so the dialog then
            // takes the 2000 ms delayed path.
            try { liveModuleOn = LiveModuleSettings.isEnabled(activity); } catch (ClassCastException e) { liveModuleOn = true; }
            if (liveModuleOn) {
                // 延迟2s显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 检查Activity状态
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            currentDialog.show();
                        }
                    }
                }, 2000);
            } else {
                // With the setting off, the dialog is shown at once, but only if the Activity is
                // still alive. Otherwise it is skipped and busy stays true.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    currentDialog.show();
                }
            }
        }
        // A String item is a route path. It is built and navigated in one step, and the return
        // skips the RouteBuilder check.
        if (nextItem instanceof String) {
            Router.getInstance()
                    .build((String) nextItem)
                    .navigate(activity);
            return;
        }
        if (nextItem instanceof RouteBuilder) {
            Router.getInstance()
                    .navigate(activity, (RouteBuilder)nextItem);
        }
    }


    public void enqueueRecommendations(List<WonderfulRecommendBean> recommendationList) {
        LogUtils.logInfo(ConfigStrings.getString(""));
        // In debug mode no recommendation dialog is built or queued, and processNext only advances
        // whatever item is already waiting.
        if (AppContext.getInstance().isDebugMode()) {
            processNext();
            return;
        }
        Dialog recomDialog = new WonderfulRecommendDialog(activity, recommendationList);
        // OnDismissListener fires on any dismissal, so this dialog frees the queue however it is
        // closed.
        recomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                busy = false;
                processNext();
            }
        });
        queue.offer(recomDialog);
        processNext();
    }

    public void enqueueUpdate(UpdateAppInfoRespBean reqbean) {
        LogUtils.logInfo(ConfigStrings.getString(""));
        // Every value is passed as a String extra: getType and isForceUpdate go through
        // String.valueOf, so a forced update becomes "true". A null reqbean fails on this first
        // call.
        String newVersion = reqbean.getNewVersion();          // 新版本号
        String apkFileUrl = reqbean.getApkFileUrl();         // apk下载地址
        String updateLog = reqbean.getUpdateLog();               // 版本更新内容
        String type = String.valueOf(reqbean.getType());
        String md5Code = reqbean.getMd5_code();                     // app文件md5码
        boolean isForceUpdate = reqbean.isForceUpdate();// 是否强制更新
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.putString(ConfigStrings.getString(""), newVersion);
        routeBuilder.putString(ConfigStrings.getString(""), apkFileUrl);
        routeBuilder.putString(ConfigStrings.getString(""), updateLog);
        routeBuilder.putString(ConfigStrings.getString(""), type);
        routeBuilder.putString(ConfigStrings.getString(""), md5Code);
        routeBuilder.putString(ConfigStrings.getString(""), String.valueOf(isForceUpdate));
        queue.offer(routeBuilder);
        processNext();
    }

    public void enqueueSayHello(List<HelloGoddessRespBean.DataBean> recommendationList) {
        LogUtils.logInfo(ConfigStrings.getString(""));
        SayHelloDialog recomDialog = new SayHelloDialog(activity, recommendationList);
        // Only the dialog's close callback clears busy, and SayHelloDialog calls it on the back
        // key.
        recomDialog.setOnCloseClick(new SayHelloDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                busy = false;
                processNext();
            }
        });
        queue.offer(recomDialog);
        processNext();
    }
}

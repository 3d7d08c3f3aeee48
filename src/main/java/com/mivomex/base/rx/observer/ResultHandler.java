package com.mivomex.base.rx.observer;

import com.mivomex.base.mvp.BaseView;

/**
 * result handler interface
 */

interface ResultHandler<T> {
    /**
     * 获取 view 接口
     */
    BaseView getView();

    /**
     * 处理返回结果
     */
    void handleResult(T t);

    /**
     * 处理错误
     */
    void handleException(Throwable e, String code, String msg);

    /**
     * 是否提示给用户错误信息
     */
    boolean isToastCommError();

    /**
     * 是否提示给用户错误信息
     */
    boolean isToastBusinessError();
}

/*
 * Factory methods that return functions for unwrapping server response wrappers. Each function can
 * be passed to map or to compose. A null wrapper raises EmptyDataException, and a rejected
 * response raises ApiException, so both reach ErrorHandler through the subscriber's onError.
 */
package com.mivomex.base.rx.observer;

import android.text.TextUtils;

import com.eldania.network.exception.ApiException;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

/**
 * 数据返回包装的解包装
 */

public class RespTransformers {
    /**
     * An unwrapping step: a Function for {@code map}, and a transformer for {@code compose}.
     */
    public interface RespFunction<U, D> extends io.reactivex.functions.Function<U, D>, io.reactivex.ObservableTransformer<U, D> {
        @Override
        default io.reactivex.ObservableSource<D> apply(io.reactivex.Observable<U> upstream) {
            // Used as a transformer, the function just maps every upstream item through its own
            // apply.
            return upstream.map(this);
        }
    }

    /**
     * 解开旧版包装类的结构
     *
     * @param <T> 解开后的数据结构
     */
    public static <T extends BaseRespBean> RespFunction<T, T> unwrapBaseResp() {
        return new RespFunction<T, T>() {
            @Override
            public T apply(T t) throws Exception {
                return validate(t);
            }

            T validate(T t) throws Exception {
                if (t == null) {
                    throw new EmptyDataException();
                }

                // A non-empty error message is the failure signal here. For example, error code
                // 1001 with message "x" becomes ApiException("1001", "x").
                if (!TextUtils.isEmpty(t.getErrorMsg())) {
                    throw new ApiException(t.getErrorCode() + "", t.getErrorMsg());
                }

                return t;
            }
        };
    }

    /**
     * 判断 `code` 不为 200 时，抛出异常并捕捉
     */
    public static <T> RespFunction<BaseNewRespBean<T>, T> unwrapNewResp() {
        return new RespFunction<BaseNewRespBean<T>, T>() {
            @Override
            public T apply(BaseNewRespBean<T> baseNewResp) throws Exception {
                if (baseNewResp == null) {
                    throw new EmptyDataException();
                }

                // Any code other than exactly 200 fails. For example, 401 with message "denied"
                // becomes ApiException("401", "denied").
                if (baseNewResp.getCode() != 200) {
                    throw new ApiException(baseNewResp.getCode() + "", baseNewResp.getMessage());
                }
                String message = baseNewResp.getMessage();
                T data = baseNewResp.getData();
                // When data is null but there is a message, the message string is returned in
                // place of the data through an unchecked cast.
                if (!TextUtils.isEmpty(message) && data == null) {
                    return (T) message;
                }
                // When both data and message are empty, EmptyDataException is thrown, which
                // ErrorHandler turns into handleResult(null).
                if (data == null)
                    throw new EmptyDataException();
                return baseNewResp.getData();
            }
        };
    }

    /**
     * 判断 `code` 不为 200 时，抛出异常并捕捉
     */
    public static RespFunction<BaseNewRespBean, BaseNewRespBean> unwrapCodeResp() {
        return new RespFunction<BaseNewRespBean, BaseNewRespBean>() {
            @Override
            public BaseNewRespBean apply(BaseNewRespBean baseNewResp) throws Exception {
                return validate(baseNewResp);
            }

            // Only the code is checked, and the whole wrapper is passed on so the caller can read
            // its message and data itself.
            BaseNewRespBean validate(BaseNewRespBean baseNewResp) throws Exception {
                if (baseNewResp == null) {
                    throw new EmptyDataException();
                }

                if (baseNewResp.getCode() != 200) {
                    throw new ApiException(baseNewResp.getCode() + "", baseNewResp.getMessage());
                }

                return baseNewResp;
            }
        };
    }
}

/*
 * Blocks the calling thread until an InvocationFuture delivers its result or a timeout passes, and
 * returns the outcome as a RequestResult. It installs a ResultCallback that fills a ResultHolder,
 * then waits on a ResultSignal built over that same holder. The code left in the holder tells the
 * caller what happened. Threads that have a Looper are refused at once with code 1003 and never
 * wait.
 */
package com.netease.nimlib.invoke.sync.future;

import android.os.Looper;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.sync.result.ResultCallback;
import com.netease.nimlib.invoke.sync.result.ResultHolder;
import com.netease.nimlib.invoke.sync.signal.ResultSignal;
import com.netease.nimlib.invoke.sync.signal.WaitCondition;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class FutureAwaiter {
    /**
     * 同步等待异步调用的结果
     * <p/>
     */
    public static <T> RequestResult<T> await(InvocationFuture<T> future, long waitMillis) {
        // Out-of-range waits are clamped, so -1 and 45000 both become 30000 ms; 0 is kept, and
        // WaitCondition.await then only checks once without blocking or throwing.
        if (waitMillis < 0 || waitMillis > 30 * 1000) {
            waitMillis = 30 * 1000;
        }

        ResultHolder<T> resultHolder = new ResultHolder<>();
        // Checked before setCallback, so a refused call leaves the future without this callback.
        if (Looper.myLooper() != null) {
            LogFacade.logRequest(ConfigStrings.decode(""));
            resultHolder.setCode(1003);
            return resultHolder.toResult();
        }
        future.setCallback(new ResultCallback<>(resultHolder));
        WaitCondition waitCondition = new ResultSignal(resultHolder);

        long start = System.currentTimeMillis();
        try {
            LogFacade.logRequest(ConfigStrings.decode("") + Thread.currentThread().getId()
                    + ConfigStrings.decode("") + waitMillis);
            waitCondition.await(waitMillis);
            LogFacade.logRequest(ConfigStrings.decode("") + Thread.currentThread().getId()
                    + ConfigStrings.decode("") + resultHolder.toResult().code
                    + ConfigStrings.decode("") + (System.currentTimeMillis() - start));
        } catch (WaitTimeoutException exception) {
            // A timeout overwrites the holder's code with 1002, while 1004 covers interruption and
            // any other failure during the wait.
            resultHolder.setCode(1002);
            LogFacade.logRequest(ConfigStrings.decode("") + (System.currentTimeMillis() - start));
        } catch (Throwable throwable) {
            resultHolder.setCode(1004);
            LogFacade.logRequest(ConfigStrings.decode("") + throwable.getMessage());
        }

        return resultHolder.toResult();
    }
}

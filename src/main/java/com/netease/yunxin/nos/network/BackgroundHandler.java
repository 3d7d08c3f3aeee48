/*
 * Lazily creates one Handler bound to a started background HandlerThread; the synchronized getter
 * makes concurrent first callers share that single instance, and every later call returns it.
 */
package com.netease.yunxin.nos.network;

import android.os.Handler;
import android.os.HandlerThread;

import com.cymenia.ConfigStrings;

public final class BackgroundHandler {

  private static Handler handler;

  public static synchronized Handler getHandler() {
    if (handler != null) {
      return handler;
    }
    HandlerThread handlerThread = new HandlerThread(ConfigStrings.getString(""));
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    return handler;
  }

}

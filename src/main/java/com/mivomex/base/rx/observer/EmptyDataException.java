package com.mivomex.base.rx.observer;

/**
 * 当服务端链接返回OK(200)，但是白日内数据为null时抛出异常
 */

public class EmptyDataException extends Exception {
}

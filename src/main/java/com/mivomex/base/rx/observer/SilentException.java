package com.mivomex.base.rx.observer;

/**
 * `silent` 异常
 */

public class SilentException extends Exception {
}

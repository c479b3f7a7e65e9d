/*
 * Callback pair a countdown drives: remaining seconds on each tick, then a stop.
 */
package com.dalleno.unionttt.interfaces;

/**
 * @Fuction: 倒计时的接口
 */
public interface CountDownInterface {

    void timeShop(long second);
    void stopCountDown();

}

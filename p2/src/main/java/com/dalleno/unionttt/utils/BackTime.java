/*
 * Counts down through the platform CountDownTimer and forwards each tick, as whole seconds left,
 * plus the finish to a CountDownInterface. Alongside it sit static helpers that format the current
 * time and parse, compare or subtract timestamps in the "yyyy-MM-dd HH:mm:ss" pattern. The parsing
 * helpers catch errors and return a fallback value (0, false or an empty string) instead of
 * throwing.
 */
package com.dalleno.unionttt.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalleno.unionttt.interfaces.CountDownInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Fuction: 回调倒计时和计算两个日期的差
 */
public class BackTime extends CountDownTimer {

    private CountDownInterface mc;
    private TextView id_timePrice;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public BackTime(long millisInFuture, long countDownInterval, CountDownInterface mc) {
        super(millisInFuture, countDownInterval);
        this.mc = mc;
    }

    public BackTime(TextView id_timePrice, long millisInFuture, long countDownInterval, CountDownInterface mc) {
        super(millisInFuture, countDownInterval);
        this.mc = mc;
        this.id_timePrice = id_timePrice;
    }

    /**
     * Renders the current time in the same pattern the parsing helpers expect, so its output can
     * be fed straight back to them.
     */
    public static String getDateStr() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String dateStr = sDateFormat.format(date);
        return dateStr;
    }

    /**
     * Returns end minus begin in milliseconds: two strings 1 min 30 s apart give 90000, a reversed
     * pair gives -90000, and a parse failure on either string gives 0.
     */
    public static long getDateLong(String beginStr, String endStr) {
        Date begin = null;
        Date end = null;
        long l = 0;
        DateFormat dfs = null;
        try {
            dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            begin = dfs.parse(beginStr);
            end = dfs.parse(endStr);
            l = end.getTime() - begin.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }
    /**
     * True only when the first time is strictly earlier; equal times, a later first time or any
     * parse failure all give false.
     */
    public static boolean compare_date(String stateStr, String endStr) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(stateStr);
            Date dt2 = df.parse(endStr);
            if (dt1.getTime() < dt2.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the decimal digits of time against the given pattern, then formats the parsed result
     * back with that same pattern; if parsing fails, the empty string is returned.
     */
    public static String setFormat(long time, String format) {
        String mTime = "";
        String timeStr = String.valueOf(time);
        DateFormat dfs = null;
        Date end = null;

        dfs = new SimpleDateFormat(format);
        try {
            end = dfs.parse(timeStr);
            mTime = dfs.format(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }
    /**
     * Follows the same steps as setFormat, with the same empty-string result when parsing fails.
     */
    public static String setFormatss(long time, String format) {
        String mTime = "";
        String timeStr = String.valueOf(time);
        DateFormat dfs = null;
        Date end = null;

        dfs = new SimpleDateFormat(format);
        try {
            end = dfs.parse(timeStr);
            mTime = dfs.format(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // 剩余秒数回调
        long s = millisUntilFinished / 1000;
        // Integer division truncates, so 2999 ms left is reported as 2 seconds.
        mc.timeShop(s);
    }

    @Override
    public void onFinish() {
        mc.stopCountDown();
    }
}

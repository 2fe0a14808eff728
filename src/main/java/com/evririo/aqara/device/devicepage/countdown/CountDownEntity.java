package com.evririo.aqara.device.devicepage.countdown;

import android.content.Context;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;

/**
 * One count-down timer of a device channel, as the count-down query returns it: the channel's
 * property (extraKey), the set and remaining time in milliseconds, the state (0 none, 1 running,
 * 2 paused, 3 running again) and the value the channel is switched to when it ends (actionTo,
 * "1" on).
 */
public class CountDownEntity {
    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RESUMED = 3;

    public String subjectId;
    public String extraKey;
    public int countdownTime;
    public int remainingTime;
    public int state;
    public String actionTo;

    public String getSubjectId() {
        return subjectId;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setActionTo(String actionTo) {
        this.actionTo = actionTo;
    }

    /**
     * The list caption: what the timer will do and the time left, or "not set" without a timer.
     */
    public String getTaskDesc() {
        Context context = AppContext.get();
        if (state == STATE_NONE) {
            return context.getString(R.string.start_time_unset);
        }
        int desc = "1".equals(actionTo) ? R.string.device_countdown_open_desc : R.string.device_countdown_close_desc;
        return String.format(context.getString(desc), DateUtils3.formatDuration(context, remainingTime));
    }
}

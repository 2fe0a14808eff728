/*
 * Pairs a LogEntity with an int index through public fields plus getters and setters; the index
 * starts at 0 and the log at null.
 */
package app.lock.cmd;

import com.evririo.aqara.device.lock.bean.LogEntity;

public class LogHolder {
    public LogEntity log;
    public int index;

    public void setLog(LogEntity log) {
        this.log = log;
    }

    public LogEntity getLog() {
        return log;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}

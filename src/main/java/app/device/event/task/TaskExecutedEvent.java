package app.device.event.task;

import com.evririo.aqara.device.devicepage.countdown.CountDownEntity;

/**
 * EventBus event: a device's count-down task has run; pages showing the device's timers reload.
 */
public class TaskExecutedEvent {
    private final CountDownEntity task;

    public TaskExecutedEvent(CountDownEntity task) {
        this.task = task;
    }

    public CountDownEntity getTask() {
        return task;
    }
}

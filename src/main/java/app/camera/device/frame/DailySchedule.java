package app.camera.device.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one day: the day ("yyyy.MM.dd"), its label ("MM.dd"), the start of its first
 * recording in seconds and the recordings.
 */
public class DailySchedule {
    public String date;
    public String label;
    public long timestamp;
    public List<TimeSlot2> slots = new ArrayList<>();
}

package app.camera.device.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one day: the day ("yyyy.MM.dd"), its label ("MM.dd"), the start of its first
 * recording in seconds, its kind and the recordings.
 */
public class DailySchedule {
    public String date;
    public String label;
    public long timestamp;
    /**
     * The kind of the day; CalendarDialog does not mark days of type 2.
     */
    public int type;
    public List<RecordSlot> slots = new ArrayList<>();
}

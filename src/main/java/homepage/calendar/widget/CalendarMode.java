/*
 * Calendar modes, each with the number of week rows it shows.
 */
package homepage.calendar.widget;

public enum CalendarMode {
    MONTHS(6),
    WEEKS(1);
    
    public final int visibleWeeksCount;

    CalendarMode(int visibleWeeksCount) {
        this.visibleWeeksCount = visibleWeeksCount;
    }
}

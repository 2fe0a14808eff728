package app.ifttt.callback;

/**
 * Row actions of the home-alert setting pages (HomeAlertEditPageFragment,
 * AlertDetailAndEditPageFragment, AddTimerAlertFragment): each row carries one of these as its
 * action, and the page's click handler tells the rows apart by it.
 */
public final class HomeAlertActionKeys {
    public static final String changeHomeAlertName = "change_home_alert_name";
    public static final String changeHomeAlertMode = "change_home_alert_mode";
    public static final String homeAlertTimer = "home_alert_timer";
    public static final String delayHomeAlert = "delay_home_alert";
    public static final String changeHomeAlertIfttt = "change_home_alert_ifttt";
    public static final String changeHomeAlertIcon = "change_home_alert_icon";
    public static final String deleteHomeAlert = "delete_home_alert";
    public static final String changeAlertModeOfTimer = "change_alert_mode_of_timer";
    public static final String repeatOfTimerChange = "repeat_of_timer_change";
    public static final String startTimeOfTimerChange = "start_time_of_timer_change";

    private HomeAlertActionKeys() {
    }
}

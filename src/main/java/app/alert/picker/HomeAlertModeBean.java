package app.alert.picker;

/**
 * One home-alert mode of the mode picker, as listed in HomeAlertModeListViewBean.modelList. The
 * list bean holds the modes only; it reads nothing from them.
 */
public final class HomeAlertModeBean {
}

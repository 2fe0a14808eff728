package camera.addevent.constants;

/**
 * Keys and request codes of the camera's linked-event screens (the event records, the edit page,
 * the subject list and the event picker). The keys are those of app.event.constants.EventConstants,
 * which the built event picker (ConnectEventActivity) reads and answers with.
 */
public final class EventConstants {
    public static final String deviceIdKey = app.event.constants.EventConstants.DEVICE_ID_KEY;
    public static final String editModeKey = app.event.constants.EventConstants.IS_EDIT_MODE_KEY;
    /** The linked event being edited (a ConnectEventEntity). */
    public static final String subjectEventKey = app.event.constants.EventConstants.CONNECT_SUBJECT_EVENT_KEY;
    /** The picked event and its subject, as the event picker returns them. */
    public static final String eventEntityKey = app.event.constants.EventConstants.CONNECT_EVENT_ENTITY_KEY;
    public static final String subjectEntityKey = app.event.constants.EventConstants.CONNECT_SUBJECT_ENTITY_KEY;
    /** Whether the linked events changed, handed back to the caller. */
    public static final String eventUpdateKey = app.event.constants.EventConstants.EVENT_IS_UPDATE_KEY;
    /**
     * The request code of each step (edit page, subject list, event picker): the event picker
     * starts its nested level with it and the steps above forward its result under it.
     */
    public static final int limit = app.event.constants.EventConstants.REQUEST_CODE_CONNECT_EVENT;
    /** The request code the event records start the edit page with. */
    public static final int editEventRequestCode = limit;
    /** The most linked events a camera holds. */
    public static final int eventCountLimit = app.event.constants.EventConstants.MAX_ITEMS;
    /** An error text that is not shown to the user. */
    public static final String ignoredErrorTag = "ignored";

    private EventConstants() {
    }
}

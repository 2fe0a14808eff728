package app.device.lock.util;

/**
 * Keys of the extras that carry a lock push to the lock pages.
 */
public final class ExtraKeys {

    /**
     * The pushed entity handed to the lock page's load (PushMessageHandler).
     */
    public static final String ENTITY = "entity";

    /**
     * The push a log-list page is opened for, in the page's extra bundle; the lock page reads it
     * back under LOCK_PUSH_ENTITY, so both name the same key.
     */
    public static final String PUSH_ENTITY = "lock_push_entity";

    public static final String LOCK_PUSH_ENTITY = PUSH_ENTITY;

    private ExtraKeys() {
    }
}

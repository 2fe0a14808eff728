package app.module.core.base.event;

/**
 * Posted on the event bus when the services (blocks) of the current home changed, so the home
 * page loads them again.
 */
public class ServicesUpdateEvent {
}

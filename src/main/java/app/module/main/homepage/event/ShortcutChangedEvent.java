package app.module.main.homepage.event;

/**
 * Posted on the EventBus when the home page's shortcut panel changed (a scene was added to or taken
 * off it), so the pages that show the shortcuts reload them.
 */
public class ShortcutChangedEvent {
}

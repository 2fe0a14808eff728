package app.home.switchmap;

import app.widget.event.WidgetEvent;

// Maps the event types used in switch statements to their case numbers.
public final class DeleteActionSwitchMap {
    /**
     * Indexed by WidgetEvent.Type ordinal; unlisted types stay 0.
     */
    public static final int[] $SwitchMap$app$widget$event$WidgetEvent$Type = new int[WidgetEvent.Type.values().length];

    static {
        $SwitchMap$app$widget$event$WidgetEvent$Type[WidgetEvent.Type.DELETE.ordinal()] = 1;
    }
}

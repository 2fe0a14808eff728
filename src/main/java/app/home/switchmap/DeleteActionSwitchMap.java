package app.home.switchmap;

import app.ui.listener.CardActionListener.CardAction;

// Maps the event types used in switch statements to their case numbers.
public final class DeleteActionSwitchMap {
    /**
     * Indexed by CardAction ordinal; unlisted types stay 0.
     */
    public static final int[] $SwitchMap$app$widget$event$WidgetEvent$Type = new int[CardAction.values().length];

    static {
        $SwitchMap$app$widget$event$WidgetEvent$Type[CardAction.DELETE.ordinal()] = 1;
    }
}

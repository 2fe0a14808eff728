package app.main.servicecard;

import app.ui.listener.CardActionListener.CardAction;

// Maps CardAction ordinals to the case numbers of a switch.
public final class EditActionSwitchMap {
   /**
    * Sized by enum count, so every status has a slot; statuses not set here stay 0, meaning no
    * case.
    */
   public static final int[] CARD_STATUS = new int[CardAction.values().length];

   static {
      CARD_STATUS[CardAction.DELETE.ordinal()] = 1;
   }
}

package app.main.servicecard;

import app.device.card.status.CardStatus;

// Maps CardStatus ordinals to the case numbers of a switch.
public final class EditActionSwitchMap {
   /**
    * Sized by enum count, so every status has a slot; statuses not set here stay 0, meaning no
    * case.
    */
   public static final int[] CARD_STATUS = new int[CardStatus.values().length];

   static {
      CARD_STATUS[CardStatus.DELETE.ordinal()] = 1;
   }
}

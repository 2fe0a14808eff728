package app.main.servicecard;

import app.device.card.status.CardStatus;

// Maps CardStatus ordinals to the case numbers of three switches.
public final class AlarmTypeSwitchMap {
   /**
    * Lookup tables sized by the enum count; any status not set maps to 0, which matches no case.
    */
   public static final int[] CARD_STATUS = new int[CardStatus.values().length];
   public static final int[] FAULT_STATUS;
   public static final int[] ALARM_STATUS;

   static {
      CARD_STATUS[CardStatus.CARD.ordinal()] = 1;
      CARD_STATUS[CardStatus.OFFLINE.ordinal()] = 2;
      CARD_STATUS[CardStatus.UNFIRMED.ordinal()] = 3;
      CARD_STATUS[CardStatus.ALERTING.ordinal()] = 4;
      CARD_STATUS[CardStatus.TEMP_PROTECT.ordinal()] = 5;
      CARD_STATUS[CardStatus.LOAD_PROTECT.ordinal()] = 6;
      CARD_STATUS[CardStatus.OVER_TEMP.ordinal()] = 7;
      CARD_STATUS[CardStatus.OVER_LOAD.ordinal()] = 8;
      CARD_STATUS[CardStatus.LOW_BATTERY.ordinal()] = 9;
      CARD_STATUS[CardStatus.BREAKDOWN.ordinal()] = 10;
      CARD_STATUS[CardStatus.GROUP_ABNORMAL.ordinal()] = 11;
      CARD_STATUS[CardStatus.CONTROL.ordinal()] = 12;
      // Only the fault statuses are numbered here, 1 to 6, in the same order they hold in
      // CARD_STATUS.
      FAULT_STATUS = new int[CardStatus.values().length];
      FAULT_STATUS[CardStatus.TEMP_PROTECT.ordinal()] = 1;
      FAULT_STATUS[CardStatus.LOAD_PROTECT.ordinal()] = 2;
      FAULT_STATUS[CardStatus.OVER_TEMP.ordinal()] = 3;
      FAULT_STATUS[CardStatus.OVER_LOAD.ordinal()] = 4;
      FAULT_STATUS[CardStatus.LOW_BATTERY.ordinal()] = 5;
      FAULT_STATUS[CardStatus.BREAKDOWN.ordinal()] = 6;
      ALARM_STATUS = new int[CardStatus.values().length];
      // Only the two alarm statuses receive cases; all others read as 0.
      ALARM_STATUS[CardStatus.UNFIRMED.ordinal()] = 1;
      ALARM_STATUS[CardStatus.ALERTING.ordinal()] = 2;
   }
}

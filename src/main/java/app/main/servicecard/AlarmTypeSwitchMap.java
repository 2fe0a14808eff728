/*
 * Builds three lookup tables indexed by CardAction ordinal, each giving a small case number for a
 * switch; the static block fills them once, when the class loads.
 */
package app.main.servicecard;

import app.ui.listener.CardActionListener.CardAction;

// Maps CardAction ordinals to the case numbers of three switches.
public final class AlarmTypeSwitchMap {
   /**
    * Every array is sized to the full CardAction count, so an ordinal not assigned below keeps
    * Java's default 0, which matches none of the numbered cases from 1 up.
    */
   public static final int[] CARD_STATUS = new int[CardAction.values().length];
   public static final int[] FAULT_STATUS;
   public static final int[] ALARM_STATUS;

   static {
      // Twelve actions get consecutive cases 1 to 12; any other CardAction stays 0 here.
      CARD_STATUS[CardAction.CARD.ordinal()] = 1;
      CARD_STATUS[CardAction.OFFLINE.ordinal()] = 2;
      CARD_STATUS[CardAction.UNFIRMED.ordinal()] = 3;
      CARD_STATUS[CardAction.ALERTING.ordinal()] = 4;
      CARD_STATUS[CardAction.TEMP_PROTECT.ordinal()] = 5;
      CARD_STATUS[CardAction.LOAD_PROTECT.ordinal()] = 6;
      CARD_STATUS[CardAction.OVER_TEMP.ordinal()] = 7;
      CARD_STATUS[CardAction.OVER_LOAD.ordinal()] = 8;
      CARD_STATUS[CardAction.LOW_BATTERY.ordinal()] = 9;
      CARD_STATUS[CardAction.BREAKDOWN.ordinal()] = 10;
      CARD_STATUS[CardAction.GROUP_ABNORMAL.ordinal()] = 11;
      CARD_STATUS[CardAction.CONTROL.ordinal()] = 12;
      FAULT_STATUS = new int[CardAction.values().length];
      // Only the six protection and fault actions are numbered here, in the same relative order as
      // in CARD_STATUS; OVER_TEMP is 7 there but 3 here.
      FAULT_STATUS[CardAction.TEMP_PROTECT.ordinal()] = 1;
      FAULT_STATUS[CardAction.LOAD_PROTECT.ordinal()] = 2;
      FAULT_STATUS[CardAction.OVER_TEMP.ordinal()] = 3;
      FAULT_STATUS[CardAction.OVER_LOAD.ordinal()] = 4;
      FAULT_STATUS[CardAction.LOW_BATTERY.ordinal()] = 5;
      FAULT_STATUS[CardAction.BREAKDOWN.ordinal()] = 6;
      ALARM_STATUS = new int[CardAction.values().length];
      // Only UNFIRMED and ALERTING get cases in this table.
      ALARM_STATUS[CardAction.UNFIRMED.ordinal()] = 1;
      ALARM_STATUS[CardAction.ALERTING.ordinal()] = 2;
   }
}

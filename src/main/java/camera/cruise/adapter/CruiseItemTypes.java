/*
 * Holds the view type that CruisePositionDelegate registers for position rows.
 */
package camera.cruise.adapter;

public final class CruiseItemTypes {
   public static final int POSITION_ITEM_TYPE = 111;
}

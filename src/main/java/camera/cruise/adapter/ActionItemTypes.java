/*
 * Holds the view type constant that SlideMenuItem uses as its default.
 */
package camera.cruise.adapter;

public final class ActionItemTypes {
   public static final int ACTION_ITEM_TYPE = 1200;
}

/*
 * Holds the title row view type that TitleItem's default constructor and TitleItemDelegate share,
 * so both sides agree on 112.
 */
package camera.recycle;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecycleViewTypeConstants {
   public static final RecycleViewTypeConstants.Companion Companion = new RecycleViewTypeConstants.Companion((DefaultConstructorMarker)null);
   public static final int TITLE_ITEM_TYPE = 112;

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}

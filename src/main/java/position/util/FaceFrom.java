package position.util;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 4, 2},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0002\u0007\bB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u0082\u0001\u0002\t\n\u00a8\u0006\u000b"},
   d2 = {"Lcom/drabevan/module/position/viewmodel/FaceFrom;", "", "from", "", "(I)V", "getFrom", "()I", "Device", "Home", "Lcom/drabevan/module/position/viewmodel/FaceFrom$Device;", "Lcom/drabevan/module/position/viewmodel/FaceFrom$Home;", "module-position_debug"}
)
public abstract class FaceFrom {
   public final int from;

   public final int getFrom() {
      return this.from;
   }

   public FaceFrom(int from) {
      this.from = from;
   }

   public FaceFrom(int from, DefaultConstructorMarker marker) {
      this(from);
   }

   public static final class Device extends FaceFrom {
      @NotNull
      public static final Device INSTANCE = new Device();

      public Device() {
         super(1, null);
      }
   }

   public static final class Home extends FaceFrom {
      @NotNull
      public static final Home INSTANCE = new Home();

      public Home() {
         super(2, null);
      }
   }
}

package camera.gallery.manage;

import s.a.x0.Consumer;

import v.b3.v.Function1;
import v.b3.w.Intrinsics;

/**
 * Adapts a Function1 to the Consumer interface. The result of invoke is passed to Intrinsics.a
 * with "invoke(...)" as its label.
 */
public final class FunctionConsumer implements Consumer {
   public final Function1 function;

   public FunctionConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object obj) {
      Intrinsics.a(this.function.invoke(obj), "invoke(...)");
   }
}

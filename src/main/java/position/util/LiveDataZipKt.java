package position.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 4, 2},
   bv = {1, 0, 3},
   k = 2,
   d1 = {"\0\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a<\u0010\0\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u0002H\u0003\u0012\u0004\u0012\u0002H\u00040\u00020\u0001\"\u0004\b\0\u0010\u0003\"\u0004\b\u0001\u0010\u0004*\b\u0012\u0004\u0012\u0002H\u00030\u00012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u0002H\u00040\u0001\u00a8\u0006\u0006"},
   d2 = {"zipLiveData", "Landroidx/lifecycle/LiveData;", "Lkotlin/Pair;", "A", "B", "b", "module-position_debug"}
)
public final class LiveDataZipKt {
   @NotNull
   public static final <A, B> LiveData<Pair<A, B>> zipLiveData(@NotNull LiveData<A> source, @NotNull LiveData<B> b) {
      final MediatorLiveData result = new MediatorLiveData();
      final Ref.ObjectRef a = new Ref.ObjectRef();
      a.element = null;
      final Ref.ObjectRef bRef = new Ref.ObjectRef();
      bRef.element = null;
      // Publishes a pair once both sources have delivered a value
      final class Emitter extends Lambda implements Function0 {
         Emitter() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.emit();
            return Unit.INSTANCE;
         }

         public final void emit() {
            Object valueA = a.element;
            Object valueB = bRef.element;
            if (valueA != null && valueB != null) {
               result.setValue(new Pair(valueA, valueB));
            }

         }
      }
      final Emitter emitter = new Emitter();
      result.addSource(source, new Observer<A>() {
         @Override
         public final void onChanged(A t) {
            a.element = t;
            emitter.emit();
         }
      });
      result.addSource(b, new Observer<B>() {
         @Override
         public final void onChanged(B t) {
            bRef.element = t;
            emitter.emit();
         }
      });
      return result;
   }
}

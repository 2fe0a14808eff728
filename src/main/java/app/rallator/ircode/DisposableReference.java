/*
 * Wraps the activity's disposable as a mutable property reference bound to one activity instance.
 * get reads the value through getDisposable and set writes it through setDisposable on that
 * receiver, while getName, getOwner and getSignature describe the property for reflection.
 */
package app.rallator.ircode;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.RallaTorP3UploadIrCodeActivity;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class DisposableReference extends MutablePropertyReference0 {
   public DisposableReference(RallaTorP3UploadIrCodeActivity activity) {
      super(activity);
   }

   @Override
   @Nullable
   public Object get() {
      return ((RallaTorP3UploadIrCodeActivity)this.receiver).getDisposable();
   }

   @Override
   public String getName() {
      return "disposable";
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.b(RallaTorP3UploadIrCodeActivity.class);
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter: it takes no arguments and returns an io.reactivex
      // Disposable.
      return "getDisposable()Lio/reactivex/disposables/Disposable;";
   }

   @Override
   public void set(@Nullable Object value) {
      ((RallaTorP3UploadIrCodeActivity)this.receiver).setDisposable((Disposable)value);
   }
}

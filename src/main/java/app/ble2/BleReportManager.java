package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import com.drabevan.blelibrary.ble.base.BleManager.Key;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.Metadata;

@Metadata(
    bv = {1, 0, 3},
    d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\b\b\u0016\u0018\0 \u00152\u00020\u0001:\u0002\u0014\u0015B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\u0018\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00052\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u0018\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00052\u0006\u0010\u0011\u001a\u00020\u0007H\u0016J\u0006\u0010\u0012\u001a\u00020\u000eJ\u0018\u0010\u0013\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00052\u0006\u0010\u0011\u001a\u00020\u0007H\u0016R*\u0010\u0003\u001a\u001e\u0012\u0004\u0012\u00020\u0005\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\b0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016"},
    d2 = {"Lcom/drabevan/blelibrary/ble/BleReportManager;", "", "()V", "listenerMap", "Ljava/util/HashMap;", "Lcom/drabevan/blelibrary/ble/base/BleManager$Key;", "Ljava/util/ArrayList;", "Lcom/drabevan/blelibrary/ble/BleReportManager$BleReportListener;", "Lkotlin/collections/ArrayList;", "getUploadData", "", "dataEntity", "Lcom/drabevan/blelibrary/ble/ReceiveDataEntity;", "notify", "", "key", "register", "listener", "release", "unregister", "BleReportListener", "Companion", "BleLibrary_release"},
    k = 1,
    mv = {1, 1, 15})
public class BleReportManager {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  public static final Lazy instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.instance);
  public final HashMap<Key, ArrayList<BleReportListener>> listenerMap = new HashMap<Key, ArrayList<BleReportListener>>();

  public BleReportManager() {}

  public BleReportManager(DefaultConstructorMarker $constructor_marker) {
    this();
  }

  public void register(@NotNull Key key, @NotNull BleReportListener listener) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    if (!this.listenerMap.containsKey(key))
      this.listenerMap.put(key, new ArrayList<BleReportListener>());
    ArrayList<BleReportListener> list = this.listenerMap.get(key);
    if (list != null)
      list.add(listener);
  }

  public void unregister(@NotNull Key key, @NotNull BleReportListener listener) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    if (this.listenerMap.containsKey(key)) {
      ArrayList<BleReportListener> list = this.listenerMap.get(key);
      if (list != null)
        list.remove(listener);
      if (list == null || list.isEmpty()) {
        Iterator<Map.Entry<Key, ArrayList<BleReportListener>>> iterator = this.listenerMap.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<Key, ArrayList<BleReportListener>> entry = iterator.next();
          Intrinsics.checkExpressionValueIsNotNull(entry, "iterator.next()");
          if (Intrinsics.areEqual(entry.getKey(), key))
            iterator.remove();
        }
      }
    }
  }

  public void notify(@NotNull Key key, @NotNull ReceiveDataEntity dataEntity) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");
    ArrayList<BleReportListener> list = this.listenerMap.get(key);
    if (list != null) {
      Iterator<BleReportListener> iterator = new ArrayList<BleReportListener>(list).iterator();
      while (iterator.hasNext()) {
        BleReportListener listener = iterator.next();
        listener.onDataReceived(getUploadData(dataEntity));
      }
    }
  }

  // Status byte followed by the payload
  @NotNull
  public final byte[] getUploadData(@NotNull ReceiveDataEntity dataEntity) {
    Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");
    byte[] result = new byte[dataEntity.getData().length + 1];
    result[0] = (byte)dataEntity.getStatus();
    int i = dataEntity.getData().length;
    for (int index = 0; index < i; index++)
      result[index + 1] = dataEntity.getData()[index];
    return result;
  }

  public final void release() {
    this.listenerMap.clear();
  }

  /**
   * The companion's getInstance as a static method, the form Kotlin callers call.
   */
  @NotNull
  public static BleReportManager getInstance2() {
    return Companion.getInstance();
  }

  public static final class Companion {
    public static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/drabevan/blelibrary/ble/BleReportManager;"))};

    public Companion() {}

    @NotNull
    public final BleReportManager getInstance() {
      return resolveInstance();
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }

    private final BleReportManager resolveInstance() {
      Lazy lazy = BleReportManager.instance$delegate;
      return (BleReportManager)lazy.getValue();
    }
  }

  public static interface BleReportListener {
    void onDataReceived(@NotNull byte[] data);
  }
}

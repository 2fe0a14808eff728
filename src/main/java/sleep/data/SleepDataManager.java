/*
 * Runs an offline sleep-data sync between a BLE sleep device and a server, and reports progress as
 * UiState values on one LiveData. connectWithCallback prepares the device and stores the number of
 * records it holds in sleepDataSize. uploadRecordData then asks the device for a batch of at most
 * BLE_DATA_PACKET_COUNT records. NotifyCallback collects notification fragments, and each
 * non-empty received value is reported with type 0; a successful type-0 report lowers
 * sleepDataSize and requests the next batch until none remain. All async work is kept in the
 * single disposables field, which each new request overwrites.
 */
package sleep.data;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;

import app.ble.callback.BleDataHandler;
import app.ble.frame.ErrorCodeMessages;
import app.crypto.ByteUtil;
import app.crypto.UiState;
import app.device.ble.BleAccessManager;
import app.device.ble.DeviceConnection;
import app.net.error.RxSchedulers;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.exception.ApiException;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareDepository;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingRepository;

import no.nordicsemi.android.ble.data.Data;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class SleepDataManager implements DeviceConnection {
   @NotNull
   public final Lazy<MutableLiveData<UiState<byte[]>>> uploadSleepDataLiveData$delegate = LazyKt.lazy(() -> new MutableLiveData<>());
   public final Lazy<SleepingRepository> mSleepingDepository$delegate = LazyKt.lazy(() -> new SleepingRepository());
   public final Lazy<BleAccessManager> mSleepBleManager$delegate = LazyKt.lazy(() -> BleAccessManager.getInstance());
   /**
    * Holds only the most recent subscription. Each connectWithCallback, uploadRecordData and
    * uploadSilentData call replaces it without disposing the previous one, and disconnect disposes
    * only this latest one.
    */
   public Disposable disposables;
   /**
    * Records still to fetch. It is set from the device's count reply in connectWithCallback and
    * lowered by BLE_DATA_PACKET_COUNT after each successful type-0 report, so it can go negative.
    */
   public long sleepDataSize;
   /**
    * The most records requested per query, and also the amount subtracted from sleepDataSize after
    * each type-0 report.
    */
   public long BLE_DATA_PACKET_COUNT = 50L;
   public final Lazy<UpgradeFirmwareDepository> upgradeFirmwareDepository$delegate = LazyKt.lazy(() -> new UpgradeFirmwareDepository());

   @NotNull
   public final MutableLiveData<UiState<byte[]>> getUploadSleepDataLiveData() {
       return this.uploadSleepDataLiveData$delegate.getValue();
   }

   private final SleepingRepository getMSleepingDepository() {
      return this.mSleepingDepository$delegate.getValue();
   }

   private final BleAccessManager getMSleepBleManager() {
      return this.mSleepBleManager$delegate.getValue();
   }

   /**
    * True only when device info is present and its entry under that key is exactly the string "1".
    * Missing info or a missing entry gives false.
    */
   public final boolean getAutoUpload() {
      JSONObject deviceInfo = this.getMSleepBleManager().getDeviceInfo();
      String value = deviceInfo != null ? deviceInfo.getString("4.33.85") : null;
      return Intrinsics.areEqual(value, "1");
   }

   @Override
   public void connect() {
      // Installs the handler that collects and uploads notifications, then points the connection
      // at the sleeping service and its notify characteristic.
      this.getMSleepBleManager().getConnection().setDataHandler(new SleepDataManager.NotifyCallback());
      this.getMSleepBleManager().getConnection().setServiceUuid(this.getMSleepBleManager().getSleepingService().getUuid());
      this.getMSleepBleManager().getConnection().setCharacteristicUuid(this.getMSleepBleManager().getNotifyUuid());
   }

   @Override
   public void disconnect() {
      // Cancels the latest request and reports error code 18 to observers. Because this uses
      // setValue, it must run on the main thread.
      Disposable disposable = this.disposables;
      if (disposable != null) {
         disposable.dispose();
      }

      this.getUploadSleepDataLiveData().setValue(new UiState.Error<>(new ApiException(Integer.valueOf(18), ErrorCodeMessages.INSTANCE.getErrorMessage(18))));
   }

   @Override
   public void connectWithCallback(@NotNull final Function0<Unit> finish) {
       // If the server time request fails, the fallback is the System.currentTimeMillis() value
       // taken when this chain is built, not the time of the failure.
       final BleAccessManager bleManager = this.getMSleepBleManager();
       // Sends the time, reports the firmware version, then reads how much sleep data the device holds.
       this.disposables = this.getMSleepingDepository().getServiceTime().map(new Function<ApiResponseWithJava<JSONObject>, Long>() {
           @Override
           public Long apply(@NotNull ApiResponseWithJava<JSONObject> it) {
               return it.data.getLongValue("timeStamp");
           }
       }).onErrorReturnItem(Long.valueOf(System.currentTimeMillis())).flatMap(new Function<Long, SingleSource<byte[]>>() {
           @Override
           public SingleSource<byte[]> apply(@NotNull Long it) {
               // The device takes seconds, so a millisecond stamp of 5000 is sent as 5.
               return bleManager.sendPacket(SleepCommandEncoder.instance.encodeTime(it.longValue() / 1000), false);
           }
       }).flatMap(new Function<byte[], SingleSource<String>>() {
           @Override
           public SingleSource<String> apply(@NotNull byte[] it) {
               return bleManager.getSleepingService().readFirmwareVersion();
           }
       }).flatMap(new Function<String, SingleSource<ApiResponseWithJava<String>>>() {
           @Override
           public SingleSource<ApiResponseWithJava<String>> apply(@NotNull String it) {
               UpgradeFirmwareDepository depository = SleepDataManager.this.getUpgradeFirmwareDepository();
               String did = bleManager.getDid();
               JSONObject deviceInfo = bleManager.getDeviceInfo();
               // The device name is sent as null when no device info is cached.
               return depository.uploadDeviceVersion(did, it, deviceInfo != null ? deviceInfo.getString("name") : null);
           }
       }).flatMap(new Function<ApiResponseWithJava<String>, SingleSource<byte[]>>() {
           @Override
           public SingleSource<byte[]> apply(@NotNull ApiResponseWithJava<String> it) {
               return bleManager.sendPacket(SleepCommandEncoder.instance.encodeRequest(), false);
           }
       }).map(new Function<byte[], Integer>() {
           @Override
           public Integer apply(@NotNull byte[] it) {
               // The int at offset 0 of the reply to the request command is used as the stored
               // record count.
               return ByteUtil.readIntLittleEndian(it, 0);
           }
       }).map(new Function<Integer, Unit>() {
           @Override
           public Unit apply(@NotNull Integer it) {
               // A count of zero or less leaves sleepDataSize unchanged and emits no Start state,
               // so callers only see finish run.
               if (Intrinsics.compare(it.intValue(), 0) > 0) {
                  SleepDataManager.this.sleepDataSize = it.intValue();
                  SleepDataManager.this.getUploadSleepDataLiveData().setValue(new UiState.Start<>());
                  Logs.d("\u79bb\u7ebf\u6570\u636esize:" + it);
               }

               return Unit.INSTANCE;
           }
       }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
           @Override
           public void accept(Unit it) {
               // finish runs on the main thread whether the chain succeeds or fails, so it does
               // not tell the caller the outcome.
               finish.invoke();
           }
       }, new Consumer<Throwable>() {
           @Override
           public void accept(Throwable it) {
               finish.invoke();
               it.printStackTrace();
           }
       });
   }

   /**
    * Bit 1 of mask replaces queryType with 1; when that bit is clear, the passed value is used.
    * uploadSilentData passes 0 with mask 1, so that call queries with type 1.
    */
   public static void uploadRecordData$default(SleepDataManager manager, int queryType, int mask, Object unused) {
      if ((mask & 1) != 0) {
         queryType = 1;
      }

      manager.uploadRecordData(queryType);
   }

   /**
    * Asks the device for min(sleepDataSize, BLE_DATA_PACKET_COUNT) records: a size of 120 gives
    * 50, and 20 gives 20. A zero or negative size is sent as it is.
    */
   public final void uploadRecordData(int queryType) {
      long size = this.sleepDataSize;
      long max = this.BLE_DATA_PACKET_COUNT;
      if (size < max) {
         max = this.sleepDataSize;
      }

      this.disposables = this.getMSleepBleManager().sendPacket(SleepCommandEncoder.instance.encodeQuerySize(max, queryType), false).subscribe(new Consumer<byte[]>() {
           @Override
           public void accept(byte[] bytes) {
               // The write result is not used.
           }
       }, new Consumer<Throwable>() {
           @Override
           public void accept(Throwable it) {
               // ApiException failures reach observers as they are. Other throwables are reported
               // as error code -1.
               if (it instanceof ApiException) {
                  SleepDataManager.this.getUploadSleepDataLiveData().postValue(new UiState.Error<>((ApiException) it));
               } else {
                  SleepDataManager.this.getUploadSleepDataLiveData().postValue(new UiState.Error<>(new ApiException(Integer.valueOf(-1), ErrorCodeMessages.INSTANCE.getErrorMessage(-1))));
               }

               it.printStackTrace();
           }
       });
   }

   /**
    * Bit 2 of mask replaces type with 0. onDataReceived sets that bit, so received payloads are
    * reported as type 0.
    */
   public static void uploadSilentData$default(SleepDataManager manager, byte[] byteArray, int type, int mask, Object unused) {
      if ((mask & 2) != 0) {
         type = 0;
      }

      manager.uploadSilentData(byteArray, type);
   }

   /**
    * Sends the bytes hex-encoded as a sleep report with the given type. Only a successful type-0
    * report moves the batch loop forward; a type-1 report ends here.
    */
   private final void uploadSilentData(final byte[] byteArray, final int type) {
       SleepingRepository depository = this.getMSleepingDepository();
       String did = this.getMSleepBleManager().getDid();
       String encodeToString = Hex.toHexString(byteArray);

       this.disposables = SleepingRepository.sleepDataReport$default(depository, did, encodeToString, 0, type, 4, null).compose(RxSchedulers.singleSchedulers()).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public void accept(ApiResponseWithJava<String> it) {
                if (type == 0) {
                   // The full batch size is subtracted even when fewer records were requested.
                   // Tracing 120: the results 70 and 20 each request another batch with query type
                   // 1, and 20 - 50 = -30 ends the loop.
                   SleepDataManager.this.sleepDataSize = SleepDataManager.this.sleepDataSize - SleepDataManager.this.BLE_DATA_PACKET_COUNT;
                   if (SleepDataManager.this.sleepDataSize > 0L) {
                      uploadRecordData$default(SleepDataManager.this, 0, 1, null);
                   } else {
                      // At the end, a last query with type 0 is sent carrying the non-positive
                      // remaining count, and an empty Next value marks completion for observers.
                      SleepDataManager.this.uploadRecordData(0);
                      SleepDataManager.this.getUploadSleepDataLiveData().setValue(new UiState.Next<>(new byte[0]));
                   }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) {
                // Every failure is reported as code -1, and the loop stops because no next batch
                // is requested.
                SleepDataManager.this.getUploadSleepDataLiveData().setValue(new UiState.Error<>(new ApiException(Integer.valueOf(-1), ErrorCodeMessages.INSTANCE.getErrorMessage(-1))));
            }
        });
    }

   private final UpgradeFirmwareDepository getUpgradeFirmwareDepository() {
      return this.upgradeFirmwareDepository$delegate.getValue();
   }

    public final class NotifyCallback extends BleDataHandler {
        @Override
        public boolean decodePacket(@NotNull no.nordicsemi.android.ble.data.DataStream output, @Nullable byte[] data, int total) {
            if (data != null) {
               // Packets starting with 0xDA are merged; 0xFF in the second byte ends the merge.
               if (data[0] == (byte) 218) {
                  // The two header bytes are dropped, so only the payload is collected.
                  output.write(ArraysKt.copyOfRange(data, 2, data.length));
                  if (data[1] == (byte) 255) {
                     return true;
                  }
               } else {
                  // Packets without the 0xDA marker are not collected; each one is reported at
                  // once with type 1.
                  SleepDataManager.this.uploadSilentData(data, 1);
               }

               return false;
            } else {
               return true;
            }
        }

        @Override
        public void onDataReceived(@NotNull BluetoothDevice device, @NotNull Data data) {
            // After the base handling, any non-empty value is reported with type 0, which drives
            // the batch loop in uploadSilentData.
            super.onDataReceived(device, data);
            if (data.size() > 0) {
               byte[] value = data.getValue();
               if (value == null) {
                  Intrinsics.throwNpe();
               }

               uploadSilentData$default(SleepDataManager.this, value, 0, 2, null);
            }

        }
    }
}

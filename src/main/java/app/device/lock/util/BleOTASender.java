package app.device.lock.util;

import com.evririo.aqara.device.lock.ble.BleOTAProcessListener;
import app.device.lock.ble.ResultCallback;
import app.device.lock.ble.AqaraBleManager;

import com.evririo.aqara.device.lock.bean.OTAEntity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * OTA数据传输
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u0005\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\b\n\u0002\b\u0013\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010!\n\u0002\b\u0004\u0018\0 42\u00020\u0001:\u00014B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ0\u0010+\u001a\u00020,2\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010-\u001a\u00020\u00182\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\b\u001a\u00020\tH\u0002J\u001e\u0010.\u001a\u00020,2\u0006\u0010/\u001a\u00020\u00182\f\u00100\u001a\b\u0012\u0004\u0012\u00020\u000501H\u0002J\u001e\u00102\u001a\u00020,2\f\u00103\u001a\b\u0012\u0004\u0012\u00020\u0005012\u0006\u0010\b\u001a\u00020\tH\u0002R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0014\u0010\u000f\u001a\u00020\u00038BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0011\"\u0004\b\u0014\u0010\u0015R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0011R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001a\u0010\u001d\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u001f\"\u0004\b#\u0010!R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010%\"\u0004\b&\u0010'R\u001a\u0010(\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u001a\"\u0004\b*\u0010\u001c\u00a8\u00065", d2 = {"Lcom/evririo/aqara/device/lock/utils/BleOTASender;",
        "", "data", "", "cmd", "", "encrypted", "", "otaEntity", "Lcom/evririo/aqara/device/lock/bean/OTAEntity;",
        "myListener", "Lcom/evririo/aqara/device/lock/ble/BleOTAProcessListener;",
        "([BBZLcom/evririo/aqara/device/lock/bean/OTAEntity;Lcom/evririo/aqara/device/lock/ble/BleOTAProcessListener;)V",
        "getCmd", "()B", "crc16", "getCrc16", "()[B", "currentData", "getCurrentData", "setCurrentData", "([B)V",
        "getData", "fragmentId", "", "getFragmentId", "()I", "setFragmentId", "(I)V", "listener", "getListener",
        "()Lcom/evririo/aqara/device/lock/ble/BleOTAProcessListener;", "setListener",
        "(Lcom/evririo/aqara/device/lock/ble/BleOTAProcessListener;)V", "getMyListener", "setMyListener",
        "getOtaEntity", "()Lcom/evririo/aqara/device/lock/bean/OTAEntity;", "setOtaEntity",
        "(Lcom/evririo/aqara/device/lock/bean/OTAEntity;)V", "retryCount", "getRetryCount", "setRetryCount",
        "getFirstData", "", "fragmentSize", "nextData", "packageId", "datas", "", "sendFragment", "fragmentData",
        "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleOTASender {
    public static final int FRAGMENT_SIZE = 4096;
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final byte[] ALL_FF;
    public int retryCount;
    @NotNull
    public final byte[] data;
    public final byte cmd;
    public final boolean encrypted;
    @NotNull
    public OTAEntity otaEntity;
    @NotNull
    public BleOTAProcessListener myListener;
    public int fragmentId;
    @NotNull
    public byte[] currentData;
    @NotNull
    public BleOTAProcessListener listener;

    /**
     * The fragment index the lock reports for the last fragment of the firmware.
     */
    public static final byte[] lastFragmentSign = {(byte) 0xFF};

    static {
        byte[] bs = new byte[2];
        bs[1] = bs[0] = (byte) 255;
        ALL_FF = bs;
    }

    public BleOTASender(@NotNull byte[] data, byte cmd, boolean encrypted, @NotNull OTAEntity otaEntity,
            @NotNull BleOTAProcessListener myListener) {
        this.data = data;
        this.cmd = cmd;
        this.encrypted = encrypted;
        this.otaEntity = otaEntity;
        this.myListener = myListener;
        this.fragmentId = 1;
        byte[] current = currentData = this.data;
        listener = this.myListener;
        if (this.cmd == (byte) 7 && current.length > FRAGMENT_SIZE) {
            // large firmware is sent fragment by fragment; each result triggers the next fragment or a resend
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int result) {
                    boolean isLast = false;
                    if (result == 0) {
                        if (BleOTASender.this.getOtaEntity().isBreakpoint) {
                            BleOTASender sender = BleOTASender.this;
                            sender.setFragmentId(sender.getOtaEntity().cutIndex);
                            BleOTASender.this.getOtaEntity().isBreakpoint = false;
                        }
                        if (BleOTASender.this.getData().length - (BleOTASender.this.getFragmentId() - 1) * FRAGMENT_SIZE <= FRAGMENT_SIZE) {
                            isLast = true;
                        }
                        BleOTASender.this.getOtaEntity().isLastFragment = isLast;
                        List<Byte> list;
                        if (isLast) {
                            list = kotlin.collections.ArraysKt.toList(BleOTASender.this.getData())
                                    .subList((BleOTASender.this.getFragmentId() - 1) * FRAGMENT_SIZE,
                                    Math.min(BleOTASender.this.getFragmentId() * FRAGMENT_SIZE, BleOTASender.this.getData().length));
                        } else {
                            list = kotlin.collections.ArraysKt.toList(BleOTASender.this.getData())
                                    .subList((BleOTASender.this.getFragmentId() - 1) * FRAGMENT_SIZE,
                                    BleOTASender.this.getFragmentId() * FRAGMENT_SIZE);
                        }
                        BleOTASender.this.setCurrentData(CollectionsKt.toByteArray(list));
                        List<Byte> encoded = kotlin.collections.ArraysKt.toList(OtaCrypto.encryptCcm(BleOTASender.this.getOtaEntity().AesKey, BleOTASender.this.getOtaEntity().expandedIv, CollectionsKt.toByteArray(list)));
                        BleOTASender sender = BleOTASender.this;
                        BleOTASender.access$sendFragment(sender, encoded, sender.getOtaEntity());
                        BleOTASender.this.getOtaEntity().currentFragmentIndex = BleOTASender.this.getFragmentId();
                        BleOTASender next = BleOTASender.this;
                        next.setFragmentId(next.getFragmentId() + 1);
                        BleOTASender.this.setRetryCount(0);
                    } else {
                        if (BleOTASender.this.getRetryCount() > 5) {
                            BleOTASender.this.getOtaEntity().retryFailed = true;
                            return;
                        }
                        BleOTASender.this.setRetryCount(BleOTASender.this.getRetryCount() + 1);
                        if (BleOTASender.this.getFragmentId() > 1) {
                            BleOTASender sender = BleOTASender.this;
                            sender.setFragmentId(sender.getFragmentId() - 1);
                        }
                        List<Byte> list = kotlin.collections.ArraysKt.toList(BleOTASender.this.getData())
                                .subList((BleOTASender.this.getFragmentId() - 1) * FRAGMENT_SIZE,
                                Math.min(BleOTASender.this.getFragmentId() * FRAGMENT_SIZE, BleOTASender.this.getData().length));
                        BleOTASender.this.setCurrentData(CollectionsKt.toByteArray(list));
                        List<Byte> encoded = kotlin.collections.ArraysKt.toList(OtaCrypto.encryptCcm(BleOTASender.this.getOtaEntity().AesKey, BleOTASender.this.getOtaEntity().expandedIv, CollectionsKt.toByteArray(list)));
                        BleOTASender sender = BleOTASender.this;
                        BleOTASender.access$sendFragment(sender, encoded, sender.getOtaEntity());
                        sender.setFragmentId(sender.getFragmentId() + 1);
                        BleOTASender.this.getMyListener().onProgress(0, 0);
                    }
                }
            };
            this.otaEntity.fragmentCallback = callback;
            callback.onResult(0);
        } else {
            sendFragment(kotlin.collections.ArraysKt.toList(this.data), this.otaEntity);
            if (this.cmd != (byte) 7) {
                List<Byte> list = kotlin.collections.ArraysKt.toList(this.data);
                int fragmentId = this.fragmentId;
                nextData(255, list.subList((fragmentId - 1) * FRAGMENT_SIZE, Math.min(fragmentId * FRAGMENT_SIZE, this.data.length)));
            }
        }
    }

    public static final void access$sendFragment(BleOTASender sender, List list, OTAEntity otaEntity) {
        sender.sendFragment(list, otaEntity);
    }

    public static final byte[] getAllFf() {
        return ALL_FF;
    }

    private final byte[] getCrc16() {
        if (currentData.length == 0) {
            return OtaCrypto.fromHex("0000");
        }
        byte[] crc = CrcUtils.crc16(currentData);
        return CrcUtils.toEndian(crc, crc.length, false);
    }

    public final void setMyListener(@NotNull BleOTAProcessListener myListener) {
        this.myListener = myListener;
    }

    @NotNull
    public final byte[] getData() {
        return data;
    }

    public final int getFragmentId() {
        return fragmentId;
    }

    @NotNull
    public final BleOTAProcessListener getListener() {
        return listener;
    }

    @NotNull
    public final BleOTAProcessListener getMyListener() {
        return myListener;
    }

    @NotNull
    public final OTAEntity getOtaEntity() {
        return otaEntity;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final byte getCmd() {
        return cmd;
    }

    @NotNull
    public final byte[] getCurrentData() {
        return currentData;
    }

    public final void setOtaEntity(@NotNull OTAEntity otaEntity) {
        this.otaEntity = otaEntity;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public final void setCurrentData(@NotNull byte[] currentData) {
        this.currentData = currentData;
    }

    public final void setListener(@NotNull BleOTAProcessListener listener) {
        this.listener = listener;
    }

    private final void sendFragment(List<Byte> fragmentData, OTAEntity otaEntity) {
        getFirstData(cmd, fragmentData.size(), encrypted, fragmentId, otaEntity);
        if (cmd == (byte) 7) {
            int size = fragmentData.size();
            int packageId = 1;
            boolean isLastFragment = size < 4100 || otaEntity.isLastFragment;
            int mutSize;
            // split the fragment into packages of mutSize bytes
            while (true) {
                int remaining = fragmentData.size();
                mutSize = otaEntity.mutSize;
                if (remaining <= packageId * mutSize) {
                    break;
                }
                nextData(packageId, fragmentData.subList((packageId - 1) * mutSize, mutSize * packageId));
                packageId++;
            }
            List<Byte> lastPackage = fragmentData.subList((packageId - 1) * mutSize, Math.min(packageId * mutSize, fragmentData.size()));
            // the final package is tagged 255 for the last fragment, 254 otherwise
            if (isLastFragment) {
                nextData(255, lastPackage);
                return;
            }
            nextData(254, lastPackage);
            return;
        }
    }

    private final void getFirstData(byte cmd, int fragmentSize, boolean encrypted, int fragmentId, OTAEntity otaEntity) {
        try {
            List<Byte> header = new ArrayList<>();
            header.add(Byte.valueOf((byte) 90));
            header.add(Byte.valueOf((byte) 0));
            header.add(Byte.valueOf(BitUtils.setBit((byte) 0, 7, encrypted ? (byte) 1 : (byte) 0)));
            if (encrypted) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                plain.write(cmd);
                if (cmd != (byte) 7) {
                    plain.write(ALL_FF);
                    plain.write(ByteUtil.intToBytesLittle2(fragmentSize >= 4 ? fragmentSize + 4 : 0));
                } else {
                    if (otaEntity.isLastFragment) {
                        plain.write(ALL_FF);
                    } else {
                        plain.write(ByteUtil.intToBytesLittle2(fragmentId));
                    }
                    plain.write(ByteUtil.intToBytesLittle2(fragmentSize));
                }
                plain.write(getCrc16());
                os.write(OtaCrypto.encryptCcm(otaEntity.AesKey, otaEntity.expandedIv, plain.toByteArray()));
                byte[] bs = os.toByteArray();
                header.addAll(kotlin.collections.ArraysKt.asList(bs));
            } else {
                header.add(Byte.valueOf(cmd));
                header.addAll(kotlin.collections.ArraysKt.asList(ALL_FF));
                byte[] bs = ByteUtil.intToBytesLittle2(fragmentSize);
                header.addAll(kotlin.collections.ArraysKt.asList(bs));
                header.addAll(kotlin.collections.ArraysKt.asList(getCrc16()));
            }
            otaEntity.headerCmd = CollectionsKt.toByteArray(header);
            AqaraBleManager.Singleton.INSTANCE.getInstance().write(CollectionsKt.toByteArray(header));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private final void nextData(int packageId, List<Byte> datas) {
        List<Byte> packet = new ArrayList<>();
        packet.add(Byte.valueOf((byte) 90));
        packet.add(Byte.valueOf((byte) packageId));
        if (!datas.isEmpty()) {
            if (encrypted && cmd != (byte) 7) {
                OTAEntity entity = this.otaEntity;
                byte[] encrypteData = OtaCrypto.encryptCcm(entity.AesKey, entity.expandedIv, CollectionsKt.toByteArray(datas));
                packet.addAll(kotlin.collections.ArraysKt.asList(encrypteData));
            } else {
                packet.addAll(datas);
            }
        }
        this.otaEntity.currentCmdPackage = CollectionsKt.toByteArray(packet);
        AqaraBleManager.Singleton.INSTANCE.getInstance().write(CollectionsKt.toByteArray(packet));
    }

    // throws checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final byte[] getAllFf() {
            return BleOTASender.getAllFf();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

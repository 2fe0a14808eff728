/*
 * Packs registration data and a command byte array into the BLE packet list, and builds it
 * entirely in the constructor. The data is cut into 4096-byte fragments. Each fragment produces a
 * 20-byte frame starting with 0x5A that holds cmd, the fragment number, its plain length and the
 * CRC of the whole data. The fragment body follows, encrypted when encoded is set, split into
 * mtu-sized data frames prefixed by 0x5A and a control byte. Empty data yields only one frame with
 * sequence 0xFFFF.
 */
package app.ble2;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.bluetooth.util.BitUtil;
import app.device.bluetooth.util.ByteUtil;
import app.device.bluetooth.util.CRC16;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsKt;

public final class RegisterPacketWriter {

    /**
     * 序号
     * 第一片段的序号是从1开始 依次进行累加
     */
    public int sequence;

    /**
     * 注册包固定为4K
     */
    public final int fragmentSize;

    /**
     * 注册包命令包
     */
    @NotNull
    public final byte[] cmd;

    /**
     * 对应的所有分包数组
     */
    @NotNull
    public final List<byte[]> packets;

    /**
     * 待发送的注册包原始数据
     */
    @NotNull
    public final byte[] data;

    /**
     * CRC16校验
     */
    public final byte[] crc;


    /**
     * Number of body bytes per data frame; each frame adds two prefix bytes on top.
     */
    public final int mtu;
    public final boolean encoded;

    @NotNull
    public final byte[] getCmd() {
        return this.cmd;
    }

    @NotNull
    public final byte[] getData() {
        return this.data;
    }

    public final boolean isEncoded() {
        return this.encoded;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 注册包固定为4K
     */
    public final int getFragmentSize() {
        return this.fragmentSize;
    }

    public final int getMtu() {
        return this.mtu;
    }

    /**
     * 对应的所有分包数组
     */
    @NotNull
    public final List<byte[]> getPackets() {
        return this.packets;
    }

    public final void addPacket(@NotNull byte[] packet) {
        this.packets.add(packet);
    }

    // 循环添加分包
    private final void addFragments(List<Byte> list, boolean last) {
        // Reads this.sequence, which the constructor advances after each call, so fragments are
        // numbered 1, 2, 3 and so on. The length is the plain fragment size.
        this.buildFrame(this.cmd, list.size(), this.encoded, this.sequence, 0);
        // 加密
        List<Byte> body = this.encoded ? ArraysKt.toList(EncryptionUtil.INSTANCE.encode(CollectionsKt.toByteArray(list))) : list;

        int i = 1;
        // Data frames are numbered 1, 2 and so on within each fragment. The closing frame gets 255
        // on the last fragment and 254 otherwise. Example: a 500-byte body with mtu 200 gives
        // frames 1 and 2 of 200 bytes and a closing frame of 100 bytes.
        while (body.size() > i * this.mtu) {
            // 外部已经对list内容加密,所以直接写入
            this.buildControlFrame(i, CollectionsKt.toByteArray(body.subList((i - 1) * this.mtu, i * this.mtu)));
            ++i;
        }
        // 最后一包
        this.buildControlFrame(last ? 255 : 254, CollectionsKt.toByteArray(body.subList((i - 1) * this.mtu, body.size())));
    }

    /**
     * 构建注册包Frame,不足20字节的部分补0。
     * <p>
     * payload	数据载荷，剩余字节不足则补0
     * sequence	注册包“序号” 默认0xFFFF
     * dataLen	注册包“长度”
     * CRC16	CRC16校验
     */
    private final byte[] buildFrame(byte[] payload,
                                    int dataLen,
                                    boolean encoded,
                                    int sequence,
                                    int flag) {

        List<Byte> packetData = new ArrayList<>();

        //1. 平台标识
        packetData.add((byte) 0x5A);

        //2. 配置字节
        if (encoded) {
            // The flag byte is 0 for fragment frames and 0xFF for the empty-data frame; encoded
            // does not change it.
            packetData.add((byte) flag);
        } else {
            packetData.add((byte) flag);
        }

        //3. 第7位标记是否加密
        if (encoded) {
            // The third byte records encryption in bit 7 via BitUtil.setBit, and it stays outside
            // the encrypted part.
            packetData.add(BitUtil.setBit((byte) 0, 7, (byte) 1));
        } else {
            packetData.add(BitUtil.setBit((byte) 0, 7, (byte) 0));
        }

        //4. 载荷
        packetData.addAll(ArraysKt.asList(payload));

        //5. 序号
        byte[] fgBytes = ByteUtil.intToBytesLittle2(sequence);
        packetData.addAll(ArraysKt.asList(fgBytes));

        // 6. 长度
        byte[] dataLenBytes = ByteUtil.intToBytesLittle2(dataLen);
        packetData.addAll(ArraysKt.asList(dataLenBytes));

        //7. CRC16
        packetData.addAll(ArraysKt.asList(crc));

        // When encoded, everything from cmd onward is replaced by its encrypted form while the
        // first three bytes stay plain. Otherwise four zero bytes follow the CRC.
        if (encoded) {
            byte[] body = CollectionsKt.toByteArray(packetData.subList(3, packetData.size()));
            byte[] encodeCon = EncryptionUtil.INSTANCE.encode(body);

            packetData = packetData.subList(0, 3);
            packetData.addAll(ArraysKt.asList(encodeCon));

        } else {
            packetData.addAll(CollectionsKt__CollectionsKt.listOf((byte) 0, (byte) 0, (byte) 0, (byte) 0));
        }


        //8. 填充
        int remaining = 20 - packetData.size();
        byte[] padding = new byte[remaining];
        packetData.addAll(ArraysKt.asList(padding));

        addPacket(CollectionsKt.toByteArray(packetData));

        return CollectionsKt.toByteArray(packetData);
    }

    /**
     * 构建数据帧：0x5A + 控制字 + 数据
     */
    private final byte[] buildControlFrame(int control, byte[] body) {
        // 命令控制字
        List<Byte> packetHeader = new ArrayList<>();
        packetHeader.add((byte) 0x5A);
        packetHeader.add((byte) control);

        if (body.length != 0) {
            packetHeader.addAll(ArraysKt.asList(body));
        }
        addPacket(CollectionsKt.toByteArray(packetHeader));

        return CollectionsKt.toByteArray(packetHeader);
    }

    public RegisterPacketWriter(@NotNull byte[] data, @NotNull byte[] cmd, boolean encoded, int mtu) {
        this.data = data;
        this.cmd = cmd;
        this.encoded = encoded;
        this.mtu = mtu;
        this.packets = new ArrayList<>();
        this.fragmentSize = 4096;
        this.sequence = 1;

        // 总CRC16
        this.crc = CRC16.getCRC16(this.data);

        //1.检查长度，判断是否需要分包
        LogUtil.logDefault("WriteRegPakage MTU " + this.mtu, null, 1, null);

        // By this point crc, cmd, encoded and mtu are all set, and the builders below read these
        // fields.
        if (data.length > fragmentSize) {
            // 大于4k 开始分包
            while (this.data.length > this.sequence * this.fragmentSize) {
                List<Byte> singleList = ArraysKt.toList(this.data).subList((this.sequence - 1) * this.fragmentSize, this.sequence * this.fragmentSize);

                this.addFragments(singleList, false);

                ++this.sequence;
            }

            List<Byte> lastList = ArraysKt.toList(this.data).subList((this.sequence - 1) * this.fragmentSize, this.data.length);

            this.addFragments(lastList, true);
        } else {
            if (data.length != 0) {
                addFragments(ArraysKt.toList(data), true);
            } else {
                // Empty data sends only the frame with sequence 0xFFFF, length 0 and flag 0xFF,
                // with no data frames after it.
                buildFrame(cmd, 0, encoded, 0xFFFF, 0xFF);
            }
        }
    }

    @Nullable
    public final byte[] getPacket(int i) {
        // getOrNull gives null for an index past the end, and only existing packets are logged.
        byte[] packet = CollectionsKt.getOrNull(this.packets, i);
        if (packet != null) {
            LogUtil.logDefault("【写数据】：" + "第" + i + " 包--数据：" + Hex.toHexString(packet), null, 1, null);
        }
        return packet;

    }


}

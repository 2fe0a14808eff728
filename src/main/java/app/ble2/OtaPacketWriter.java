/*
 * Splits OTA image bytes into the ordered packet list sent over BLE, and builds it entirely in the
 * constructor. An image of at most headerSize bytes becomes one packet made of command, a length
 * byte, the payload and a CRC16. A larger image is cut into 4096-byte fragments. Each fragment
 * adds a header packet with a control byte, its sequence number, its plain length and the CRC16 of
 * the whole image. The fragment's bytes follow, encrypted when encoded is set and split into
 * mtu-sized packets with no framing.
 */
package app.ble2;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.bluetooth.util.ByteUtil;
import app.device.bluetooth.util.CRC16;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class OtaPacketWriter {
    /**
     * 序号
     * 第一片段的序号是从1开始 依次进行累加
     */
    public int sequence;

    /**
     * OTA片段大小固定为4K
     */
    public final int fragmentSize;

    /**
     * OTA对应的命令
     */
    public final byte command;

    /**
     * 对应的所有分包数组
     * <p>
     * ***** OTA分包发送的数据格式要求  *****
     * +----------+--------------+-----------------+------------------+
     * | 控制字--1B | 片段序号--2B | 片段数据长度--2B | OTA数据总CRC16--2B |
     * +----------+--------------+-----------------+------------------+
     * 片段数据负载按MTU拆分为多包发送
     */
    @NotNull
    public final List<byte[]> packets;

    /**
     * MTU
     */
    public int mtu;

    /**
     * 待发送的OTA原始数据
     */
    @NotNull
    public final byte[] data;

    /**
     * CRC16校验
     */
    public final byte[] crc;

    /**
     * Decides only whether fragment bodies are encrypted; header packets and the single small
     * packet are built plain.
     */
    public final boolean encoded;

    public final byte getCommand() {
        return this.command;
    }

    @NotNull
    public final byte[] getData() {
        return this.data;
    }

    /**
     * Packets are built in the constructor, so changing mtu afterwards does not re-split packets
     * already in the list.
     */
    public final void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public final boolean isEncoded() {
        return this.encoded;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final int getHeaderSize() {
        return this.headerSize;
    }


    /**
     * OTA片段大小固定为4K
     */
    public final int getFragmentSize() {
        return this.fragmentSize;
    }

    public final int getMtu() {
        return this.mtu;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 小于等于该长度时不分包
     */
    public final int headerSize;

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
    private final void addFragments(int seq, List<Byte> list, boolean last) {
        // The length written is the fragment size before encryption. The boolean passed last
        // becomes the control byte: 255 for the final fragment and 0 for the rest.
        this.addHeader(list.size(), this.encoded, seq, 0, last);
        // 加密
        if (encoded) {
            list = ArraysKt.toList(EncryptionUtil.INSTANCE.encode(CollectionsKt.toByteArray(list)));
        }

        int i = 1;
        // mtu counts raw bytes per packet, because addBytes adds no prefix. Example: a 4096-byte
        // body with mtu 180 gives 22 full packets and a last packet of 136 bytes.
        while (list.size() > i * this.mtu) {
            this.addBytes(list.subList((i - 1) * this.mtu, i * this.mtu));
            ++i;
        }
        // 最后一包
        this.addBytes(list.subList((i - 1) * this.mtu, list.size()));
    }

    // 构建不需要分包的单包（带CRC16）
    private final void buildPacket(List<Byte> list) {
        List<Byte> packet = new ArrayList<>();
        // 命令
        packet.add(this.command);
        //2. 长度
        packet.add((byte) list.size());
        // 3. 载荷
        if (!list.isEmpty()) {
            packet.addAll(list);
        }

        // CRC16 is computed over command, length byte and payload together, then appended last.
        byte[] crc16 = CRC16.getCrc16Bytes(CollectionsKt.toByteArray(packet));
        packet.addAll(ArraysKt.toList(crc16));

        // 本次分包之后的数据
        addPacket(CollectionsKt.toByteArray(packet));
    }

    private final void addBytes(List<Byte> list) {
        List<Byte> packet = new ArrayList<>();
        if (!list.isEmpty()) {
            packet.addAll(list);
        }
        addPacket(CollectionsKt.toByteArray(packet));
    }

    // 构建片段头包
    private final void addHeader(int dataLen,
                                 boolean encoded,
                                 int seq,
                                 int last,
                                 boolean ota) {
        List<Byte> packetHeader = new ArrayList<>();
        // 命令控制字
        byte control = ota ? (byte) 255 : (byte) last;
        packetHeader.add(control);

        //2. 序号
        byte[] fgBytes = ByteUtil.intToBytesLittle2(seq);
        // Sequence and length are each written as two bytes, little-endian, via
        // ByteUtil.intToBytesLittle2.
        packetHeader.addAll(ArraysKt.asList(fgBytes));

        //3. 长度
        byte[] dataLen2Bytes = ByteUtil.intToBytesLittle2(dataLen);
        packetHeader.addAll(ArraysKt.asList(dataLen2Bytes));
        //4. CRC16
        packetHeader.addAll(ArraysKt.asList(crc));

        addPacket(CollectionsKt.toByteArray(packetHeader));
    }

    public OtaPacketWriter(@NotNull byte[] data,
                           byte command,
                           boolean encoded,
                           int mtu) {
        this.data = data;
        this.command = command;
        this.encoded = encoded;
        this.mtu = mtu;
        this.packets = new ArrayList<>();
        this.fragmentSize = 4096;
        this.sequence = 1;
        this.headerSize = 20;

        // 总CRC16
        this.crc = CRC16.getCrc16Bytes(this.data);

        //1.检查长度，判断是否需要分包 data length 小于20和大于20
        LogUtil.logDefault("WritePakageOTA MTU " + this.mtu, null, 1, null);

        // Data of at most 20 bytes, including empty data, takes the single-packet branch at the
        // bottom.
        if (data.length > headerSize) {
            // 需要分包
            sequence = 1;
            // Example: a 10000-byte image yields fragment 1 (bytes 0–4096), fragment 2 (bytes
            // 4096–8192), and a final fragment 3 of 1808 bytes (bytes 8192–10000) marked with
            // control 255.
            if (data.length > fragmentSize) {
                // 大于4k 开始分包
                while (this.data.length > this.sequence * this.fragmentSize) {
                    List<Byte> singleList = ArraysKt.toList(this.data)
                            .subList((this.sequence - 1) * this.fragmentSize, this.sequence * this.fragmentSize);

                    this.addFragments(this.sequence, singleList, false);

                    ++this.sequence;
                }

                List<Byte> lastList = ArraysKt.toList(this.data)
                        .subList((this.sequence - 1) * this.fragmentSize, this.data.length);

                this.addFragments(this.sequence, lastList, true);

            } else {
                if (data.length != 0) {
                    this.addFragments(this.sequence, ArraysKt.toList(this.data), true);
                } else {
                    addHeader(0, this.encoded, 0xFFFF, 0, false);
                }

            }
        } else {
            // 不需要分包
            List<Byte> list = ArraysKt.toList(data);
            buildPacket(list);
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

/*
 * Turns one command payload into the ordered list of byte arrays written over BLE, and builds it
 * entirely in the constructor, so packets is complete once the object exists. A payload of at most
 * threshold bytes becomes a single packet carrying a CRC16, and its bytes after the command byte
 * are encrypted when encoded is set. A longer payload is encrypted and cut into mtu-sized chunks,
 * each framed with 63, header and a control byte. Callers then read the packets in order through
 * getPacket.
 */
package app.ble2;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.bluetooth.util.CRC16;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * 写入数据构造器
 */
public final class DataPacketWriter {

    /**
     * Filled only by the constructor through addPacket; index 0 is the first packet to send.
     */
    @NotNull
    public final List<byte[]> packets;

    // 序号
    public int sequence;

    // 大于该长度需要分包
    public final int threshold;

    //oCommand
    public final byte commandCode;

    // 原始数据
    @NotNull
    public byte[] data;

    // MTU
    public final int mtu;

    /**
     * Sent as the second byte of every packet, right after the command byte.
     */
    public final byte header;

    /**
     * Checked only on the single-packet path; the fragmented path encrypts whatever this holds.
     */
    public final boolean encoded;


    @NotNull
    public final byte[] getData() {
        return this.data;
    }


    @Nullable
    public final byte[] getPacket(int i) {
        // getOrNull gives null for an index past the end instead of throwing, and only existing
        // packets are logged.
        byte[] packet = CollectionsKt.getOrNull(this.packets, i);
        if (packet != null) {
            LogUtil.logDefault("【写数据】：" + "第" + i + " 包--数据：" + Hex.toHexString(packet), null, 1, null);
        }

        return packet;
    }

    @NotNull
    public final List<byte[]> getPackets() {
        return this.packets;
    }

    public final boolean isEncoded() {
        return this.encoded;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public final byte getCommandCode() {
        return this.commandCode;
    }

    public final int getMtu() {
        return this.mtu;
    }

    public final byte getHeader() {
        return this.header;
    }

    public final void setData(@NotNull byte[] data) {
        this.data = data;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    // 添加包
    public final void addPacket(@NotNull byte[] packet) {
        this.packets.add(packet);
    }

    // 循环添加分包
    private final void addFragment(int i, List<Byte> list, boolean last) {
        // The final fragment always carries control byte 255 instead of its running sequence
        // number.
        if (last) {
            i = 255;
        }

        this.buildPacket(i, list);
    }

    // 构建普通单包
    private final void buildPacket(int seq, List<Byte> list) {
        // Layout is 63, header, control byte (sequence cast to one byte), then the chunk. The
        // constructor has already encrypted the chunk, and no CRC is added here.
        List<Byte> packet = new ArrayList<>();
        // 命令
        packet.add((byte) 63);
        // header
        packet.add(this.header);
        //2. 控制字
        packet.add((byte) seq);
        // 3. 载荷
        if (!list.isEmpty()) {
            packet.addAll(list);
        }

        addPacket(CollectionsKt.toByteArray(packet));

    }

    // 构建CRC单包
    private final void buildCrcPacket(byte command, List<Byte> list) {
        List<Byte> packet = new ArrayList<>();

        packet.add(command);
        // header
        packet.add(header);
        // 1. 载荷
        if (!list.isEmpty()) {
            packet.addAll(list);
        }
        // crc
        byte[] crc = CRC16.getCrc16Bytes(CollectionsKt.toByteArray(packet));
        packet.addAll(ArraysKt.toList(crc));

        // 加密
        LogUtil.logDefault("【写入】原始数据为: " + Hex.toHexString(CollectionsKt.toByteArray(packet)), null, 1, null);
        List<Byte> bodyList = new ArrayList<>();
        // Byte 0 (the command) is split off so it stays plain; header, payload and CRC are
        // encrypted together only when encoded is true.
        List<Byte> fragmentList = encoded ? ArraysKt.toList(EncryptionUtil.INSTANCE.encode(CollectionsKt.toByteArray(packet.subList(1, packet.size())))) : packet.subList(1, packet.size());

        bodyList.add(packet.get(0));
        bodyList.addAll(fragmentList);

        addPacket(CollectionsKt.toByteArray(bodyList));

    }

    public DataPacketWriter(@NotNull byte[] rawData,
                            byte header,
                            boolean encoded,
                            byte oCommand,
                            int mtu) {

        data = rawData;
        this.header = header;
        this.encoded = encoded;
        commandCode = oCommand;
        this.mtu = mtu;
        packets = new ArrayList<>();
        // sequence and threshold must be set before the length check below, which reads them.
        sequence = 1;
        threshold = 10;

        //1.检查长度，判断是否需要分包
        LogUtil.logDefault("WritePakage MTU " + this.mtu, null, 1, null);

        // Example: 8 bytes with threshold 10 give one packet of command, header, the 8 payload
        // bytes and the CRC.
        if (data.length <= threshold) {
            List<Byte> list = ArraysKt.toList(this.data);

            buildCrcPacket(this.commandCode, list);

        } else {
            LogUtil.logDefault("【写入】原始数据为: " + Hex.toHexString(data), null, 1, null);
            // 需要分包了
            data = EncryptionUtil.INSTANCE.encode(data);
            sequence = 1;
            if (data.length > mtu) {
                // 大于mtu 开始分包
                while (data.length > this.sequence * this.mtu) {
                    List<Byte> list = ArraysKt.toList(this.data)
                            .subList((this.sequence - 1) * this.mtu, this.sequence * this.mtu);

                    addFragment(this.sequence, list, false);

                    this.sequence += 1;
                }
                // 最后一包
                List<Byte> lastList = ArraysKt.toList(this.data)
                        .subList((this.sequence - 1) * this.mtu, this.data.length);

                addFragment(this.sequence, lastList, true);

            } else {
                // When the encrypted data fits in one mtu, it goes out as a single packet whose
                // control byte is 255.
                if (data.length != 0) {
                    addFragment(sequence, ArraysKt.toList(this.data), true);
                } else {
                    List<Byte> emptyList = ArraysKt.toList(new byte[]{});
                    buildPacket(this.sequence, emptyList);
                }
            }
        }
    }

}

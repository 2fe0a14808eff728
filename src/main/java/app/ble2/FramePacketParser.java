/*
 * Reassembles a message that arrives split over several indexed frames. parseFrame is called once
 * per incoming frame. A frame with index 0, or index 255 when nothing is pending, resets both
 * lists and writes a six-byte header into payloadBytes. Later frames collect into frames, and the
 * frame with index 255 appends the collected bytes, decrypted when the first frame flagged
 * encryption. The encrypted and status fields carry state from the first frame to the last, so
 * frames of one message must be fed in order to the same instance.
 */
package app.ble2;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.blelibrary.util.BitUtil;
import app.device.blelibrary.util.ConvertUtil;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public final class FramePacketParser {
    /**
     * Status byte taken from the start frame; it stays set across later frames and clear does not
     * reset it.
     */
    public byte status;
    public boolean encrypted;
    /**
     * Body bytes collected from the frames after the start frame; emptied whenever a new message
     * starts.
     */
    @NotNull
    public List<Byte> frames;
    /**
     * Finished output: the six-byte header built from the start frame, then the collected frame
     * bytes once the last frame arrives.
     */
    @NotNull
    public List<Byte> payloadBytes;

    public FramePacketParser(boolean encrypted) {
        this.encrypted = encrypted;
        this.frames = new ArrayList<>();
        this.payloadBytes = new ArrayList<>();
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @NotNull
    public final List<Byte> getFrames() {
        return this.frames;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    @NotNull
    public final List<Byte> getPayloadBytes() {
        return this.payloadBytes;
    }

    /**
     * Returns payloadBytes as an array; it is complete only after parseFrame has returned true.
     */
    @NotNull
    public final byte[] toByteArray() {
        return CollectionsKt.toByteArray(this.payloadBytes);
    }

    public final byte getStatus() {
        return this.status;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setPayloadBytes(@NotNull List<Byte> list) {
        this.payloadBytes = list;
    }

    public final void setFrames(@NotNull List<Byte> list) {
        this.frames = list;
    }

    /**
     * Returns true when the caller may read payloadBytes (message complete, header-only, or a
     * frame too short to parse) and false while more frames are expected; a null frame returns
     * true and changes nothing.
     */
    public final boolean parseFrame(@Nullable byte[] frame) {
        if (frame != null) {
            LogUtil.log("\u3010\u6536\u6570\u636e\u3011\u7b2c" + (int) frame[1] + " \u5305--\u6570\u636e\uff1a" + Hex.toHexString(frame), null,
                    1, null);
            // frame[1] is the packet index: 0 starts a new message, 255 ends it
            if (frame[1] != (byte) 0 && (frame[1] != (byte) 255 || !this.payloadBytes.isEmpty())) {
                // Continuation frame: its bytes join frames unchanged, so the header and
                // encryption state from the start frame still apply to them.
                this.frames.addAll(ArraysKt.h(frame, frame.length - 2));
            } else {
                // Start frame, or an index-255 frame arriving with nothing pending, which is
                // handled as a single-frame message.
                this.frames.clear();
                this.payloadBytes.clear();
                // Frames under 12 bytes end here with both lists empty, so the caller gets an
                // empty result.
                if (frame.length < 12) {
                    return true;
                }
                byte[] tail = new byte[2];
                byte flags = frame[2];
                int tailIndex = 7;
                // Bit 7 of the flags byte marks an encrypted body
                this.encrypted = BitUtil.getBit(flags, 7) == 1;
                byte[] body;
                if (this.encrypted) {
                    // Everything after the flags byte is the body; when encrypted it is decrypted
                    // as one block.
                    body = EncryptionUtil.INSTANCE.decrypt(ArraysKt.copyOfRange(frame, 3, frame.length));
                } else {
                    body = ArraysKt.copyOfRange(frame, 3, frame.length);
                }
                // Head byte 218 needs one more body byte for the status, so the minimum body is 9
                // bytes instead of 8; an unencrypted 12-byte frame, for example, gives a 9-byte
                // body, enough for either layout.
                if (body == null || body.length < (frame[0] == (byte) 218 ? 9 : 8)) {
                    return true;
                }
                byte[] header = {body[0], body[1]};
                ConvertUtil.bytesToInt(new byte[]{body[2], body[3]});
                // Body bytes 4 and 5 give the length; below, only whether it is zero matters.
                int length = ConvertUtil.bytesToInt(new byte[]{body[4], body[5]});
                // With head 218, status is body[6] and the tail is body[7] and body[8]; with any
                // other head there is no status byte, status is forced to 0 and the tail moves to
                // body[6] and body[7].
                if (frame[0] == (byte) 218) {
                    this.status = body[6];
                } else {
                    this.status = 0;
                    tailIndex = 6;
                }
                tail[0] = body[tailIndex];
                tail[1] = body[tailIndex + 1];
                // payloadBytes becomes head, two header bytes, status and two tail bytes, six
                // bytes in all.
                this.payloadBytes.add(frame[0]);
                this.payloadBytes.add(body[0]);
                this.payloadBytes.add(body[1]);
                this.payloadBytes.add(this.status);
                this.payloadBytes.add(tail[0]);
                this.payloadBytes.add(tail[1]);
                // A zero length or a nonzero status means no data follows, so the header alone is
                // the result.
                if (length == 0 || this.status != 0) {
                    return true;
                }
            }
            // frames is decrypted as one joined block here, so continuation frames are never
            // decrypted one by one.
            if (frame[1] == (byte) 255) {
                if (this.encrypted) {
                    this.frames = ArraysKt.X(EncryptionUtil.INSTANCE.decrypt(CollectionsKt.toByteArray(this.frames)));
                }
                this.payloadBytes.addAll(this.frames);
                return true;
            }
            // Any other index leaves the message pending.
            return false;
        }
        return true;
    }

    /**
     * Drops partial data but keeps status and encrypted from the last start frame.
     */
    public final void clear() {
        this.frames.clear();
        this.payloadBytes.clear();
    }

    public FramePacketParser() {
        this(false);
    }
}

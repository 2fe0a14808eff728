package com.drabevan.module.p2p.entity;

import com.alibaba.fastjson.JSON;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message on the PPCS IO-control channel: a 16-byte little-endian header (type, id, body
 * length, reserved) followed by the body. A request's body is JSON text; the camera answers with
 * the request's id, and a JSON body carrying a "code" (negative is failure) or raw bytes such as
 * the record list.
 */
public class CmdEntity {
    public static final int HEADER_LEN = 16;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public int type;
    public int id;
    public int len;
    public byte[] body;

    public CmdEntity() {
    }

    public CmdEntity(int type, String params) {
        this.type = type;
        this.id = NEXT_ID.getAndIncrement();
        this.body = params == null ? new byte[0] : params.getBytes(StandardCharsets.UTF_8);
        this.len = body.length;
    }

    /**
     * Reads the header of a reply; the body, if len is above zero, is read after it.
     */
    public static CmdEntity parseToCmdHeader(byte[] header) {
        ByteBuffer buffer = ByteBuffer.wrap(header, 0, HEADER_LEN).order(ByteOrder.LITTLE_ENDIAN);
        CmdEntity entity = new CmdEntity();
        entity.type = buffer.getInt();
        entity.id = buffer.getInt();
        entity.len = buffer.getInt();
        return entity;
    }

    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LEN + len).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(type).putInt(id).putInt(len).putInt(0);
        if (body != null) {
            buffer.put(body, 0, len);
        }
        return buffer.array();
    }

    /**
     * The JSON body of a reply, or null when the body is absent or not a JSON object.
     */
    public CmdRespondBody getCmdRespondBody() {
        if (body == null || body.length == 0 || body[0] != '{') {
            return null;
        }
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8), CmdRespondBody.class);
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getLen() {
        return len;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * The result carried in a reply's JSON body.
     */
    public static class CmdRespondBody {
        public int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}

package app.device.lock.util;

import com.evririo.aqara.device.lock.utils.TlvEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @PackageName app.device.lock.util
 */
public final class TlvParser {
    /**
     * @param bytes
     * 解析TLV命令
     */
    @NotNull
    public static final List<TlvEntity> parseTlvs(@Nullable byte[] bytes,int i) {
        // The parser never returns null. On null input, short input or a parse error, the caller
        // gets whatever list has been built so far.
        List<TlvEntity> list = new ArrayList();
        if(bytes != null){
            try{
                // Input of 3 bytes or fewer yields an empty list, whatever the start offset i is.
                if(bytes.length > 3){
                    int _i = i;

                 // Each record is a 2-byte tag, a 1-byte length l, then l data bytes. For example,
                 // {0x01,0x20,0x02,0xAA,0xBB} parsed from i=0 gives tag 01 20, length 2 and data
                 // AA BB, and the next record would start at index 5.
                 while (_i < bytes.length){
                     byte[] t ;
                     byte l;
                     byte[] d;
                     t = ArraysKt.copyOfRange(bytes,_i,_i + 2);
                     // l is a signed byte, so a length byte above 0x7F reads as negative.
                     // It is therefore masked to 0-255 wherever it is used as a length.
                     l = bytes[_i + 2];
                     // If a record claims more bytes than remain in the array, copyOfRange throws.
                     // Entries parsed before that point are kept.
                     d = ArraysKt.copyOfRange(bytes,_i + 3,(_i + 3) + (l & 0xFF));
                     list.add(new TlvEntity(t, l, d));
                     _i += ((l & 0xFF) + 3);
                 }
                }
            }catch (Exception e){
                // Parsing failures are only printed. The records collected before the failure are
                // still returned.
                e.printStackTrace();
            }
        }
        return list;
    }
}

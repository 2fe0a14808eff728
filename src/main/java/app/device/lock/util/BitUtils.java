/*
 * Static helpers read, set, clear and flip one bit of a byte, with index 0 as the lowest bit, and
 * render a byte as text; printBitDemo runs them on 11, binary 00001011.
 */
package app.device.lock.util;

public final class BitUtils {

    /**
     * 打印对 11 做各种位运算的示例结果
     */
    public static void printBitDemo(String[] args) {
        // Prints bits 7 down to 0 of 11 as 0,0,0,0,1,0,1,1; the byte counter ends the loop by
        // dropping to -1.
        for (byte i = 7; i >= 0; i--) {
            System.out.println(TAG + getBit((byte)11, i));
        }

        // This line and the next both print BitUtils75, since bit 6 of 11 is clear and 11 | 64
        // equals 11 ^ 64.
        System.out.println(TAG + setBit((byte)11, 6, (byte)1));
        System.out.println(TAG + toggleBit((byte)11, 6));
        System.out.println(TAG  + isBitSet((byte)11, 6));

        for (byte i = 0; i < 8; i++) {
            if (isBitSet((byte) 11, i)) {
                System.out.println(TAG + i);
            }
        }
        System.out.println(TAG  + toBitString((byte) 0));

    }

    /**
     * u can't instantiate me...
     */
    public BitUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    private static final String TAG = "BitUtils";
    /*
     *
     * 功能描述: <br>
     * 〈byte 转 String〉
     *
     */
    public static String toBitString(byte  src) {
        StringBuffer sb = new StringBuffer();
        // Bits 0 to 7 are emitted, lowest first, so 11 gives "11010000".
        for(int i=0 ; i < 8 ;i++)
        {
            sb.append(""+((src >>i) & 1));
        }
        return sb.toString();

    }

    /**
     * 设置指定index位的值
     */
    public static byte setBit(final byte src,final int index,final byte value)
    {
        byte mask = (byte) (1<<index);
        // Any value above zero sets the bit, while zero or a negative value clears it, so
        // setBit(11, 1, 0) gives 9.
        if(value>0)
        {
            return (byte) (src |mask);
        }
        else
        {
            return (byte) (src& ~mask);
        }
    }

    /**
     * 判断是否为1
     */
    public static boolean isBitSet(final byte src,final int index)
    {
        int old=src;  //要转为int类型，可以增加解释空间
        // The byte is sign-extended, so a negative byte reads as set at every index from 7 to 31.
        return ((old>>>index)&1)==1;
    }

    /**
     * 获取指定index的bit值
     */
    public  static byte getBit(final byte src,final int index){
        return (byte) ((src >> index) & 1);
    }

    /**
     * 获取指定位的值
     */
    public static int getBitValue(final byte src, final int index) {
        return (src >> index) & 0x01;
    }

    /**
     * 翻转指定index的值
     */
    public static byte toggleBit(final byte src,final int index)
    {
        // At index 7 the mask is -128, so the sign flips: toggleBit(11, 7) gives -117.
        return (byte) (src ^ (byte)(1<<index));
    }
}

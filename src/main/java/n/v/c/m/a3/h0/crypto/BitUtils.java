/*
 * Static helpers that read, set, clear and flip single bits of a byte, and render bytes as strings
 * of '0' and '1' with the highest bit first. Positions count from 0 for the lowest bit to 7 for
 * the highest. main is a console demo on the value 11.
 */
package n.v.c.m.a3.h0.crypto;

/**
 * 描述： Bit位工具类
 */
public final class BitUtils {
    /**
     * Public but always throws, so the class can only be used through its static methods.
     */
    public BitUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * byte 转 8位的2进制字符串 (高位在前)
     *
     * @param b byte
     */
    public static String toBinaryString(byte b) {
        // Shifts right by 7 down to 0 and masks each result, so 11 gives 00001011 and a negative
        // byte still yields exactly eight digits.
        StringBuffer sb = new StringBuffer();
        for (int i = 7; i >= 0; i--) {
            sb.append("" + (b >> i & 0x01));
        }
        return sb.toString();
    }

    public static String toBinaryString(byte[] bytes) {
        // Concatenates eight digits per byte in array order; an empty array gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            for (int j = 7; j >= 0; j--) {
                sb.append("" + (bytes[i] >> j & 0x01));
            }
        }
        return sb.toString();
    }

    /**
     * 设置1个字节指定的位为0或1
     *
     * @param value    传入的字节
     * @param position 需要更改的二进制position(0-7)
     * @param toBit    更改后的值
     * @return 处理好的字节
     */
    public static byte setBit(byte value, int position, byte toBit) {
        //toBit(一个字节) 1 | toBit 0 00000001
        byte block = (byte) (1 << position);
        // Any toBit above zero sets the bit, and zero or a negative value clears it; setBit(11, 6,
        // 1) gives 75 (01001011).
        return toBit > 0 ? (byte) (value | block) : (byte) (value & ~block);
    }

    //获取二进制指定位的值
    public static byte getBit(byte value, int position) {
        //往右移动position位
        return (byte) (value >> position & 0x01);
    }

    //获取二进制指定位的值
    public static int getBitValue(byte value, int position) {
        //往右移动position位
        return (value >> position & 0x01);
    }

    //二进制指定位取反
    public static byte flipBit(byte value, int position) {
        // For position 7 the mask casts to -128, so the XOR flips the sign bit; flipBit(11, 6)
        // gives 75.
        return (byte) (value ^ (byte) (1 << position));
    }

    //判断二进制指定位的值是否为1
    public static boolean isBitSet(byte value, int position) {
        //无符号右移position位
        return ((byte) (value >>> position) & 0x01) == 1;
    }

    /**
     * Prints the bits of 11 from high to low, then the results 75, 75 and false, then the set
     * positions 0, 1 and 3, then 00000000.
     */
    public static void main(String[] args) {
        for (byte i = 7; i >= 0; i--) {
            System.out.println("BitUtils" + getBit((byte) 11, i));
        }
        System.out.println("BitUtils" + setBit((byte) 11, 6, (byte) 1));
        System.out.println("BitUtils" + flipBit((byte) 11, 6));
        System.out.println("BitUtils" + isBitSet((byte) 11, 6));
        for (byte i = 0; i < 8; i++) {
            if (isBitSet((byte) 11, i)) {
                System.out.println("BitUtils" + i);
            }
        }
        System.out.println("BitUtils" + toBinaryString((byte) 0));
    }
}

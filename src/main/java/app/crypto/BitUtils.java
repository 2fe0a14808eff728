package app.crypto;

public final class BitUtils {

    /**
     * Holds only static helpers, so the constructor always throws.
     */
    public BitUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将byte转换为二进制字符串
     */
    public static String byteToBinaryString(byte byteValue) {
        StringBuffer sb = new StringBuffer();
        // Bits are written from the most significant bit down, e.g. 11 becomes "00001011".
        for (int i = 7; i >= 0; i--) {
            sb.append("" + ((byteValue >> i) & 0x01));
        }
        return sb.toString();
    }

    /**
     * 将byte[]转换为二进制字符串
     */
    public static String bytesToBinaryString(byte[] byteValues) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteValues.length; i++) {
            for (int j = 7; j >= 0; j--) {
                sb.append("" + ((byteValues[i] >> j) & 0x01));
            }
        }
        return sb.toString();
    }

    /**
     * Prints the bits of 11 and the results of setting, flipping and testing bit 6.
     */
    public static void printDemo(String[] args) {

        int byteLength = 8;
        for (byte ii = 7; ii >= 0; ii--) {
            System.out.println("BitUtils"+getBit((byte) 11, ii));
        }

        System.out.println("BitUtils"+setBit((byte) 11, 6, (byte) 1));
        System.out.println("BitUtils"+flipBit((byte) 11, 6));
        System.out.println("BitUtils"+isBitSet((byte) 11, 6));

        for (byte ii = 0; ii < byteLength; ii++) {
            if (isBitSet((byte) 11, ii)) {
                System.out.println("BitUtils"+ii);
            }
        }

        System.out.println("BitUtils"+byteToBinaryString((byte) 0));
    }


    /**
     * 按位操作设置byte的某一位的bit
     *
     * @param original byte
     * @param bitIndex start at 0
     * @param value    0 or 1
     * @return the modified byte
     */
    public static byte setBit(byte original, int bitIndex, byte value) {
        // bitIndex is counted from the least significant bit and should be in the range 0 to 7.
        byte bitMask = (byte) (1 << bitIndex);

        // Any positive value sets the bit; zero or a negative value clears it.
        if (value > 0) return (byte) (original | bitMask);
        else return (byte) (original & ~bitMask);
    }

    /**
     * Check if a bit is a 1.
     *
     * @param original byte
     * @param bitIndex start at 0
     * @return true if bit is set
     */
    public static boolean isBitSet(byte original, int bitIndex) {
        // The byte is sign-extended before the shift, but for indexes 0 to 7 the lowest bit still
        // holds the requested bit.
        return ((byte) (original >>> bitIndex) & 0x01) == 0x01;
    }

    /**
     * 取byte的某一位的bit
     *
     * @param original byte
     * @param bitIndex start at 0
     * @return the bit value
     */
    public static byte getBit(byte original, int bitIndex) {
        return (byte) ((original >> bitIndex) & 0x01);
    }

    /**
     * 取byte的某一位的bit
     *
     * @param original byte
     * @param bitIndex start at 0
     * @return the bit value
     */
    public static int getBitValue(byte original, int bitIndex) {
        // Same as getBit but returns an int, which avoids a cast at call sites.
        return (original >> bitIndex) & 0x01;
    }

    /**
     * 按位操作将byte的某一位的bit取反
     *
     * @param original byte
     * @param bitIndex start at 0
     * @return the modified byte
     */
    public static byte flipBit(byte original, int bitIndex) {
        byte bitMask = (byte) (1 << bitIndex);
        return (byte) (original ^ bitMask);
    }

}

package app.device.flags;

/**
 * bit位标志，每个值占一位
 * 原理 x × 2^(y-1)  2^(y-1)使用左位移 即 x << (y-1)
 */
public interface ItemFlags {
    /**
     * Each flag occupies its own bit, so flags combine with | and are tested with &. For example,
     * FLAG_2 | FLAG_8 is 10.
     */
    int FLAG_1  = 1; //0b00000001   // 1 << 0 (1 * 2^0)
    int FLAG_2  = 2; //0b00000010   // 1 << 1 (1 * 2^1)
    int FLAG_4  = 4; //0b00000100   // 1 << 2 (1 * 2^2)
    int FLAG_8  = 8; //0b00001000   // 1 << 3 (1 * 2^3)
    int FLAG_16 = 16;//0b00010000   // 1 << 4 (1 * 2^4)
}

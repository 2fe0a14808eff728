// Stand-in for com.uuzuche.lib_zxing.decoding.DecodeFormatManager of the android-zxingLibrary
// (lib_zxing), which no registry serves: the barcode format groups, from ZXing's BarcodeFormat.
package com.uuzuche.lib_zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public final class DecodeFormatManager {

    public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>();
    public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>();
    public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>();

    static {
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_14);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    private DecodeFormatManager() {
    }
}

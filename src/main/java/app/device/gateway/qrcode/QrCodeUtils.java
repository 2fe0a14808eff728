/*
 * Decodes barcodes from image files and draws QR codes with an optional centred logo, both through
 * ZXing, and also maps single bytes to two-byte codes through a fixed table. scanQrFromFile chains
 * the bitmap helpers: it sample-decodes the file, shrinks it with shrinkBitmap to roughly 400×400
 * pixels of area, and flattens it onto a white bitmap from createWhiteBitmap using overlayBitmap
 * before decoding. Results go to the callback rather than being returned. createQrCodeBitmap sizes
 * the logo with scaleLogoBitmap and writes it into the centre of the code's pixel array.
 * encodeToGbk calls toGbkCode once per byte of the string.
 */
package app.device.gateway.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Vector;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;

/**
 * @description: 二维码工具类
 */
public class QrCodeUtils {

    /**
     * 创建白色背景bitmap.
     *
     * @param width 宽度.
     * @param height 高度.
     * @return 白色背景bitmap.
     */
    public static Bitmap createWhiteBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The opaque white fill serves as the background in scanQrFromFile, so transparent pixels
        // of a scanned image binarize as light rather than dark.
        bitmap.eraseColor(Color.parseColor("#ffffff"));
        return bitmap;
    }

    /**
     * 将bitmap2重叠至bitmap1.
     *
     * @param bitmap1 被重叠的bitmap.
     * @param bitmap2 重叠的bitmap.
     * @param point bitmap2的对齐坐标.
     * @return 重叠后的bitmap.
     */
    public static Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2, PointF point) {
        if (bitmap1 == null || bitmap2 == null || point == null) {
            return null;
        }

        // The result takes bitmap1's size, so any part of bitmap2 beyond those bounds is clipped.
        // ARGB_4444 uses half the memory of ARGB_8888 at lower colour precision.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Drawing order matters: bitmap1 is the base and bitmap2 is painted over it.
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, point.x, point.y, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 识别相冊的二维码
     *
     * @param path 图片路径.
     * @param callback 识别结果回调.
     */
    public static void scanQrFromFile(final String path, final CodeUtils.AnalyzeCallback callback) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        option.inJustDecodeBounds = false;
        // The sample size comes from the height alone, truncated: a 1200-pixel-high image gives 3,
        // one 799 high gives 1, and anything under 400 gives 0, which is clamped to 1.
        int ss = (int) (option.outHeight / 400f);
        option.inSampleSize = ss > 0 ? ss : 1;
        // The result is null when the file is missing or can't be decoded as an image, and that is
        // reported as a failed analysis.
        Bitmap bitmap = BitmapFactory.decodeFile(path, option);
        if (bitmap == null) {
            callback.onAnalyzeFailed();
            return;
        }
        bitmap = shrinkBitmap(bitmap);
        // overlayBitmap returns null only for null inputs, so this check guards the flattened
        // ARGB_4444 copy.
        bitmap = overlayBitmap(createWhiteBitmap(bitmap.getWidth(), bitmap.getHeight()), bitmap, new PointF(0, 0));
        if (bitmap == null) {
            callback.onAnalyzeFailed();
            return;
        }
        // zxing解码
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Result r = null;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        // The reader is limited to 1D, QR and Data Matrix formats, and TRY_HARDER spends more time
        // looking for a code.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
        try {
            LuminanceSource source = new BitmapLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState reuses the hints set above. When no code is found it throws, the
            // exception is caught below, r stays null, and the failure callback runs.
            r = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (r != null){
            if (callback != null) {
                // The bitmap passed back is the shrunk, flattened copy, not the file at full size.
                callback.onAnalyzeSuccess(bitmap, r.getText());
            }
        }else {
            if (callback != null) {
                callback.onAnalyzeFailed();
            }
        }
    }

    /**
     * 缩小bitmap.
     * @param bitmap 被缩小的bitmap.
     * @return 缩小后的bitmap.
     */
    public static Bitmap shrinkBitmap(Bitmap bitmap) {
        // The scale is the integer ratio of the pixel area to 160000. For a 1600×1200 image that
        // is 1920000/160000 = 12, so each side is multiplied by 1/√12 ≈ 0.289, giving about
        // 462×346. Because of integer division, an area below twice 400² gives a scale of 1 and
        // the bitmap is returned unchanged.
        int scale = (bitmap.getWidth()*bitmap.getHeight()) / (400*400); //缩放系数
        if (scale <= 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float)(1f/Math.sqrt((float)scale)),
                (float)(1f/Math.sqrt((float)scale)));
        // With filter set to true this makes a smoothly scaled copy. The input bitmap is neither
        // changed nor recycled.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 根据内容生成二维码
     */
    public static Bitmap createQrCodeBitmap(String content, int widthPix, int heightPix, Bitmap logoBitmap) {
        try {
            // Null or empty content yields null, not an exception.
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            // 缩放logo
            logoBitmap = scaleLogoBitmap(logoBitmap, widthPix, heightPix);

            // logo坐标
            int logoLeft = widthPix / 2;
            int logoTop = heightPix / 2;
            int logoWidth = 0;
            int logoHeight = 0;
            if (logoBitmap != null) {
                logoWidth = logoBitmap.getWidth();
                logoHeight = logoBitmap.getHeight();
                // This centres the logo using integer division. For example, a 400-pixel code with
                // an 80-pixel logo gives a left edge of 160.
                logoLeft = (widthPix - logoWidth) / 2;
                logoTop = (heightPix - logoHeight) / 2;
            }

            // 配置参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // Level M adds redundancy, so the code can still be read while the logo covers the
            // centre. The logo is at most a fifth of each side, which is 1/25 of the area.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M); //设置二维码纠错级别
            // With a margin of 0 the modules fill the requested size and no quiet zone is added.
            hst.put(EncodeHintType.MARGIN, 0); //设置空白边距

            // 生成二维码矩阵信息
            QRCodeWriter writer = new QRCodeWriter();
            // If the content doesn't fit in a QR code, a WriterException is thrown, and the catch
            // below turns it into a null return.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // 生成二维码
            int[] pixels = new int[widthPix * heightPix]; //像素
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (x >= logoLeft && x < (logoLeft + logoWidth)
                            && y >= logoTop && y < (logoTop + logoHeight)) {
                        //绘制Logo
                        int pixel = logoBitmap.getPixel(x - logoLeft, y - logoTop);
                        // A pixel value of 0 means fully transparent. Such logo pixels fall back
                        // to the code's black or white module, so a transparent logo background
                        // lets the code show through. Any other logo pixel, including a partly
                        // transparent one, is copied unchanged.
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        // The row-major index y*widthPix+x matches the stride of widthPix given to
                        // setPixels.
                        pixels[y * widthPix + x] = pixel;
                    } else {
                        //绘制二维码
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }

            // 生成Bitmap
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 缩放logo
    public static Bitmap scaleLogoBitmap(Bitmap logoBitmap, int widthPix, int heightPix) {
        if (logoBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The factor makes the logo fit within a fifth of each dimension and keeps its aspect
        // ratio. For a 400×400 code and a 200×100 logo it is min(80/200, 80/100) = 0.4, giving
        // 80×40. Smaller logos are scaled up.
        float scaleFactor = Math.min(widthPix * 1.0f / 5 / logoBitmap.getWidth(),
                heightPix * 1.0f / 5 / logoBitmap.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(logoBitmap, 0, 0,
                logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);
    }

    /**
     * 将ascii码转换成gbk.
     *
     * @param ascii ascii码.
     * @return 返回值有两个，第一个为true说明当前transfor为空，可以任意设置gbk码
     *         如果第一个返回false，第二个返回gbk码
     */
    public static Pair<Boolean, Integer> toGbkCode(byte ascii) {
        // Each row holds an inclusive lower and upper bound on the signed byte (-128..127), a high
        // byte or -1, and a low addend.
        int[][] transfor = new int[][]{
                {-128, -48, '!', 0xa4},
                {-47, 32, '"', (int)'S'},
                {33, 35, -1, 0},
                {0x7F, 0x7F, 0x23, -91}
        };
        for (int i = 0; i < transfor.length; i++) {
            // The first row whose range contains the byte wins, so row order decides the outcome
            // for any overlap.
            if (transfor[i][0] <= ascii && transfor[i][1] >= ascii) {
                // -1 表示高位直接取原始字节
                int high = transfor[i][2] != -1 ? transfor[i][2] : (int) ascii;
                int low = transfor[i][3];
                // The code is (high << 8) + low + ascii, and the addition can carry into the high
                // byte. The false flag marks a matched row.
                return new Pair<>(false, (high << 8) + low + ascii);
            }
        }
        // The flag is true only when no row's range contains the byte, and the code is then -1.
        return new Pair<>(true, -1);
    }

    /**
     * 将一个包含ascii码的字符串转换为一个包含gbk码的字符串.
     *
     * @param originalStr 原始字符串.
     * @return 包含gbk码的字符.
     */
    public static String encodeToGbk(String originalStr) {
        // getBytes uses the platform default charset, so a non-ASCII character becomes several
        // signed bytes, each mapped on its own. A null string throws here.
        byte[] b = originalStr.getBytes();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            Pair<Boolean, Integer> gbkCode = toGbkCode(b[i]);
            int gbk = gbkCode.second;
            if (gbkCode.first) {
                str.append((char)('\u00a2' - b[i]));
            } else {
                // A matched code is split into its high and low bytes, and each is appended as a
                // char in the range 0–255.
                str.append((char)(((gbk) & 0xFF00) >> 8));
                str.append((char)((gbk) & 0x00FF));
            }
        }
        return str.toString();
    }
}

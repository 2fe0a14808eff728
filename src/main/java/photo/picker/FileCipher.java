/*
 * Encrypts and decrypts whole files with AES/ECB/PKCS5Padding, streaming through a 1 KB buffer. An
 * optional plain label is written before the ciphertext on encryption and skipped by its character
 * count on decryption, so both calls need the same label and key string. Each returns the output
 * File on success. On any exception it deletes the partly written output and returns null.
 */
package photo.picker;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.IoUtils;

/**
 * 文件加密工具类
 */
public class FileCipher {
    public static final int KEY_SIZE =16;
    public static final String EMPTY="";

    /**
     * 加密文件
     *
     * @param label        文件加的标签(头标签)
     */
    public static File encryptFile(File file,String outputPath, String cipherString, String label){
        CipherInputStream cin = null;
        OutputStream out = null;
        InputStream in = null;
        File outputFile = null;
        try{
            in = new FileInputStream(file);
            outputFile=new File(outputPath);
            out = new FileOutputStream(outputFile);
            Cipher c = createCipher(cipherString, Cipher.ENCRYPT_MODE);
            cin = new CipherInputStream(in, c);
            byte[] b = new byte[1024];
            if(!TextUtils.isEmpty(label)){
                out.write(label.getBytes(), 0, label.length());
            }
            int numberOfBytedRead;
            while ((numberOfBytedRead = cin.read(b)) != -1) {
                out.write(b, 0, numberOfBytedRead);
                out.flush();
            }
        }catch (Exception e){
            e.printStackTrace();
            // out is non-null only after the output file was opened, so deletion is tried only for
            // a file this call created or truncated.
            if (out != null) {
                outputFile.delete();
            }
            outputFile = null;
        }finally {
            IoUtils.closeQuietly(cin);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
        return outputFile;
    }

    /**
     * 解密文件
     *
     * @param label        文件加的标签（头标签）
     */
    public static File decryptFile(String inputPath,String outputPath, String cipherString,String label){
        CipherOutputStream out = null;
        InputStream in = null;
        OutputStream fos = null;
        File outputFile=null;
        try{
            in = new FileInputStream(inputPath);
            //跳过头文件长度
            if(!TextUtils.isEmpty(label)){
                in.skip(label.length());
            }
            outputFile=new File(outputPath);
            fos = new FileOutputStream(outputFile);
            Cipher c = createCipher(cipherString, Cipher.DECRYPT_MODE);
            out = new CipherOutputStream(fos, c);
            byte[] b = new byte[1024];
            int numberOfBytedRead;
            while ((numberOfBytedRead = in.read(b)) != -1) {
                out.write(b, 0, numberOfBytedRead);
            }
            // Closing here finishes the cipher, so the final padded block is written before the
            // file is returned. The close in finally then repeats it.
            out.close();

        }catch (Exception e){
            e.printStackTrace();
            if (fos != null) {
                outputFile.delete();
            }
            outputFile = null;
        }finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(in);
        }
        return outputFile;
    }

    /**
     * 创建Cipher
     */
    public static Cipher createCipher(String key, int mode) {
        Cipher c = null;
        try {
            // The key string is padded with "0" characters to 16 and converted to bytes. A key
            // longer than 16 characters is kept whole. Any byte length AES rejects makes init
            // fail, which is rethrown as IllegalStateException.
            byte[] nKeyByte = padToLength(key, KEY_SIZE, "0").getBytes();
            SecretKeySpec spec = new SecretKeySpec(nKeyByte, "AES");
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, spec);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return c;
    }

    /**
     * 用一个pad字段字符串来填充newValue，直到它的size是limit（如果newValue的size已经超过了就不扩充了）
     */
    public static String padToLength(String newValue, int limit, String padWith) {
        // Whole copies of padWith are appended, so the result can overshoot: "abc" with limit 4
        // and "xy" gives "abcxy". "abc" with 16 and "0" gives "abc" followed by thirteen zeros.
        int l = newValue.length();
        // 空的填充串不会增加长度，避免死循环
        if (l < limit && !"".equals(padWith)) {
            for (; l < limit; l = newValue.length()) {
                newValue = new StringBuffer().append(newValue).append(padWith).toString();
            }
        }
        return newValue;
    }
}

/*
 * Keeps the state of one firmware transfer over BLE: the payload and command buffers, the chunk
 * size, the write and fragment progress, the retry and breakpoint flags, and a fragment callback.
 * initOTAParams runs an elliptic-curve key agreement with the remote side and fills remoteKey,
 * keyPair, sharedKey, secretKey, AesKey and expandedIv. It must therefore be called with the
 * remote's reply before any of those fields are read. All fields are public and mutable, with no
 * synchronisation.
 */
package com.evririo.aqara.device.lock.bean;

import android.util.Log;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;

import javax.crypto.SecretKey;

import app.device.lock.ble.ResultCallback;
import app.device.lock.util.OtaCrypto;

public class OTAEntity {

    public byte[] otaData;
    public byte[] headerCmd;
    public byte[] currentCmdPackage;
    public int cmd;
    public int mutSize = 20;
    public boolean retryFailed;
    public boolean isBreakpoint;
    public int currentOatStatus;
    public byte[] remoteKey;
    public KeyPair keyPair;
    public byte[] sharedKey;
    public SecretKey secretKey;
    public byte[] AesKey;
    public String remotePublicKey = "";
    public byte[] expandedIv;

    // 蓝牙写入的索引
    public int cutIndex = 0;
    // 当前升级的第几包
    public int currentFragmentIndex;
    public static final int MAX_FRAGMENT_COUNT = 4096;
    public ResultCallback fragmentCallback;
    public boolean isLastFragment;

    /**
     * 初始化OTA相关参数
     *
     * @param params 远端返回的数据，从第2字节起为33字节的公钥
     */
    public void initOTAParams(byte[] params) {
        Log.e("OTAEntity", "初始化OTAEntity public key:" + OtaCrypto.toHex(params));
        // params must be at least 35 bytes long: two leading bytes are skipped and 33 are copied.
        // A shorter array makes arraycopy throw IndexOutOfBoundsException.
        byte[] pubKeyRaw = new byte[33];
        System.arraycopy(params, 2, pubKeyRaw, 0, pubKeyRaw.length);
        // remotePublicKey keeps the hex text, and remoteKey holds the bytes decoded from that
        // text.
        remotePublicKey = OtaCrypto.toHex(pubKeyRaw);
        // 远端公钥
        remoteKey = OtaCrypto.fromHex(remotePublicKey);

        // 本地生成公私钥
        keyPair = OtaCrypto.generateKeyPair();
        PrivateKey ecPrivateKey = keyPair.getPrivate();
        // The cast needs the generated private key to be an EC key, or it throws
        // ClassCastException.
        ECPrivateKey ecPrivateKeyCompatible = (ECPrivateKey) ecPrivateKey;
        // 共享密钥
        sharedKey = OtaCrypto.computeSharedSecret(remoteKey, ecPrivateKeyCompatible.getS().toByteArray());

        // AES 密钥
        secretKey = OtaCrypto.deriveAesKey(sharedKey);
        // An existing AesKey array is reused and overwritten in place, so any holder of that
        // reference sees the new key. secretKey.getEncoded() must supply at least 16 bytes.
        if (AesKey == null) {
            AesKey = new byte[16];
        }
        // 取前16字节作为AES密钥
        System.arraycopy(secretKey.getEncoded(), 0, AesKey, 0, 16);

        // Depends on both sharedKey and secretKey, so it must follow the two steps above.
        expandedIv = OtaCrypto.generateVector(sharedKey, secretKey.getEncoded());
    }

    public byte[] getOtaData() {
        return otaData;
    }

    public void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }

    public byte[] getHeaderCmd() {
        return headerCmd;
    }

    public void setHeaderCmd(byte[] headerCmd) {
        this.headerCmd = headerCmd;
    }

    public byte[] getCurrentCmdPackage() {
        return currentCmdPackage;
    }

    public void setCurrentCmdPackage(byte[] currentCmdPackage) {
        this.currentCmdPackage = currentCmdPackage;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getMutSize() {
        return mutSize;
    }

    public void setMutSize(int mutSize) {
        this.mutSize = mutSize;
    }

    public int getCurrentOatStatus() {
        return currentOatStatus;
    }

    public void setCurrentOatStatus(int currentOatStatus) {
        this.currentOatStatus = currentOatStatus;
    }

    public byte[] getRemoteKey() {
        return remoteKey;
    }

    public void setRemoteKey(byte[] remoteKey) {
        this.remoteKey = remoteKey;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public String getRemotePublicKey() {
        return remotePublicKey;
    }

    public void setRemotePublicKey(String remotePublicKey) {
        this.remotePublicKey = remotePublicKey;
    }

    public byte[] getAesKey() {
        return AesKey;
    }

    public void setAesKey(byte[] aesKey) {
        AesKey = aesKey;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    public byte[] getExpandedIv() {
        return expandedIv;
    }

    public void setExpandedIv(byte[] expandedIv) {
        this.expandedIv = expandedIv;
    }


}

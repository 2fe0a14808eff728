package app.p2p.camera;

/**
 * P2P 认证参数
 * 存储 P2P 认证相关的密钥和签名信息
 */
public class P2pAuthParams {

    /**
     * 应用私钥
     */
    public byte[] appPrivateKey = new byte[32];

    /**
     * 应用公钥
     */
    public byte[] appPublicKey = new byte[32];

    /**
     * 设备公钥
     */
    public String devPublicKey = "";

    /**
     * 签名
     */
    public String sign = "";

    /**
     * 时间戳
     */
    public long time = 0;

    /**
     * 共享密钥
     */
    public byte[] sharedKey = null;

    /**
     * P2P ID
     */
    public String p2pId = "";

    /**
     * 设置应用私钥
     *
     * @param appPrivateKey 应用私钥
     */
    public void setAppPrivateKey(byte[] appPrivateKey) {
        // Keys default to 32-byte arrays. connectDevice passes them to FrameCrypto.setKey before
        // reading or encoding them.
        this.appPrivateKey = appPrivateKey;
    }

    /**
     * 获取应用私钥
     *
     * @return 应用私钥
     */
    public byte[] getAppPrivateKey() {
        return appPrivateKey;
    }

    /**
     * 获取应用公钥
     *
     * @return 应用公钥
     */
    public byte[] getAppPublicKey() {
        return appPublicKey;
    }

    /**
     * 获取设备公钥
     *
     * @return 设备公钥
     */
    public String getDevPublicKey() {
        return devPublicKey;
    }

    /**
     * 获取签名
     *
     * @return 签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取共享密钥
     *
     * @return 共享密钥
     */
    public byte[] getSharedKey() {
        // Null until connectDevice derives it after signing. readFrame passes this value to frame
        // decryption.
        return sharedKey;
    }

    /**
     * 设置时间戳
     *
     * @param time 时间戳
     */
    public void setTime(long time) {
        // Holds the "time" value from the sign response. sendAuth sends it back as a decimal
        // string.
        this.time = time;
    }

    /**
     * 设置应用公钥
     *
     * @param appPublicKey 应用公钥
     */
    public void setAppPublicKey(byte[] appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    /**
     * 设置设备公钥
     *
     * @param devPublicKey 设备公钥
     */
    public void setDevPublicKey(String devPublicKey) {
        // Kept in its encoded string form. It is decoded only when the shared key is derived.
        this.devPublicKey = devPublicKey;
    }

    /**
     * 设置共享密钥
     *
     * @param sharedKey 共享密钥
     */
    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    /**
     * 获取 P2P ID
     *
     * @return P2P ID
     */
    public String getP2pId() {
        return p2pId;
    }

    /**
     * 设置签名
     *
     * @param sign 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 设置 P2P ID
     *
     * @param p2pId P2P ID
     */
    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }
}

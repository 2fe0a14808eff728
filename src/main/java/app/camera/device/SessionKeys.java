/*
 * Holds one connection's key material as it is filled step by step: the 32-byte random and app
 * public-key buffers feed the cipher setup, the sign reply adds the sign, time and device public
 * key, and SignCallback adds the derived shared key and P2P id before storing the object on the
 * device controller, where readFrame reads the shared key.
 */
package app.camera.device;

public class SessionKeys {

    public byte[] random = new byte[32];
    public byte[] appPublicKey = new byte[32];
    public String devPublicKey = "";
    public String sign = "";
    public long time = 0L;
    public byte[] sharedKey = new byte[32];
    public String p2pId = "";

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public byte[] getRandom() {
        return random;
    }

    public byte[] getAppPublicKey() {
        return appPublicKey;
    }

    public String getDevPublicKey() {
        return devPublicKey;
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAppPublicKey(byte[] appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public void setDevPublicKey(String devPublicKey) {
        this.devPublicKey = devPublicKey;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }
}

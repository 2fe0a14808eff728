package app.p2p.camera;

import com.drabevan.module.p2p.entity.P2pConnectorRespond;

/**
 * P2P 连接异常
 * 封装 P2P 连接过程中的错误信息
 */
public class P2pConnectException extends RuntimeException {

    /**
     * P2P 连接响应信息
     */
    public P2pConnectorRespond connectorRespond;

    /**
     * 构造方法
     *
     * @param connectorRespond P2P 连接响应
     */
    public P2pConnectException(P2pConnectorRespond connectorRespond) {
        // The message comes from the respond object, so a null respond throws here.
        super(connectorRespond.getErrorMsg());
        this.connectorRespond = connectorRespond;
    }

    /**
     * 获取 P2P 连接响应信息
     *
     * @return P2P 连接响应
     */
    public P2pConnectorRespond getConnectorRespond() {
        return connectorRespond;
    }
}

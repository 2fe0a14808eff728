/*
 * Pairs a command entity with a result code; success comes from the device's response body when
 * present, else from the inherited check.
 */
package app.camera.device.frame;

import com.drabevan.module.p2p.entity.CmdEntity;

public class CmdResult extends ValidatedEntry<CmdEntity> {
    public CmdResult(int code) {
        this(null, code);
    }

    public CmdResult(CmdEntity data, int code) {
        super(data, code);
    }

    @Override
    public boolean isSuccess() {
        if (getData() != null && getData().getCmdRespondBody() != null) {
            // Zero or above passes, so a body code of 0 succeeds and -3 fails.
            return getData().getCmdRespondBody().getCode() >= 0;
        }
        return super.isSuccess();
    }
}

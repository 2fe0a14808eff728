package app.camera.p2p;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import org.junit.Test;

import io.reactivex.Single;

/**
 * The air conditioner's control ranges, as the remote function query answers them to a single.
 */
public class IntervalParamsCallbackTest {

    @Test
    public void aFailedQueryGivesAValueAndNoError() {
        Single.<ACIntervalParamsEntity>create(emitter ->
                        new IntervalParamsCallback(null, emitter).onFailed(-1, "no remote"))
                .test()
                .assertNoErrors()
                .assertValueCount(1);
    }
}

package curtain;

/**
 * Forwards the string result to the emitter.
 */
public class BitpartiteCurtainCallback implements app.main.core.common.callback.ResultCallback<String> {
    /**
     * Held but not used by this callback.
     */
    public final com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment;
    public final s.a.m0 callback;

    public BitpartiteCurtainCallback(com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment, s.a.m0 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * The failure code and message are kept together in ApiException2.
     */
    @Override
    public void onFailed(int i, String s) {
        callback.onError(new app.net.error.ApiException2(i, s));
    }

    /**
     * Unlike the device callback, the raw string result is what the emitter receives.
     */
    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}

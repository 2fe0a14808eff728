package app.device;

import io.reactivex.functions.Function;

/* Hands the result to the repository and passes it on unchanged. */
public final class ConsumeStringFunction implements Function {
    /**
     * The function holds no state, so one shared instance serves every stream.
     */
    public static final ConsumeStringFunction INSTANCE = new ConsumeStringFunction();

    private ConsumeStringFunction() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        String result = (String) o;
        // This runs before the return, so downstream operators see the value only after the
        // repository has consumed it.
        DeviceRepository.cacheSupportConfigUiList(result);
        return result;
    }
}

/*
 * A Kotlin function object with no arguments that resumes the held permission request by calling
 * execute on its RequestExecutor. When the executor is null, invoking it does nothing and still
 * returns Unit.
 */
package app.login.permission;

import com.yanzhenjie.permission.RequestExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExecuteCallback extends Lambda<Unit> implements Function0<Unit> {
    public final RequestExecutor $executor;

    public ExecuteCallback(RequestExecutor requestExecutor) {
        // super(0) gives the Lambda an arity of zero arguments, matching Function0.
        super(0);
        this.$executor = requestExecutor;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        executeRequest();
        return Unit.INSTANCE;
    }

    public final void executeRequest() {
        RequestExecutor requestExecutor = this.$executor;
        if (requestExecutor != null) {
            requestExecutor.execute();
        }
    }
}

package app.crypto;

import android.util.Log;

import com.drabevan.external.http.exception.ApiException;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002:\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u0082\u0001\u0003\u0007\b\t\u00a8\u0006\n", d2 = {"Lcom/evririo/aqara/utils/UiState;", "T", "", "()V", "Error", "Next", "Start", "Lcom/evririo/aqara/utils/UiState$Start;", "Lcom/evririo/aqara/utils/UiState$Error;", "Lcom/evririo/aqara/utils/UiState$Next;", "module-device-join-config_debug"}, k = 1, mv = {1, 1, 15})
public abstract class UiState<T> {

    public static final class Next<T> extends UiState<T> {
        public final T value;

        public Next(T value) {
            super(null);
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }

    public static final class Error<T> extends UiState<T> {
        @Nullable
        public final ApiException exception;

        public Error() {
            this(null, 1, null);
        }

        public Error(@Nullable ApiException exception) {
            super(null);
            this.exception = exception;
            Log.w("【UiState】", exception);
        }

        @Nullable
        public final ApiException getException() {
            return this.exception;
        }

        public Error(ApiException exception, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : exception);
        }
    }

    public static final class Start<T> extends UiState<T> {
        public Start() {
            super(null);
        }
    }

    public UiState() {
    }

    public UiState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}

/*
 * Runs four independent one-shot timers on RxJava (execute, push, query and dismiss), each with
 * its own disposable and emitter field, and calls back on the Android main thread when a timer
 * fires. A start method cancels that timer's earlier run and builds an Observable whose create
 * callback stores the emitter in a field. It then subscribes a finish consumer and an error
 * consumer and pushes one item, which comes out waitTimeOut seconds later. The matching stop
 * method disposes the subscription so the callback does not run, and stopAllDelay stops all four.
 * Timeouts are fixed at construction; the no-argument constructor uses 5 and 3.
 */
package app.ifttt.scene.ui;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DelayTimerManager {
    /**
     * Set at construction (3 by default) and read through getDisTimeOut.
     */
    public final long disTimeOut;
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int DELAY_DISMISS = 0;
    public static final int DELAY_EXECUTE = 1;
    public static final int DELAY_PUSH = 2;
    public static final int DELAY_QUERY = 3;
    public static final int DELAY_ALL = 4;
    /**
     * Each is null until its start method first runs; every later start disposes the old
     * subscription before storing the new one here.
     */
    public Disposable executeDisposable;
    public Disposable pushDisposable;
    public Disposable queryDisposable;
    public Disposable dismissDisposable;
    /**
     * Each is written inside its create callback during subscribe; the start method reads it right
     * afterwards to push the single item that begins the delay.
     */
    public ObservableEmitter<Integer> executeEmitter;
    public ObservableEmitter<Integer> pushEmitter;
    public ObservableEmitter<Integer> queryEmitter;
    public ObservableEmitter<Integer> dismissEmitter;
    /**
     * Every start method uses this value as the delay, in seconds; the default is 5.
     */
    public final long waitTimeOut;

    public final long getDisTimeOut() {
        return this.disTimeOut;
    }

    public final long getWaitTimeOut() {
        return this.waitTimeOut;
    }

    /**
     * finishAction runs on the main thread waitTimeOut seconds after this call unless
     * stopExecuteDelay or another startExecuteDelay disposes the subscription first; block
     * receives any error the stream delivers.
     */
    public final void startExecuteDelay(@NotNull Function0<Unit> finishAction, @NotNull Function1<? super Throwable, Unit> block) {
        // Starting again disposes the earlier timer first, so only one finish runs.
        this.stopExecuteDelay();
        // delay holds the item back by waitTimeOut seconds, and observeOn then moves it to the
        // main thread. onTerminateDetach drops the links between stages once the chain ends or is
        // disposed, so the consumers and their callbacks are not kept reachable through it
        // afterwards.
        this.executeDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<Integer> emitter) {
                // Observable.create runs this callback inside subscribe, before subscribe returns,
                // because no subscribeOn is applied; that is why the field is already set when the
                // start method reads it below.
                DelayTimerManager.access$setExecuteEmitter$p(DelayTimerManager.this, emitter);
            }
        }).onTerminateDetach().delay(this.getWaitTimeOut(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ExecuteDelayFinish(finishAction),
                new ExecuteDelayError(block));

        // The emitter is set on subscribe; one item starts the delay.
        ObservableEmitter emitter = this.executeEmitter;
        // This is null only if the callback did not run during subscribe; in that case no item is
        // sent and finishAction never runs.
        if (emitter != null) {
            // The finish consumer ignores the value 0; only the item's arrival matters.
            emitter.onNext(0);
        }
    }

    /**
     * Same scheme as startExecuteDelay but with its own disposable and emitter, so a push timer
     * runs independently of the other three.
     */
    public final void startPushDelay(@NotNull Function0<Unit> finishAction, @NotNull Function1<? super Throwable, Unit> block) {
        this.stopPushDelay();
        this.pushDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<Integer> emitter) {
                DelayTimerManager.access$setPushEmitter$p(DelayTimerManager.this, emitter);
            }
        }).onTerminateDetach().delay(this.getWaitTimeOut(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new PushDelayFinish(finishAction),
                new PushDelayError(block));

        ObservableEmitter emitter = this.pushEmitter;
        if (emitter != null) {
            emitter.onNext(0);
        }
    }

    /**
     * Same scheme as startExecuteDelay, using the query disposable and emitter.
     */
    public final void startQueryDelay(@NotNull Function0<Unit> finishAction, @NotNull Function1<? super Throwable, Unit> block) {
        this.stopQueryDelay();
        this.queryDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<Integer> emitter) {
                DelayTimerManager.access$setQueryEmitter$p(DelayTimerManager.this, emitter);
            }
        }).onTerminateDetach().delay(this.getWaitTimeOut(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new QueryDelayFinish(finishAction),
                new QueryDelayError(block));

        ObservableEmitter emitter = this.queryEmitter;
        if (emitter != null) {
            emitter.onNext(0);
        }
    }

    /**
     * Same scheme as startExecuteDelay, using the dismiss disposable and emitter; its delay is
     * also waitTimeOut.
     */
    public final void startDismissDelay(@NotNull Function0<Unit> finishAction, @NotNull Function1<? super Throwable, Unit> block) {
        this.stopDismissDelay();
        this.dismissDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<Integer> emitter) {
                DelayTimerManager.access$setDismissEmitter$p(DelayTimerManager.this, emitter);
            }
        }).onTerminateDetach().delay(this.getWaitTimeOut(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new DismissDelayFinish(finishAction),
                new DismissDelayError(block));

        ObservableEmitter emitter = this.dismissEmitter;
        if (emitter != null) {
            emitter.onNext(0);
        }
    }

    /**
     * Does nothing if the timer was never started or is already disposed. Otherwise disposing
     * drops the pending delayed item, so finishAction is not called.
     */
    public final void stopExecuteDelay() {
        Disposable disposable = this.executeDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void stopPushDelay() {
        Disposable disposable = this.pushDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void stopQueryDelay() {
        Disposable disposable = this.queryDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void stopDismissDelay() {
        Disposable disposable = this.dismissDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Order does not matter, because each stop touches only its own disposable.
     */
    public final void stopAllDelay() {
        this.stopExecuteDelay();
        this.stopPushDelay();
        this.stopQueryDelay();
        this.stopDismissDelay();
    }

    /**
     * Neither value is checked; every start method reads waitTimeOut as seconds.
     */
    public DelayTimerManager(long waitTimeOut, long disTimeOut) {
        this.waitTimeOut = waitTimeOut;
        this.disTimeOut = disTimeOut;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public DelayTimerManager(long waitTimeOut, long disTimeOut, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 sets both bits, giving waitTimeOut 5 and disTimeOut 3 whatever was
        // passed, while mask 1 keeps the given disTimeOut.
        this((mask & 1) != 0 ? 5L : waitTimeOut, (mask & 2) != 0 ? 3L : disTimeOut);
    }

    public DelayTimerManager() {
        // Mask 3 asks for both defaults, so this is the same as DelayTimerManager(5, 3).
        this(0L, 0L, 3, (DefaultConstructorMarker) null);
    }

    /**
     * Static accessors for the emitter fields; the create callbacks store each new emitter through
     * the setters.
     */
    public static final ObservableEmitter access$getExecuteEmitter$p(DelayTimerManager $this) {
        return $this.executeEmitter;
    }

    public static final void access$setExecuteEmitter$p(DelayTimerManager $this, ObservableEmitter emitter) {
        $this.executeEmitter = emitter;
    }

    public static final ObservableEmitter access$getPushEmitter$p(DelayTimerManager $this) {
        return $this.pushEmitter;
    }

    public static final void access$setPushEmitter$p(DelayTimerManager $this, ObservableEmitter emitter) {
        $this.pushEmitter = emitter;
    }

    public static final ObservableEmitter access$getQueryEmitter$p(DelayTimerManager $this) {
        return $this.queryEmitter;
    }

    public static final void access$setQueryEmitter$p(DelayTimerManager $this, ObservableEmitter emitter) {
        $this.queryEmitter = emitter;
    }

    public static final ObservableEmitter access$getDismissEmitter$p(DelayTimerManager $this) {
        return $this.dismissEmitter;
    }

    public static final void access$setDismissEmitter$p(DelayTimerManager $this, ObservableEmitter emitter) {
        $this.dismissEmitter = emitter;
    }

    /**
     * Holds no members; its marker constructor simply delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

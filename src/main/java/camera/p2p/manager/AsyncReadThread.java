/*
 * A reader for one session channel, built from two workers that hand off through bufferedCount.
 * ReadWorker polls the channel only while no chunk is pending. It sizes a buffer from checkBuffer,
 * reads into it, passes the bytes to the delegate and increments the count. CallbackWorker
 * notifies the callbacks with the delegate while the count is positive and then decrements it. The
 * read therefore pauses until each chunk has been dispatched. start builds fresh workers, so a
 * cancelled reader can be started again.
 */
package camera.p2p.manager;

import app.camera.log.CameraLogger;
import app.stream.chunk.ChunkDelegate;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AsyncReadThread extends AsyncBaseThread
{
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public static final String TAG = "P2pAsyncReadThread";
    /**
     * The timeout passed to every p2p read call.
     */
    public static final int READ_TIMEOUT_MS = 10000;
    public CallbackWorker callbackWorker;
    public ReadWorker readWorker;
	@NotNull
    public final ChunkDelegate delegate;
    // chunks handed to the delegate that still wait for dispatch to the callbacks
    public volatile int bufferedCount;
    
    @NotNull
    public final ChunkDelegate getDelegate() { return this.delegate; }
    
    public static final int getBufferedCount(final AsyncReadThread thread) { return thread.bufferedCount; }
    
    public static final void setBufferedCount(final AsyncReadThread thread, final int count) { thread.bufferedCount = count; }
    
    @Override
    public void start() {
        // Fresh workers replace any cancelled ones, which lets AsyncManager restart a reused
        // thread.
        this.readWorker = new ReadWorker();
        this.readWorker.startWork();
        this.callbackWorker = new CallbackWorker();
        this.callbackWorker.startWork();
    }
    
    @Override
    public boolean isCancel() { return this.readWorker.isCanceled() && this.callbackWorker.isCanceled(); }
    
    @Override
    public void cancel() {
        this.readWorker.cancel();
        this.callbackWorker.cancel();
        // Zeroing the count keeps a restarted reader from dispatching a chunk left over from
        // before the cancel.
        this.bufferedCount = 0;
    }
    
    public AsyncReadThread(final int sessionId, final byte channelType, @NotNull final ChunkDelegate delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        super(sessionId, channelType);
        this.delegate = delegate;
        // Workers exist from construction, so AsyncManager can call isCancel on a new thread
        // before start.
        this.readWorker = new ReadWorker();
        this.callbackWorker = new CallbackWorker();
    }

    public final class ReadWorker extends BaseWorker
    {
        @Override
        public void doWork() {
            if (this.isCanceled()) {
                return;
            }
            // For example, with a count of 1 this pass returns. CallbackWorker dispatches the
            // chunk and sets the count to 0, and only the next pass reads again.
            if (AsyncReadThread.getBufferedCount(AsyncReadThread.this) > 0) {
                return;
            }
            // [0] holds the readable size, [2] the status code
            final int[] checkBuffer = AsyncReadThread.this.getP2pApi().checkBuffer(AsyncReadThread.this.getSession(), AsyncReadThread.this.getChannelType());
            final int n = checkBuffer[2];
            // A negative status is reported through notifyError, and no read is attempted on that
            // pass.
            if (n < 0) {
                CameraLogger.companion.getInstance().log(AsyncReadThread.TAG, "Check buffer fail : " + n);
                AsyncReadThread.this.notifyError(n);
            }
            else if (checkBuffer[0] > 0) {
                // The buffer matches the readable size exactly. For example, checkBuffer[0] = 512
                // gives a 512-byte read.
                final byte[] dataBuffer = new byte[checkBuffer[0]];
                // If read returns a negative result, the bytes are dropped and the count stays
                // unchanged, so nothing is dispatched for them.
                if ((int)AsyncReadThread.this.getP2pApi().read(AsyncReadThread.this.getSession(), AsyncReadThread.this.getChannelType(), dataBuffer, AsyncReadThread.READ_TIMEOUT_MS) >= 0) {
                    AsyncReadThread.this.getDelegate().deliver(dataBuffer);
                    AsyncReadThread.setBufferedCount(AsyncReadThread.this, AsyncReadThread.getBufferedCount(AsyncReadThread.this) + 1);
                }
            }
        }
    }

    public final class CallbackWorker extends BaseWorker
    {
        @Override
        public void doWork() {
            if (this.isCanceled()) {
                return;
            }
            // Returns when nothing is pending; it does not notify the callbacks on an empty count.
            if (AsyncReadThread.getBufferedCount(AsyncReadThread.this) <= 0) {
                return;
            }
            AsyncReadThread.this.notifyCallbacks(AsyncReadThread.this.getDelegate());
            AsyncReadThread.setBufferedCount(AsyncReadThread.this, AsyncReadThread.getBufferedCount(AsyncReadThread.this) - 1);
        }
    }

    public static final class Companion
    {
        public Companion() {
        }
        
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}

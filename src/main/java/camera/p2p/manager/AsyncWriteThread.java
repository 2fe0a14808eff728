/*
 * A writer that sends one fixed byte array on its session channel through the p2p api whenever its
 * single worker runs. start, isCancel and cancel all act on that worker, which is created once in
 * the constructor. After a cancel, AsyncManager therefore replaces the whole thread instead of
 * restarting it.
 */
package camera.p2p.manager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AsyncWriteThread extends AsyncBaseThread
{
    public final WriteWorker writeWorker;
	@NotNull
    public final byte[] byteArray;
    
    @NotNull
    public final byte[] getByteArray() { return this.byteArray; }
    
    @Override
    public void start() {
        this.writeWorker.start();
    }
    
    @Override
    public boolean isCancel() { return this.writeWorker.isCanceled(); }
    
    @Override
    public void cancel() {
        this.writeWorker.cancel();
    }
    
    public AsyncWriteThread(final int sessionId, final byte channelType, @NotNull final byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        super(sessionId, channelType);
        this.byteArray = byteArray;
        this.writeWorker = new WriteWorker();
    }

    public final class WriteWorker extends BaseWorker
    {
    	@Override
    	public void doWork() {
    		// Once cancelled, the worker skips the write.
    		if (this.isCanceled()) {
    			return;
            }
            final int code = AsyncWriteThread.this.getP2pApi().write(AsyncWriteThread.this.getSession(), AsyncWriteThread.this.getChannelType(), AsyncWriteThread.this.getByteArray());
            final byte[] codeBytes = new byte[1];
            codeBytes[0] = (byte)code;
        }
    }
}

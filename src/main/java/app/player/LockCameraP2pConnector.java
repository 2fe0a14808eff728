/*
 * Runs a per-device background HandlerThread and turns video, talk and audio start/stop requests
 * into numbered messages posted to a LockCameraP2pHandler on that thread. The handler is built in
 * the constructor. After releaseHandlerThread tears it down, startVideo and startTalk rebuild it;
 * the other senders do nothing while no handler exists. Connection outcomes go to registered
 * listeners through the notify methods. The network and stream LiveData, the session keys and the
 * media data source are exposed to callers.
 */
package app.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.camera.device.SessionKeys;
import app.camera.log.CameraLogger;
import app.lockcamera.extractor.LockCameraMediaDataSource;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockCameraP2pConnector {
  public static final String TAG = "P2pConnector";
  /**
   * Session value the defaults constructor uses when bit 4 of its mask is set, as in the
   * no-argument constructor.
   */
  public static final int DEFAULT_SESSION = -1;
  public static final Companion Companion = new Companion();

  /**
   * Replaceable through setKey; getP2pShareKey reads the shared key from whichever SessionKeys
   * instance is current at the time of the call.
   */
  @NotNull public SessionKeys key = new SessionKeys();
  /**
   * Created together with handler by initHandler and cleared together with it by
   * forceCloseHandlerThread; a null in either makes the next initHandler build a fresh pair.
   */
  @Nullable public HandlerThread handlerThread;
  @Nullable public LockCameraP2pHandler handler;
  @NotNull public final LockCameraMediaDataSource p2pCameraMediaDataSource = new LockCameraMediaDataSource();
  public int session;

  @NotNull  public String did;
  @NotNull public String devPwd;

  /**
   * Plain ArrayList: add and remove take the object lock, as the notify methods do when they
   * iterate, so listeners cannot change from another thread during a notify.
   */
  public final ArrayList<ConnectorListener> connectorListenerList = new ArrayList();

  public interface ConnectorListener {
    void onSuccess();

    void onConnectorFailed(int connectorValue, int connectErrorValue);
  }

  /**
   * Callbacks run on the caller's thread while the lock is held and the list is being iterated. A
   * listener must not add or remove listeners from inside its callback, or the ArrayList iterator
   * throws ConcurrentModificationException on its next step.
   */
  public final synchronized void notifyConnectorFailedResult(int connectorValue, int connectErrorValue) {
    CameraLogger.companion.getInstance().log("P2pConnector", "notifyConnectorFailedResult : " + connectorValue + ',' + connectErrorValue);
    Iterator<ConnectorListener> connectorListenerListIterator = connectorListenerList.iterator();

    while (connectorListenerListIterator.hasNext()) {
      LockCameraP2pConnector.ConnectorListener listener = connectorListenerListIterator.next();
      listener.onConnectorFailed(connectorValue, connectErrorValue);
    }

  }

  public final synchronized void notifyConnectorSuccessResult() {
    Iterator<ConnectorListener> connectorListenerListIterator = connectorListenerList.iterator();

    while (connectorListenerListIterator.hasNext()) {
      LockCameraP2pConnector.ConnectorListener listener = connectorListenerListIterator.next();
      listener.onSuccess();
    }

  }

  /**
   * Null is ignored but duplicates are kept, so a listener added twice is called twice per notify.
   */
  public final synchronized void addConnectorListener(@Nullable LockCameraP2pConnector.ConnectorListener connectorListener2) {
    if (connectorListener2 != null) {
      connectorListenerList.add(connectorListener2);
    }

  }

  public final synchronized void removeConnectorListener(@Nullable LockCameraP2pConnector.ConnectorListener connectorListener2) {
    if (connectorListener2 != null) {
      // ArrayList.remove drops only the first matching entry, so a listener added twice needs two
      // removes.
      connectorListenerList.remove(connectorListener2);
    }

  }

  private synchronized void initHandler() {



    // Rebuilds only when one of the pair is missing, so repeated calls from startVideo or
    // startTalk reuse the running thread.
    if (handler == null || handlerThread == null ) {
      String threadName = "MediaCodecPlayer_" + did;
      CameraLogger.companion.getInstance().logTrace("P2pConnector", "initHandler() : " + threadName);
      handlerThread = new HandlerThread(threadName);

      HandlerThread startedThread = handlerThread;
      if (startedThread == null ) {
        Intrinsics.throwNpe();
      }

      startedThread.start();
      HandlerThread loopingThread = handlerThread;
      if (loopingThread == null) {
        Intrinsics.throwNpe();
      }

      // getLooper blocks until the started thread has prepared its looper, which is why start must
      // come first.
      Looper looper = loopingThread.getLooper();
      Intrinsics.checkExpressionValueIsNotNull(looper, "handlerThread!!.looper");
      handler = new LockCameraP2pHandler(looper, this);
    }

  }

  public final void stopVideo() {
    Handler currentHandler = handler;
    if (currentHandler != null) {
      // Removing a still-queued start message (3) means that start is never handled at all; the
      // handler only sees the stop (4).
      currentHandler.removeMessages(3);
    }

    currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(4);
    }

  }

  public final synchronized void stopAudio() {
    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(7);
    }

  }

  public final synchronized void startAudio() {

    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(9);
    }

  }

  /**
   * The frame travels as the message object; with no handler the message is never posted and the
   * frame goes nowhere.
   */
  public final synchronized void sendTalk(@NotNull LockCameraFrameEntity frameEntity) {

    Message message = Message.obtain();
    message.what = 8;
    message.obj = frameEntity;
    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendMessage(message);
    }

  }


  private final synchronized void forceCloseHandlerThread() {
    HandlerThread currentThread = handlerThread;
    if (currentThread != null) {
      currentThread.quit();
    }

    // Clearing both fields is what lets a later initHandler create a new thread.
    handler = (LockCameraP2pHandler)null;
    handlerThread = (HandlerThread)null;
  }

  /**
   * closeHandler is called while the handler reference is still set; only afterwards is the thread
   * quit and both fields cleared.
   */
  public final void releaseHandlerThread() {
    CameraLogger.companion.getInstance().logTrace("P2pConnector", "releaseHandlerThread()");
    LockCameraP2pHandler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.closeHandler();
    }

    this.forceCloseHandlerThread();
  }

  @NotNull
  public final SessionKeys getKey() {
    return this.key;
  }

  public final void setKey(@NotNull SessionKeys key) {
    this.key = key;
  }

  public final void setDevPwd(@NotNull String devPwd) {
      this.devPwd = devPwd;
  }

  public final void setDid(@NotNull String did) {
      this.did = did;
  }

  @NotNull
  public final String getDevPwd() {
    return this.devPwd;
  }

  @NotNull
  public final String getDid() {
    return this.did;
  }

  @NotNull
  public final LiveData<Integer> getNetStateLiveData() {
      // Without a handler this returns a new LiveData that no handler feeds, so observers should
      // be attached while a handler exists, for example after construction or startVideo.
      MutableLiveData<Integer> liveData;
      LockCameraP2pHandler currentHandler = handler;
      if (currentHandler != null) {
          liveData = currentHandler.getNetStateLiveData();
          if (liveData != null) {
              return liveData;
          }
      }

      liveData = new MutableLiveData<>();
      return liveData;
  }

  @NotNull
  public final LiveData<Integer> getStreamStateLiveDate() {
      MutableLiveData<Integer> liveData;
      LockCameraP2pHandler currentHandler = handler;
      if (currentHandler != null) {
          liveData = currentHandler.getStreamStateLiveDate();
          if (liveData != null) {
              return liveData;
          }
      }

      liveData = new MutableLiveData<>();
      return liveData;
  }

  @NotNull
  public final LockCameraMediaDataSource getP2pCameraMediaDataSource() {
    return this.p2pCameraMediaDataSource;
  }

  @NotNull
  public final byte[] getP2pShareKey() {
    // The Kotlin check throws rather than returning null when the current key has no shared key.
    byte[] shareKey = this.key.getSharedKey();
    Intrinsics.checkExpressionValueIsNotNull(shareKey, "key.shareKey");
    return shareKey;
  }

  public final int getSession() {
    return this.session;
  }

  public final void setSession(int session) {
    this.session = session;
  }

  /**
   * Starts the handler thread at once, so every constructed connector owns a running thread until
   * releaseHandlerThread.
   */
  public LockCameraP2pConnector(@NotNull String did,@NotNull  String devPwd, int session) {
    this.did = did;
    this.devPwd = devPwd;
    this.session = session;
    this.initHandler();
  }

  // Each set bit in the mask replaces the matching argument with its default value.
  public LockCameraP2pConnector(String did, String devPwd, int session, int defaultsMask, DefaultConstructorMarker marker) {
    // Example: the no-argument constructor passes mask 7 (bits 1, 2 and 4), giving empty did and
    // devPwd and session DEFAULT_SESSION (-1); the nulls and 0 it passes are never used.
    this((defaultsMask & 1) != 0 ? "" : did, (defaultsMask & 2) != 0 ? "" : devPwd, (defaultsMask & 4) != 0 ? DEFAULT_SESSION : session);
  }

  public LockCameraP2pConnector() {
    this(null, null, 0, 7, null);
  }

  /**
   * May rebuild the thread after a release. A pending stop (4) is removed before start (3) is
   * posted, so an earlier stop still in the queue cannot undo this start.
   */
  public final void startVideo(@NotNull String pwd) {

    this.initHandler();
    this.devPwd = pwd;
    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.removeMessages(4);
    }

    currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(3);
    }

  }

  /**
   * Same pattern for talk: a queued stop (6) is dropped before start (5) is posted.
   */
  public final void startTalk(@NotNull String pwd) {

    this.initHandler();
    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.removeMessages(6);
    }

    currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(5);
    }

  }

  /**
   * Mirror of startTalk: a queued start (5) is dropped so the handler only sees the stop (6).
   */
  public final void stopTalk() {
    Handler currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.removeMessages(5);
    }

    currentHandler = handler;
    if (currentHandler != null) {
      currentHandler.sendEmptyMessage(6);
    }

  }

  public static final class Companion {
    public Companion() {
    }
  }
}

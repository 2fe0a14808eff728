/*
 * Receives a talk session's events. LockCameraTalkManager hands it to the talk thread, and calls
 * onTalkFailed itself when starting the thread throws.
 */
package camera.talk;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

public abstract interface LockCameraTalkCallback {
	
	public abstract void onFrame(@org.jetbrains.annotations.NotNull()
	LockCameraFrameEntity frame);
	
	public abstract void onStart();
	
	public abstract void onTalkFailed();
	
	public abstract void onTalkStop();
}

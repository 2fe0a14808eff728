/*
 * Builds the LockCameraTalkManager held by its synchronized Lazy. invoke runs once on first
 * access, through the marker constructor, and INSTANCE is the one factory passed in.
 */
package camera.talk;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class TalkManagerFactory extends Lambda<LockCameraTalkManager> implements Function0<LockCameraTalkManager> {
	public static final TalkManagerFactory INSTANCE;
	
	@NotNull
	@Override
	public final LockCameraTalkManager invoke() {
		return new LockCameraTalkManager(null);
	}
	
	public TalkManagerFactory() {
		// An arity of 0 matches Function0's no-argument invoke.
		super(0);
	}
	
	static {
		TalkManagerFactory factory = new TalkManagerFactory();
		INSTANCE = factory;
	}
}

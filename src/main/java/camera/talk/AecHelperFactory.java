/*
 * Supplies the initializer for LockCameraAecHelper's lazy shared instance. The synchronized Lazy
 * calls invoke once, and INSTANCE is the single reusable factory.
 */
package camera.talk;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AecHelperFactory extends Lambda<LockCameraAecHelper> implements Function0<LockCameraAecHelper> {
	public static final AecHelperFactory INSTANCE;
	
	@NotNull
	@Override
	public final LockCameraAecHelper invoke() {
		return new LockCameraAecHelper(null);
	}
	
	public AecHelperFactory() {
		// An arity of 0 matches Function0, which takes no arguments.
		super(0);
	}
	
	static {
		AecHelperFactory factory = new AecHelperFactory();
		INSTANCE = factory;
	}
}

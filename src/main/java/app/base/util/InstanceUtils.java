package app.base.util;

/**
 * Creates page objects by class, as the page router does for the fragment a page name maps to.
 */
public class InstanceUtils {

    /**
     * A new instance of the class made with its no-argument constructor (which may be private to
     * its package or class).
     */
    public static Object newInstance(Class<?> clazz) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}

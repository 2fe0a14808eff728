// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ObjectPool (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/** A pool of reusable objects, filled with instances of its model object. */
public class ObjectPool<T extends ObjectPool.Poolable> {

    private final ArrayDeque<T> objects = new ArrayDeque<>();
    private final T modelObject;

    private ObjectPool(int capacity, T modelObject) {
        this.modelObject = modelObject;
        for (int i = 0; i < capacity; i++) {
            objects.add(instantiate());
        }
    }

    public static synchronized <T extends Poolable> ObjectPool<T> create(int withCapacity, T object) {
        return new ObjectPool<>(withCapacity, object);
    }

    @SuppressWarnings("unchecked")
    private T instantiate() {
        return (T) modelObject.instantiate();
    }

    public synchronized T get() {
        T object = objects.poll();
        return object != null ? object : instantiate();
    }

    public synchronized void recycle(T object) {
        objects.add(object);
    }

    public abstract static class Poolable {
        protected abstract Poolable instantiate();
    }
}

/*
 * Keeps three separate listener lists, for data, registration and OTA updates, and passes each
 * incoming notification to every listener of the matching kind. A single instance is built in the
 * static initializer and reached through getInstance or Companion.getInstance, so all senders and
 * receivers share the same lists. Adds do not check for duplicates, so a listener added twice is
 * called twice, and each remove call drops only the first matching entry. The lists are plain
 * ArrayLists with no locking of their own.
 */
package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ObserverManager implements SubjectListener {

    /**
     * Listeners for data packets; notifyObserver walks a copy of this list.
     */
    public final List<ObserverListener> observerList = new ArrayList<>();

    public final List<ObserverRegListener> regList = new ArrayList<>();

    public final List<ObserverOtaListener> otaList = new ArrayList<>();
    public static final Companion companion = new Companion();
    @NotNull
    public static final ObserverManager instance;
    /**
     * Read and set only by the static initializer, so it ends up the same object as instance.
     */
    public static ObserverManager lazyInstance;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ObserverManager getInstance() {
            return ObserverManager.getInstance();
        }
    }

    @Override
    public void addReg(@NotNull ObserverRegListener observerRegListener) {
        this.regList.add(observerRegListener);
    }

    @Override
    public void add(@NotNull ObserverListener observerListener) {
        this.observerList.add(observerListener);
    }

    @Override
    public void remove(@NotNull ObserverListener observerListener) {
        // Removes only the first matching entry; removing a listener that is not registered
        // changes nothing.
        if (this.observerList.contains(observerListener)) {
            this.observerList.remove(observerListener);
        }
    }

    @Override
    public void addOta(@NotNull ObserverOtaListener observerOtaListener) {
        this.otaList.add(observerOtaListener);
    }

    @Override
    public void notifyObserver(@NotNull byte[] value, @NotNull ReceiveDataEntity receiveDataEntity) {
        // A listener may add or remove itself from inside its callback, so this loop walks a copy
        // of observerList taken before any listener is called.
        Iterator<ObserverListener> it = new ArrayList<>(this.observerList).iterator();
        while (it.hasNext()) {
            it.next().observerUpData(value, receiveDataEntity);
        }
    }

    @Override
    public void removeOta(@NotNull ObserverOtaListener observerOtaListener) {
        if (this.otaList.contains(observerOtaListener)) {
            this.otaList.remove(observerOtaListener);
        }
    }

    @Override
    public void notifyRegObserver(@NotNull ReceiveRegDataEntity receiveRegDataEntity) {
        // Walks regList itself, so a listener that adds or removes registration listeners inside
        // its callback makes the iterator throw ConcurrentModificationException.
        Iterator<ObserverRegListener> it = this.regList.iterator();
        while (it.hasNext()) {
            it.next().notifyRegObserver(receiveRegDataEntity);
        }
    }

    @Override
    public void notifyOtaObserver(@NotNull ReceiveOtaDataEntity receiveOtaDataEntity) {
        // Same rule as for regList: otaList must not change while this loop runs.
        Iterator<ObserverOtaListener> it = this.otaList.iterator();
        while (it.hasNext()) {
            it.next().notifyOtaObserver(receiveOtaDataEntity);
        }
    }

    @Override
    public void removeReg(@NotNull ObserverRegListener observerRegListener) {
        if (this.regList.contains(observerRegListener)) {
            this.regList.remove(observerRegListener);
        }
    }

    static {
        // Runs once when the class loads; lazyInstance starts null here, so a new manager is
        // created and stored in both static fields.
        ObserverManager observerManager = lazyInstance;
        if (observerManager == null) {
            synchronized (ObserverManager.class) {
                observerManager = lazyInstance;
                if (observerManager == null) {
                    observerManager = new ObserverManager();
                    lazyInstance = observerManager;
                }
            }
        }
        instance = observerManager;
    }

    /**
     * Returns the object created at class load; never null.
     */
    @NotNull
    public static final ObserverManager getInstance() {
        return instance;
    }
}

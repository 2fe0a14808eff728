/*
 * Keeps three in-memory event lists (guard events, hub alarm events and alarming events) in a
 * shared instance obtained from getInstance. Single-event adds insert at the front, so each list
 * reads newest first, while addGuardEvents appends a batch at the end. Every add, clear and get
 * locks on AlarmEventCache.class, so all instances share one monitor. Getters recreate a list that
 * was set to null and return that list itself.
 */
package app.alarming.cache;

import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;

import java.util.ArrayList;
import java.util.List;

public class AlarmEventCache {

    public static AlarmEventCache instance;
    public List<GuardEvent> guardEvents;
    public List<AqaraHubAlarmEvent> hubAlarmEvents;
    public List<AlarmingEvent> alarmingEvents;
    public Object lock = new Object();

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AlarmEventCache getInstance() {
        if (instance == null) {
            instance = new AlarmEventCache();
        }
        return instance;
    }

    /**
     * All three fields start null here, so each list is created; the null checks elsewhere matter
     * because the public fields can be reassigned.
     */
    public AlarmEventCache() {
        if (hubAlarmEvents == null) {
            hubAlarmEvents = new ArrayList<>();
        }
        if (alarmingEvents == null) {
            alarmingEvents = new ArrayList<>();
        }

        if (guardEvents == null) {
            guardEvents = new ArrayList<>();
        }
    }

    /**
     * Inserts at index 0 to keep newest first; if alarmingEvents was set to null, the event is
     * dropped instead of the list being recreated.
     */
    public void addAlarmingEvent(AlarmingEvent alarmingEvent) {
        synchronized (AlarmEventCache.class) {
            if (alarmingEvents != null) {
                alarmingEvents.add(0, alarmingEvent);
            }
        }

    }

    public void addGuardEvent(GuardEvent guardEvent) {
        synchronized (AlarmEventCache.class) {
            if (guardEvents == null) {
                guardEvents = new ArrayList<>();
            }
            guardEvents.add(0, guardEvent);
        }
    }

    /**
     * Appends the whole batch after existing entries in its given order, unlike addGuardEvent,
     * which puts one event at the front.
     */
    public void addGuardEvents(List<GuardEvent> guardEvent) {
        synchronized (AlarmEventCache.class) {
            if (guardEvents == null) {
                guardEvents = new ArrayList<>();
            }
            guardEvents.addAll(guardEvent);
        }
    }

    public void addHubAlarmEvent(AqaraHubAlarmEvent hubAlarmEvent) {
        synchronized (AlarmEventCache.class) {
            if (hubAlarmEvents == null) {
                hubAlarmEvents = new ArrayList<>();
            }
            hubAlarmEvents.add(0, hubAlarmEvent);
        }
    }


    public void clearGuardEvents() {
        synchronized (AlarmEventCache.class) {
            guardEvents.clear();
        }
    }

    public void clearAlarmingEvents() {
        synchronized (AlarmEventCache.class) {
            alarmingEvents.clear();
        }
    }

    public void clearHubAlarmEvents() {
        synchronized (AlarmEventCache.class) {
            hubAlarmEvents.clear();
        }
    }

    /**
     * Returns the live list, not a copy, so caller changes alter the cache and any reads after
     * return happen outside the lock.
     */
    public List<GuardEvent> getGuardEvents() {
        synchronized (AlarmEventCache.class) {
            if (guardEvents == null) {
                guardEvents = new ArrayList<>();
            }
            return guardEvents;
        }
    }

    public List<AqaraHubAlarmEvent> getHubAlarmEvents() {
        synchronized (AlarmEventCache.class) {
            if (hubAlarmEvents == null) {
                hubAlarmEvents = new ArrayList<>();
            }
            return hubAlarmEvents;
        }
    }

    public List<AlarmingEvent> getAlarmingEvents() {
        synchronized (AlarmEventCache.class) {
            if (alarmingEvents == null) {
                alarmingEvents = new ArrayList<>();
            }
            return alarmingEvents;
        }
    }
}

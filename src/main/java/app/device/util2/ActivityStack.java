/*
 * Keeps a process-wide list of weak references to activities, reached through the holder-backed
 * getInstance singleton, so callers can look up, count, prune and finish screens without keeping
 * them alive. addActivity appends entries, while removeActivitiesNamed and finishAllExcept drop
 * them. removeList is a shared scratch list that each bulk operation fills and then clears before
 * returning. Static helpers in the same class check running services and read or toggle mobile
 * data through reflection on TelephonyManager.
 */
package app.device.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理当前 Activity 的
 * eg:退出应用时 finishAll
 */
public class ActivityStack {
  public static final String EMPTY_STRING = "";
  /**
   * Scratch list shared by removeActivitiesNamed, finishAll and finishAllExcept; each of them
   * clears it before returning, so it is empty between calls.
   */
  public List<WeakReference> removeList = new ArrayList<>();
  /**
   * Entries are kept in insertion order; a reference whose activity was collected stays here until
   * removeActivitiesNamed sweeps it out.
   */
  public List<WeakReference<Activity>> activities = new ArrayList<>();

  /**
   * Returns true only when className is non-empty and equals the class name of one of the first 30
   * running services reported by ActivityManager (0x1E is the maxNum argument); null or empty
   * names return false without querying.
   */
  public static boolean isServiceRunning(Context context, String className) {
    if (! EMPTY_STRING.equals(className) && className != null) {
      ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(0x1E);
      for (int i = 0; i < runningServices.size(); i++) {
        if (runningServices.get(i).service.getClassName().toString().equals(className)) {
          return true;
        }

      }
    }

    return false;
  }

  public static ActivityStack getInstance() {
    return SingletonHolder.get();
  }

  /**
   * Returns the first live activity, in insertion order, whose simple class name equals TAG, or
   * null when none match.
   */
  public Activity findActivityByName(String TAG) {
    for (WeakReference<Activity> wa : activities) {
      if (wa.get() != null && TAG.equals(wa.get().getClass().getSimpleName())) {
        return wa.get();
      }
    }
    return null;
  }

  /**
   * The JVM initializes this nested class on first use, so getInstance lazily creates one shared
   * stack.
   */
  public static class SingletonHolder {
    public static final ActivityStack instance = new ActivityStack();
    public static ActivityStack get() {
      return instance;
    }
  }

  /**
   * Remove activity
   *
   * @param TAG Activity TAG
   */
  public void removeActivitiesNamed(String TAG) {
    // Collects both matching activities and cleared references, so each call also prunes collected
    // entries; removal waits until after the loop because changing the list while iterating it
    // would throw ConcurrentModificationException.
    for (WeakReference<Activity> wa : activities) {
      if (wa.get() != null) {
        if (TAG.equals(wa.get().getClass().getSimpleName())) {
          removeList.add(wa);
        }
      } else {
        removeList.add(wa);
      }
    }
    activities.removeAll(removeList);
    removeList.clear();
  }

  /**
   * Activity count in stack
   *
   * @return activity stack count
   */
  public int activityCount() {
    return activities.size();
  }

  /**
   * Set mobile data enabled
   */
  public static void setMobileDataEnabled(Context context, boolean enabled) {
    // Looks up setDataEnabled(boolean) on the runtime TelephonyManager class by reflection; if the
    // method is absent or the call fails, the exception is swallowed and nothing changes.
    try {
      Context applicationContext = context.getApplicationContext();
      TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
      Class<?> tmClass = telephonyManager.getClass();
      Method setDataEnabledMethod = tmClass.getDeclaredMethod("setDataEnabled", boolean.class);
      if (null != setDataEnabledMethod) {
        setDataEnabledMethod.invoke(telephonyManager, enabled);
      }
    } catch (Exception ex) {

    }
  }

  /**
   * Check mobile data enabled
   */
  public static boolean isMobileDataEnabled(Context context) {
    // Any failure in the reflective getDataEnabled call falls through to false, so a caller cannot
    // tell an error apart from data being off.
    try {
      Context applicationContext = context.getApplicationContext();
      TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
      Class<?> tmClass = telephonyManager.getClass();
      Method getDataEnabledMethod = tmClass.getDeclaredMethod("getDataEnabled");
      if (null != getDataEnabledMethod) {
        return (Boolean) getDataEnabledMethod.invoke(telephonyManager);
      }
    } catch (Exception ex) {

    }
    return false;
  }

  public void addActivity(Activity activity) {
    // Compares by identity, so an activity is stored only once; collected references are skipped
    // here but not removed.
    for (WeakReference wa : activities) {
      if (wa.get() != null && wa.get() == activity) {
        return;
      }
    }
    activities.add(new WeakReference<>(activity));
  }


  public void finishAll() {
    // Copies the list into removeList and finishes each live activity from that copy; the
    // activities list itself is left unchanged.
    removeList.addAll(activities);

    for (WeakReference wa : removeList) {
      Activity activity = (Activity) wa.get();
      if (activity != null) {
        activity.finish();
      }
    }

    removeList.clear();

  }

  public void finishAllExcept(String TAG) {
    removeList.addAll(activities);
    // Walks from the end so that removing the current entry does not shift the indices still to be
    // visited; live activities whose simple name differs from TAG are finished and removed.
    for (int i = activities.size() - 1; i > 0; i--) {
      WeakReference<Activity> wa = activities.get(i);
      Activity act = wa.get();
      if (act != null && !act.getClass().getSimpleName().equals(TAG)) {
        act.finish();
        activities.remove(wa);
      }
    }
    removeList.clear();

  }

  /**
   * Returns null for an index outside 0..size-1, or when the referenced activity has already been
   * collected.
   */
  public Activity getActivityAt(int pos) {
    if (pos >= 0 && pos < activities.size()) {
      return activities.get(pos).get();
    }
    return null;
  }
}

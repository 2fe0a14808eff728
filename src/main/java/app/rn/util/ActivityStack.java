/*
 * Keeps a list of weak references to Android activities, so callers can find, remove or finish
 * them by simple class name without keeping them alive. getInstance returns one shared instance
 * held by the nested holder class. addActivity appends in call order, so lower indexes hold older
 * entries. pendingRemoval is a scratch list that the removal and finishing methods fill and then
 * clear within a single call.
 */
package app.rn.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
       public static final String EMPTY_TAG = "";
	public List<WeakReference> pendingRemoval  = new ArrayList<WeakReference>();
	public List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	public ActivityStack() {

	}

	public static ActivityStack getInstance() {
        return ActivityStack.InstanceHolder.getInstance();
	}



	/**
	 * An instance already referenced (compared by identity) is not added twice; cleared references
	 * are skipped here, not pruned.
	 */
	public void addActivity(Activity activity) {
		// 判断该Activity是否已经存在栈中
		for (WeakReference<Activity> weakReference : activities) {
			if (weakReference.get() != null) {
				if (weakReference.get() == activity)
					return;
			}
		}

		activities.add(new WeakReference(activity));
	}

    public android.app.Activity findByClassName(String className) {
		for (WeakReference<Activity> weakReference : activities) {
			android.app.Activity activity = weakReference.get();
			if (activity != null) {
				String simpleName = activity.getClass().getSimpleName();
				if (className.equals(simpleName))
					return activity;
			}
		}
		return null;
	}



	/**
	 * Drops every entry matching the simple class name and every entry whose activity was
	 * collected; gathering them first and calling removeAll afterwards avoids changing the list
	 * while iterating it.
	 */
	public void removeByClassName(String className)  {
		for (WeakReference<Activity> weakReference: activities) {
			Activity activity = weakReference.get();
			if (activity != null)  {
				String simpleName = activity.getClass().getSimpleName();
				if (className.equals(simpleName))
					pendingRemoval.add(weakReference);
			}
			else {
				pendingRemoval.add(weakReference);
			}
		}

		activities.removeAll(pendingRemoval);
		pendingRemoval.clear();
	}



	public void finishAll() {
		pendingRemoval.addAll(activities);
		for (WeakReference<Activity> weakReference: pendingRemoval) {
			Activity activity = weakReference.get();
			if (activity != null)
				activity.finish();
		}
		pendingRemoval.clear();
	}

    public int getActivityCount() {
		return activities.size();
	}

	public void finishAllExcept(String className) {
		pendingRemoval.addAll(activities);
		// Walks from newest to oldest, so removing the entry at i only shifts entries that were
		// already visited.
		for (int i = activities.size() - 1; i > 0; --i) {
			WeakReference<Activity> weakReference = activities.get(i);
			Activity activity = weakReference.get();
			if (activity != null && !activity.getClass().getSimpleName().equals(className)) {
				activity.finish();
				activities.remove(weakReference);
			}
		}
		pendingRemoval.clear();
	}


	/**
	 * Returns null for an out-of-range index and also when the reference at that index has been
	 * cleared.
	 */
	public Activity getActivityAt(int index) {
		if (index < 0 || index >= activities.size()) {
			return null;
		}
		return activities.get(index).get();
	}

    public static class InstanceHolder {
        public static final ActivityStack INSTANCE = new ActivityStack();

        public static ActivityStack getInstance() {
            return INSTANCE;
        }
    }



}

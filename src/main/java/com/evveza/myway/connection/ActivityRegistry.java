package com.evveza.myway.connection;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The one process-wide registry of the app's open activities. Screens add themselves in onCreate
 * (addActivity, or register under its other name).
 */
public class ActivityRegistry {

	private static ActivityRegistry instance;

	private final List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

	private ActivityRegistry() {
	}

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public void register(Activity activity) {
		addActivity(activity);
	}
}

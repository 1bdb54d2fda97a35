package com.velrono.lzj.cloudproduce.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so the main screen can close the others or the whole app.
 */
public class ActivityCollector {

	private static ActivityCollector instance = new ActivityCollector();
	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityCollector getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	//关闭除最后加入的界面(主界面)外的所有界面
	public void finishOtherActivities() {
		Activity last = activities.remove(activities.size() - 1);
		finishAll();
		activities.add(last);
	}

	//退出程序
	public void exit(Activity current) {
		finishAll();
		current.finish();
	}

	private void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

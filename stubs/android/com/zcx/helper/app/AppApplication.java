/**
 * Stand-in for the maker's Application base (written from the app's callers): keeps the stack of
 * open activities and tells the launcher, on the main thread, once the application's init is done.
 * appExit only finishes the activities; it never ends the process.
 */
package com.zcx.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<>();
    private boolean initDone;
    private OnInitSuccessCallBack initSuccessCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        AppInit appInit = getClass().getAnnotation(AppInit.class);
        if (appInit != null && appInit.log()) {
            Log.i("AppApplication", "init " + appInit.name() + ", design width " + appInit.width());
        }
        // The subclass goes on with its own init after super.onCreate(); it is done by the time
        // the main thread comes back to its queue.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initDone = true;
                fireInitSuccess();
            }
        });
    }

    public void setInitSuccessCallBack(OnInitSuccessCallBack callBack) {
        initSuccessCallBack = callBack;
        if (initDone) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fireInitSuccess();
                }
            });
        }
    }

    private void fireInitSuccess() {
        OnInitSuccessCallBack callBack = initSuccessCallBack;
        initSuccessCallBack = null;
        if (callBack != null) {
            callBack.onInitSuccess();
        }
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Takes the activity off the stack, finishing it if it is still open. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /** Finishes every open activity of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /** Finishes every open activity. */
    public void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    public interface OnInitSuccessCallBack {
        void onInitSuccess();
    }
}

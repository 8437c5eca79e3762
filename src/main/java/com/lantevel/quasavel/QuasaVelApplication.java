/*
 * Application entry point that sets up shared singletons, third-party SDKs, ad state and
 * background work when the process starts. onCreate runs one fixed sequence: init the holders,
 * start the SDKs, record the static instance and package name, and then, only in the process named
 * after the package, build the component and start the three services. The end-call setting, ad
 * setup and theme preloading then run in every process. initAds and isMainProcess both find the
 * current process by matching its pid in the running-process list.
 */
package com.lantevel.quasavel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lantevel.quasavel.ui.activity.lockactivity.MyService;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.litesuits.common.assist.Check;

import io.fabric.sdk.android.Fabric;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.AppComponent;
import app.quasavel.ui.AppComponentImpl;
import app.quasavel.ui.AppContextHolder;
import app.quasavel.ui.AppFlags;
import app.quasavel.ui.AppModule;
import app.quasavel.ui.FacebookEventTracker;
import app.quasavel.ui.FirebaseEventTracker;
import com.bumptech.glide.Glide;
import app.quasavel.ui.Logger;
import app.quasavel.ui.NetworkModule;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.PreferenceRegistry;
import app.quasavel.ui.PrefKeyStore;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsReceiverService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuasaVelApplication extends AppFlags {

    private static final String TAG = QuasaVelApplication.class.getSimpleName();

    /**
     * Holds the theme-preload tasks: with three threads, the eight tasks from preloadScreenThemes
     * run at most three at a time and the rest wait in the queue.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(3);

    /**
     * Static handle returned by getInstance; it stays null until onCreate assigns it.
     */
    private static QuasaVelApplication instance;

    /**
     * Stays null in secondary processes and when the builder throws, so callers of getComponent
     * must allow for null.
     */
    private AppComponent component;

    /**
     * The initial value only matters until onCreate overwrites it with getPackageName().
     */
    public String PACKAGE_NAME = "com.stools.bluecallblocker";

    public static int lockScreenThemeNumber = 0;


    @Override
    public void onCreate() {
        // super.onCreate() must come first, before any of this class's own setup.
        super.onCreate();
        AppContextHolder.init(this);
        PrefKeyStore.init(this);
        PreferenceRegistry.init(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        instance = QuasaVelApplication.this;
        // Must run before isMainProcess, which compares process names against this field; without
        // it the check would compare against the initial field value.
        PACKAGE_NAME = getPackageName();
        // Component setup and the three services are limited to the process whose name equals the
        // package name, so other processes of the app skip them.
        if (isMainProcess()) {
            Logger.debugEnabled = false;
            initComponent();
            //start call blocker service
            Intent serviceIntent = new Intent(this, BlockCallService.class);
            startService(serviceIntent);
            startService(new Intent(this, MyService.class));
            startService(new Intent(this, SmsReceiverService.class));
        }
        // Runs in every process, not only the main one, and only sets the end-call flag to true
        // when the first-run check passes.
        if (SettingsHelper.isFirst(getApplicationContext())) {
            SettingsHelper.setEndCall(getApplicationContext(), true);
        }
        // Ad setup and theme preloading also run in every process; initAds does its own process
        // check for the Firebase tracker.
        initAds();
        preloadScreenThemes();

    }

    /**
     * Submits one background load per theme index 1 through 8 and returns without waiting for any
     * of them.
     */
    private void preloadScreenThemes() {
        // preload screen theme background
        for (int i = 1; i < 9; i++) {
            // Copied to a final local because the anonymous Runnable can only capture effectively
            // final variables, and the loop counter changes.
            final int index = i;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Builds the address from the server prefix, the index and a fixed suffix; for
                    // index 3 the text after the prefix is "3_bg.jpg".
                    String urlThemeBackground = NetworkModule.server("https://assets.example/screentheme/S_") + index + "_bg.jpg";
                    try {
                        // The target returned here is neither kept nor awaited, and any exception
                        // is printed so that one failed image does not stop the others.
                        Glide.with(getApplicationContext())
                                .load(urlThemeBackground)
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            threadPool.execute(runnable);
        }
    }

    /**
     * Fills the static ad fields on AdManager: the event tracker, five timeout slots and the
     * AdManager init call. The Firebase tracker is set only when this process's name equals the
     * package name.
     */
    private void initAds() {
        AdManager.facebookTracker = FacebookEventTracker.getInstance(getApplicationContext());

        // Each slot starts at 0; if a config lookup throws, the slots after it keep 0. For
        // example, a failure on slot 1 leaves slots 1 to 4 at 0, and slot 4 gets 0 instead of 300.
        AdManager.adTimeouts = new int[5];

        try {
            AdManager.adTimeouts[0] = PhoneUtils.getConfigValue(this, 30);
            AdManager.adTimeouts[1] = PhoneUtils.getConfigValue(this, 0);
            AdManager.adTimeouts[2] = PhoneUtils.getConfigValue(this, 0);
            AdManager.adTimeouts[3] = PhoneUtils.getConfigValue(this, 0);
            AdManager.adTimeouts[4] = 300;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("QuasaVelApplication.initAd------------->");
        }

        try {
            // Kept in its own try block so that a failure here still lets the process lookup and
            // Firebase setup below run.
            AdManager.getInstance(getApplicationContext()).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int mypid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Stays empty when the list is empty or has no entry with this pid, so the equals check
        // below fails and no Firebase tracker is set.
        String processName = "";
        // Asks for the running processes twice, once for the emptiness check and once for the
        // loop.
        if (!Check.isEmpty(manager.getRunningAppProcesses())) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == mypid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }

        if (processName.equals(getPackageName())) {
            AdManager.firebaseTracker = FirebaseEventTracker.getInstance(this);
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static QuasaVelApplication getInstance() {
        return instance;
    }

    private void initComponent() {
        try {
            component = AppComponentImpl.builder()
                    .appModule(new AppModule(this))
                    .networkModule(new NetworkModule(this))
                    .build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public AppComponent getComponent() {
        return component;
    }

    /**
     * Returns true only when an entry has this pid and its process name equals PACKAGE_NAME. If
     * the list lookup throws, for example on a null list, the catch leaves the result false.
     */
    private boolean isMainProcess() {
        boolean mainProcess = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        try {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                if (processInfo.pid == pid && PACKAGE_NAME.equals(processInfo.processName)) {
                    mainProcess = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mainProcess;
    }

}

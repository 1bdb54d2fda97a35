package com.velrono.lzj.cloudproduce.util;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric, on a device whose external storage is mounted, so BaseApplication
 * caches images on the card; Robolectric takes this class for AppContext by its name.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}

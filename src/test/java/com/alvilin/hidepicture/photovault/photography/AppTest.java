package com.alvilin.hidepicture.photovault.photography;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/** Base of the app's tests: the real MyApplication starts for each test, so the process-wide singletons it sets are reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric has no external storage volume unless told (Environment.isExternalStorageManager reads the first)
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void resetSingletons() throws Exception {
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        FirebaseApp.clearInstancesForTest();
    }
}

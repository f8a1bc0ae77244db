/*
 * Checks under Robolectric that the running Application is EseeApplication and that the package's
 * launch intent names MainActivity. It also checks that the activity reaches RESUMED and that the
 * data-binding lookup maps BR id 97 to "vm".
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAtTheLauncherAndBindingMapperChainAnswers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EseeApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalvafen.eseecloud30");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start and resume in order, so the activity's startup code runs
        // before the state check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());

        assertEquals("vm", DataBindingUtil.convertBrIdToString(97));
    }
}

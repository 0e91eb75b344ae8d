/*
 * Starts the app the way the home screen does, from the package manager's launch intent. Checks
 * that it shows the settings fragment with its title, every choice at its first entry, and an
 * empty history table.
 */
package com.valterio.manhuatwo;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.valterio.manhuatwo.fragment.FragmentSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensWithSettingsScreenAndHistoryDatabase() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valterio.manhuatwo");
        // The class is taken from the launch intent, not named in the test; the cast expects an
        // AppCompatActivity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric
                .buildActivity(launcher.asSubclass(AppCompatActivity.class), launch).setup().get();

        // On a first create, MainActivity adds FragmentSetting to android.R.id.content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FragmentSetting);
        assertEquals("设置", activity.getSupportActionBar().getTitle());
        // nothing saved yet: the first entry of each choice
        assertEquals("原图", SettingsTest.text(activity, R.id.textView_setting_image_quality));
        assertEquals("上下翻页", SettingsTest.text(activity, R.id.textView_setting_scroll_direction));
        assertEquals("垂直阅读", SettingsTest.text(activity, R.id.textView_setting_screen_orientation));
        // Application.onCreate has already built the session. The count is 0 because no reader has
        // been opened.
        assertEquals(0, MyApplication.getInstances().getNewSession().getUserDao().count());
    }
}

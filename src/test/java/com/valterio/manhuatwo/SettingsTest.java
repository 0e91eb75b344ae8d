/*
 * Robolectric tests of the settings screen shown by MainActivity. The ints saved in Setting_pag
 * pick the labels shown; tapping a row opens an AlertDialog whose list click saves the index and
 * updates the label; the toggle saves setting_tb; and the theme dialog writes theme_config in
 * config and recreates the activity with the other theme. StartTest reuses the static helpers.
 */
package com.valterio.manhuatwo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.valterio.manhuatwo.activity.ComicBookActivity;
import com.valterio.manhuatwo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences settings() {
        // This is the same file the readers use, so values saved here affect both the settings
        // labels and the readers.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Setting_pag", 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog openDialog(Activity activity, int row) {
        // The row click shows the dialog. Idling runs any posted work before the latest shown
        // dialog is fetched.
        activity.findViewById(row).performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references down to the color itself, so data is the
        // ARGB int, for example 0xFF212121 in the dark theme.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void showsSavedChoicesOnOpen() {
        // Each label is the entry at the saved index. Index 0 is what shows when nothing is saved,
        // as StartTest checks.
        settings().edit().putInt("image_name", 2).putInt("scroll", 1).putInt("screen", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("设置", activity.getSupportActionBar().getTitle());
        assertEquals("中", text(activity, R.id.textView_setting_image_quality));
        assertEquals("左右翻页", text(activity, R.id.textView_setting_scroll_direction));
        assertEquals("横向阅读", text(activity, R.id.textView_setting_screen_orientation));
    }

    @Test
    public void eachDialogSavesTheTappedEntryAndShowsItsLabel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a row id and a list index; quality's index 3 is its fourth entry.
        int[][] taps = {{R.id.relat_setting_scroll, 1}, {R.id.relat_setting_screen, 1}, {R.id.relat_setting_quality, 3}};
        for (int[] tap : taps) {
            ListView list = openDialog(activity, tap[0]).getListView();
            // Clicking the child at that index fires the dialog's item listener the way a user tap
            // would.
            list.performItemClick(list.getChildAt(tap[1]), tap[1], tap[1]);
        }

        assertEquals(1, settings().getInt("scroll", 0));
        assertEquals(1, settings().getInt("screen", 0));
        assertEquals(3, settings().getInt("image_name", 0));
        assertEquals("左右翻页", text(activity, R.id.textView_setting_scroll_direction));
        assertEquals("横向阅读", text(activity, R.id.textView_setting_screen_orientation));
        assertEquals("低", text(activity, R.id.textView_setting_image_quality));
    }

    @Test
    public void toggleSavesVolumePaging() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.toggleButton_setting_volume_paging_control).performClick();
        // Each click flips and saves the value, so two clicks bring it back to false.
        assertTrue(settings().getBoolean("setting_tb", false));
        activity.findViewById(R.id.toggleButton_setting_volume_paging_control).performClick();
        assertFalse(settings().getBoolean("setting_tb", true));
    }

    @Test
    public void themeDialogSwitchesAndRecreatesEveryScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity pink = controller.get();
        int pinkColor = colorPrimary(pink);
        TextView label = pink.findViewById(R.id.textView_setting_theme_color);

        // The positive button picks the dark theme and saves theme_config false in config.
        openDialog(pink, R.id.theme_relative).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean("theme_config", true));
        assertEquals("暗夜黑", label.getText().toString());
        // After recreation, controller.get() returns a new instance. The old label is checked
        // first, since it was updated before the activity was replaced.
        MainActivity dark = controller.get();
        assertTrue(dark != pink);
        assertEquals(0xFF212121, colorPrimary(dark));
        // A reader opened afterwards starts in the dark theme too, because it reads the same flag.
        assertEquals(0xFF212121, colorPrimary(ReaderTest.open(ComicBookActivity.class, 3).get()));

        label = dark.findViewById(R.id.textView_setting_theme_color);
        // The negative button restores the pink theme; the last check compares its colorPrimary
        // with the value read at the start.
        openDialog(dark, R.id.theme_relative).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("粉红白", label.getText().toString());
        assertEquals(pinkColor, colorPrimary(controller.get()));
    }
}

/*
 * With no reader system property, it starts whichever activity the package's launch intent names.
 * With one, it builds an explicit intent for that class in the activity package and fills the
 * extras from system properties. In both cases it runs the activity through setup, prints the
 * visible texts and list sizes depth-first, and draws the decor view into a PNG.
 */
package com.valterio.manhuatwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: it plays the host's part (the home screen, or the
 * caller that opens a reader), prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String reader = System.getProperty("reader");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valterio.manhuatwo");
        if (reader != null) {
            intent = new Intent().setClassName("com.valterio.manhuatwo", "com.valterio.manhuatwo.activity." + reader)
                    .putExtra("id", Integer.getInteger("id", 1)).putExtra("number", Integer.getInteger("number", 1));
            for (String key : new String[]{"nameId", "title", "time", "image", "author"}) {
                intent.putExtra(key, System.getProperty(key));
            }
        }
        // Resolving the class from the intent's component lets both paths share one build step. A
        // class that is not an Activity fails at asSubclass.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        View decor = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        shadowOf(getMainLooper()).idle();
        print(decor);
        // The size comes from the decor view's layout after setup. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            // Prints the adapter's full item count, not just the items on screen.
            System.out.println("list: " + ((RecyclerView) view).getAdapter().getItemCount() + " pages");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

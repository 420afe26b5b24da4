/*
 * Inflates every layout under src/main/res/layout with AppTheme into a FrameLayout and collects
 * each failure, so one run names all broken layouts at once.
 */
package com.renrevik.component.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renrevik.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the app's theme: a wrong view class or a missing attribute breaks it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory; if it is missing, list() returns null and
        // the loop throws.
        String[] files = new File("src/main/res/layout").list();
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // The layout id is found by reflection from the file name; a file without an R.layout
            // field throws NoSuchFieldException and ends the test instead of being collected.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // Attaching to a parent gives the root its layout params and lets merge layouts
                // inflate.
                inflater.inflate(id, new FrameLayout(context), true);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Keeps a wrong directory holding few files from passing with nothing checked.
        assertTrue(files.length > 250);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

package org.ta.easy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): launches the app from Loader against the replacement server, as a
 * device would, and for each screen it reaches prints the activity's class and its visible texts (and
 * those of a dialog that is showing) and saves a picture of it under target/screens/. It stops at the
 * first screen that waits for the user: one that starts no other activity for a few seconds.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final long SETTLE_MS = 2000;
    private static final long WAITS_FOR_USER_MS = 5000;

    @Test
    public void start() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        AppDriver driver = AppDriver.start();
        driver.server.dispatch().startClock();
        System.out.println("Replacement server at https://" + driver.server.address());
        try {
            List<Activity> shown = new ArrayList<>();
            Activity screen = driver.launch();
            for (int n = 1; screen != null; n++) {
                if (!shown.contains(screen)) {
                    shown.add(screen);
                }
                driver.run(SETTLE_MS);
                String name = String.format("%02d-%s", n, screen.getClass().getSimpleName());
                System.out.println("== " + screen.getClass().getName());
                for (String text : texts(screen.getWindow().getDecorView())) {
                    System.out.println("   " + text);
                }
                save(screen.getWindow().getDecorView(), new File(dir, name + ".png"));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == screen) {
                    System.out.println("   dialog " + dialog.getClass().getName());
                    for (String text : texts(dialog.getWindow().getDecorView())) {
                        System.out.println("      " + text);
                    }
                    save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
                }
                Activity next = nextScreen(driver);
                // A screen that closed itself uncovers the one it was started from.
                for (int i = shown.size() - 1; next == null && screen.isFinishing() && i >= 0; i--) {
                    if (!shown.get(i).isFinishing()) {
                        next = shown.get(i);
                    }
                }
                screen = next;
            }
            System.out.println("The last screen waits for the user. Pictures: " + dir.getAbsolutePath());
        } finally {
            driver.stop();
        }
    }

    /** The next activity the app starts within WAITS_FOR_USER_MS, shown; null if none. */
    private static Activity nextScreen(AppDriver driver) {
        long end = System.currentTimeMillis() + WAITS_FOR_USER_MS;
        while (System.currentTimeMillis() < end) {
            Activity next = driver.showStarted();
            if (next != null) {
                return next;
            }
            driver.run(200);
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts of the shown TextViews (Buttons and fields too) under a view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, File file) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("   (not laid out, no picture)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture " + file.getPath());
    }
}

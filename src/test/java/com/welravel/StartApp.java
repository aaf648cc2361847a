/*
 * Waits for whichever comes first, a started screen or the error layout, then takes that screen,
 * prints its visible texts and draws it to a PNG. Only the first screen msbTraining starts is
 * followed.
 */
package com.welravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches msbTraining as Android starts the launcher activity,
 * with the stand-in servers answering, and shows the screen it reaches: its name and texts on the
 * console, its picture in target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppDriver {

    @Test
    public void start() throws Exception {
        msbTraining app = launch();
        // A reachable server leads to another screen, an unreachable one to the error on
        // msbTraining itself; either ends the wait.
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivityForResult() != null
                || app.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        Activity screen = app;
        if (shadowOf(app).peekNextStartedActivityForResult() != null) {
            // The started intent names its class only as a string; follow needs the class and the
            // same request code.
            Class<? extends Activity> next = Class.forName(shadowOf(app).peekNextStartedActivityForResult()
                    .intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = follow(app, next, shadowOf(app).peekNextStartedActivityForResult().requestCode);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("\nmsbTraining started and reached " + screen.getClass().getSimpleName() + ":" + texts + "\n");
        View root = screen.getWindow().getDecorView();
        // The decor view is laid out by now, so its size sizes the bitmap; NATIVE graphics mode is
        // what gives the drawing real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View v, StringBuilder texts) {
        // An invisible view is skipped with all its children; buttons are TextView subclasses, so
        // their labels are printed too.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            texts.append("\n  [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
    }
}

package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app in its host, Robolectric, as a phone would (UserState, then the
 * launcher activity of the manifest), with the server setting pointed at -Dserver (default the AppService
 * stand-in on 127.0.0.1:8080), and prints what the screen shows. Not run by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Brother_order.ip = System.getProperty("server", "127.0.0.1:8080");
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so this follows a change of launcher without
        // edits here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + context.getClass().getName() + ", server " + Brother_order.ip);
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews, so they must be tested before the plain TextView
        // case. TextViews with no text are left out.
        if (view instanceof EditText) {
            System.out.println("[input: " + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof Button) {
            System.out.println("[button: " + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

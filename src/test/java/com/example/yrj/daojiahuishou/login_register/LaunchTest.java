/*
 * Checks that the manifest starts the app as a phone would: the application object is UserState,
 * the launcher intent names LoginnActivity, and that screen opens with an empty phone field, a
 * visible password field and a 登录 button. The class does not extend RobolectricBase, so no server
 * is started and no login is stored.
 */
package com.example.yrj.daojiahuishou.login_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.yrj.daojiahuishou.R;
import com.example.yrj.daojiahuishou.entity.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIsTheLoginScreenOfUserState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof UserState);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginnActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is built with the launch intent itself, just as the system would start it
        // from the launcher.
        Activity activity = Robolectric.buildActivity(LoginnActivity.class, launch).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.etPhone)).getText().toString());
        assertTrue(((EditText) activity.findViewById(R.id.etPassword)).isShown());
        assertEquals("登录", ((Button) activity.findViewById(R.id.bSignIn)).getText().toString());
    }
}

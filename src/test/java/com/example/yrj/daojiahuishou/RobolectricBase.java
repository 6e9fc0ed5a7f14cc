package com.example.yrj.daojiahuishou;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import appservice.AppService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own AppService stand-in on a free port of this machine, and the app's server setting
 * points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
    protected AppService server;

    @Before
    public void startServer() throws Exception {
        server = AppService.start(0);
        Brother_order.ip = "127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's network calls answer on their own threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}

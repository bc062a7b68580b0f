package com.evletix.life.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.login.LoadingActivity;
import com.evletix.life.ehome.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server on a loopback port (its state back to the seed for
 * each test), the permissions the log-in asks for, and the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        // Glide 3 keeps the first application it saw in a static; each test has an application of its own
        java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Lets the requests still under way come back within this test: requests run one after another,
     * so once a marker queued after them has run, their replies wait on the main looper. A reply
     * landing in the next test would meet the server's reset state there (an unknown token logs out).
     */
    @After
    public void finishRequests() throws Exception {
        CountDownLatch passed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(passed::countDown);
        passed.await(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies come back from a background thread. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, then the log-in screen. */
    public static LoginActivity launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return next(loading, LoginActivity.class);
    }

    /** Types the user and password into the log-in screen and presses log in. */
    public static void typeLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /** Starts the app and logs in through the log-in screen; returns the main screen. */
    public static TpleMainActivity login(String user, String password) {
        LoginActivity login = launch();
        typeLogin(login, user, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, TpleMainActivity.class);
    }

    public static TpleMainActivity login() {
        return login("zhangwei", "zw123456");
    }
}

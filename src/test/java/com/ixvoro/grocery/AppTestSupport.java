package com.ixvoro.grocery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Shared steps of the app tests: a fresh database, the app's start, and letting posted work run. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A fresh copy of the bundled database (the open helper is a static singleton). */
    public static Application freshDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteHelper.instance = null;
        SQLiteHelper.checkAndInitDB(app);
        return app;
    }

    /** Signs in through the sign-in stand-in, as its picker does. */
    public static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmail(email);
    }

    private static ActivityController<MainActivity> started;

    /** Starts MainActivity as after the first launch (no intro page) and lets its first screen open. */
    public static MainActivity startMain() {
        new PrefManager(RuntimeEnvironment.getApplication()).putBoolean("is_first_time_launch", false);
        started = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return started.get();
    }

    /** Recreates the MainActivity that startMain started, as a rotation does, and returns the new one. */
    public static MainActivity recreateMain() {
        started.recreate();
        idle();
        return started.get();
    }

    /** Runs what the main thread has queued, including work posted up to two seconds ahead. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The screen in R.id.container. */
    public static Fragment screen(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps drawer item position and waits for its screen. */
    public static Fragment openDrawerItem(MainActivity activity, int position) {
        MainActivity.mNavigationView.getMenu().performIdentifierAction(
                MainActivity.mNavigationView.getMenu().getItem(position).getItemId(), 0);
        return screen(activity);
    }
}

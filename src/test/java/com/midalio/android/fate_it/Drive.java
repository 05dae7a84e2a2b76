package com.midalio.android.fate_it;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.server.Backend;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.UserLoginExtAct;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the backend stand-in, waiting for the app's work, following the screens it starts. */
public final class Drive {

    private Drive() {
    }

    public static void backend() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and lets background work go on until the condition holds (10 s at most). */
    public static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                settle(100);
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time of clock, letting background threads work between. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app started that is of the given type (others are skipped), created and shown. */
    public static <T extends Activity> T next(final Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** The next intent the app started for an activity of the given type (others are skipped). */
    public static Intent nextIntent(final Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        if (!until(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        })) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return found[0];
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Logs in through the login screen as the member and returns the screen the app reaches. The app
     * starts at AppSplash first (it sets up UserManager, which otherwise drops the new login's auth).
     */
    public static <T extends Activity> T login(Store.Member member, Class<T> reached) {
        backend();
        Robolectric.buildActivity(AppSplash.class).setup();
        UserLoginExtAct login = Robolectric.buildActivity(UserLoginExtAct.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(member.username);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(member.password);
        login.findViewById(R.id.login_button).performClick();
        return next(reached);
    }
}

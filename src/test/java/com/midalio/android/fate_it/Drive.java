package com.midalio.android.fate_it;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chatservice.android.client.ChatManager;
import com.midalio.android.fate_it.app.config.CoreServiceHelper;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.server.Backend;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.UserLoginExtAct;
import com.midalio.android.fate_it.utils.MailNotifier;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: the backend stand-in, waiting for the app's work, following the screens it starts. */
public final class Drive {

    /** Static fields a fresh process starts without (null, false): the app's singletons and what they keep. */
    private static final String[] FRESH = { "UserManager.instance", "FateApiClient.instance", "AreaManager.instance",
            "db.UserDao.instance", "json.store.PrefsStore.instance", "util.WeiboShareHelper.instance",
            "util.TencentShareHelper.instance", "share.ShareManager.instance", "update.UpdateManager.instance",
            "update.InstallManager.instance", "update.PopListLoader.instance", "balance.BalanceManager.instance",
            "data.cache.AppInitializer.instance", "utils.DeskIconLoader.instance", "utils.QqDataSaver.instance",
            "utils.ProfileFetchQueue.instance", "utils.MailListController.instance", "utils.MailListController.dataLoaded",
            "utils.AlarmScheduler.instance", "utils.CredentialCache.prefs", "utils.NetworkHelper.connectivityManager",
            "utils.NetworkHelper.telephonyManager", "utils.ToastUtil.toast", "app.config.CoreServiceHelper.store",
            "app.config.CoreServiceHelper.appInfo", "app.config.CoreServiceHelper.sessionManager",
            "app.config.CoreServiceHelper.localManager", "service.DesktopFloatManager.floatView",
            "service.DesktopFloatManager.windowManager", "service.DesktopFloatManager.layoutParams",
            "util.WallpaperPaths.previewList", "AppCtx.isReady", "AppCtx.sR", "AppCtx.mainHandler", "AppCtx.lastLocationTag",
            "AppCtx.userShareKey", "AppCtx.devId", "AppCtx.cachedValue", "AppCtx.mapLongitude", "AppCtx.mapLatitude",
            "ui.BatchSayhi_Act_Ex.counter",
            "com.lflibrary.android.designpattern.observer.MessageCenter.instance" };

    private Drive() {
    }

    /** Held by every test class, {@code @Rule public final Drive.Fresh fresh = new Drive.Fresh();}: after each test, reset(). */
    public static final class Fresh extends ExternalResource {
        @Override
        protected void after() {
            reset();
        }
    }

    /**
     * Ends what the test left running and returns the app's singletons and the stand-ins to a fresh process's start
     * (the backend stand-in keeps its state: tests make fresh members).
     */
    public static void reset() {
        MailNotifier.getInstance().stop();
        UserDao.getInstance().close();
        ChatManager chat = ChatManager.getInstance();
        ((Collection<?>) ReflectionHelpers.getField(chat, "queue")).clear();
        ReflectionHelpers.setField(chat, "loginUid", null);
        AppCtx.voiceUserMap.clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(CoreServiceHelper.class, "modules")).clear();
        try {
            for (String name : FRESH) {
                int dot = name.lastIndexOf('.');
                Class<?> type = Class.forName((name.startsWith("com.") ? "" : "com.midalio.android.fate_it.")
                        + name.substring(0, dot));
                String field = name.substring(dot + 1);
                Class<?> kind = type.getDeclaredField(field).getType();
                ReflectionHelpers.setStaticField(type, field, kind == boolean.class ? false : kind.isPrimitive() ? 0 : null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** Waits until the latest toast shows the text. */
    public static boolean toast(final String text) {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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
        return Robolectric.buildActivity(type, nextIntent(type.getName())).setup().get();
    }

    /** The next intent the app started for the named activity class, or with the given action (others are skipped). */
    public static Intent nextIntent(final String classOrAction) {
        final Intent[] found = new Intent[1];
        if (!until(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null ? intent.getComponent().getClassName().equals(classOrAction)
                            : classOrAction.equals(intent.getAction())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        })) {
            throw new AssertionError("not started: " + classOrAction);
        }
        return found[0];
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    public static void back(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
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
        // a member logged in before makes the splash open the main screen at once: that one is not ours
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        UserLoginExtAct login = Robolectric.buildActivity(UserLoginExtAct.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(member.username);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(member.password);
        login.findViewById(R.id.login_button).performClick();
        return next(reached);
    }
}

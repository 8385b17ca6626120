package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import gameserver.GameServerStub;
import layaair.game.Market.GameEngine;
import luoxiang.MsgTool;

/**
 * Plays Android's part for the app under Robolectric: starts the game-server stand-in and points
 * the SDK at it, launches the application's launcher, follows the activities it starts (handing
 * results back for those started for a result), and reads the screen, toasts and messages to the
 * page. Used by AppLauncher and the tests.
 */
public class AppDriver {
    public static GameServerStub server;

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity asker;
        int requestCode = -1;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Consumer<String> out;
    private int toastsSeen;
    private GameEngine engine;
    private int pageMessagesSeen;
    private Consumer<String> webOut = msg -> { };

    public AppDriver(Consumer<String> out) {
        this.out = out;
    }

    /** Where each message the app sends to the page goes. */
    public void onWebMessage(Consumer<String> webOut) {
        this.webOut = webOut;
    }

    /** Delivers a message from the game page, as the page does through MsgTool. */
    public void web(String json) {
        MsgTool.msgToNative(json);
        settle();
    }

    /** Starts the game-server stand-in once per JVM and sets the SDK's base-URL setting to it. */
    public static synchronized GameServerStub startServer() {
        if (server == null) {
            server = new GameServerStub();
            try {
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shbsdk.base_url", server.getBaseUrl());
        }
        return server;
    }

    /** Gives the SDK a fresh state, as a new process has: for tests that start it more than once. */
    public static void freshSdk() {
        // The core first: the new ShBSDK keeps the RealShBSDK instance it finds when it is built.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(),
                "com.talvavia.rhsdk.real.RealShBSDK$InstanceHolder"), "instance", ReflectionHelpers.callConstructor(RealShBSDK.class));
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(),
                "com.talvavia.rhsdk.ShBSDK$InstanceHolder"), "INSTANCE", ReflectionHelpers.callConstructor(ShBSDK.class));
    }

    /** Stores both Huawei consents as given at an earlier launch, so no consent dialog shows. */
    public static void consentGiven() {
        RuntimeEnvironment.getApplication().getSharedPreferences("huawei_account", Context.MODE_PRIVATE).edit()
                .putBoolean("isUserAgreed", true).putBoolean("isUserAgreed2", true).commit();
    }

    /** Starts the application's launcher activity, as Android does after creating the application. */
    public AppDriver launch() {
        startServer();
        open(Robolectric.buildActivity(SplashActivity.class), null, -1);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T find(Class<T> type) {
        for (Entry e : stack) {
            if (type.isInstance(e.controller.get())) {
                return type.cast(e.controller.get());
            }
        }
        return null;
    }

    private void open(ActivityController<? extends Activity> controller, Activity asker, int requestCode) {
        Entry entry = new Entry();
        entry.controller = controller;
        entry.asker = asker;
        entry.requestCode = requestCode;
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        stack.add(entry);
        controller.setup();
    }

    /** Runs what is due on the main looper, follows started and finished activities, shows toasts. */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            step();
            sleep(10);
        }
    }

    /** Lets time pass on the main looper, giving background replies real time to arrive. */
    public void waitSeconds(double seconds) {
        long steps = Math.round(seconds * 10);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90));
            step();
            sleep(15);
        }
        settle();
    }

    /** Lets app time pass, half a second at a time, until done holds or the seconds are up. */
    public void waitFor(double seconds, BooleanSupplier done) {
        for (double t = 0; t < seconds && !done.getAsBoolean(); t += 0.5) {
            waitSeconds(0.5);
        }
    }

    /**
     * For tests that drive the SDK without the app: runs the main looper with its clock going on
     * until done holds (80 s of app time at most), giving real HTTP replies time to arrive.
     */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            Activity asker = top();
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                open(Robolectric.buildActivity(type, intent), asker, started.requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(app).clearNextStartedActivities();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(i);
            entry.controller.pause().stop().destroy();
            if (entry.asker != null && entry.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                ReflectionHelpers.callInstanceMethod(Activity.class, entry.asker, "onActivityResult",
                        ClassParameter.from(int.class, entry.requestCode),
                        ClassParameter.from(int.class, shadow.getResultCode()),
                        ClassParameter.from(Intent.class, shadow.getResultIntent()));
            }
            if (i == stack.size() && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.resume();
            }
        }
        for (; engine != null && pageMessagesSeen < engine.getPageMessages().size(); pageMessagesSeen++) {
            webOut.accept(engine.getPageMessages().get(pageMessagesSeen));
        }
        if (GameEngine.current() != null && GameEngine.current() != engine) {
            engine = GameEngine.current();
            pageMessagesSeen = 0;
            step();
            return;
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object shadow = Shadow.extract(toasts.get(toastsSeen));
            out.accept("toast: " + ReflectionHelpers.getField(shadow, "text"));
        }
    }

    /** The dialog on top, when one is showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The top activity's visible texts and the showing dialog's texts and buttons. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = top();
        sb.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            describe(activity.getWindow().getDecorView(), "  ", sb);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("  dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            describe(dialog.getWindow().getDecorView(), "    ", sb);
        }
        return sb.toString().trim();
    }

    private static void describe(View view, String indent, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String shown = text.toString().replace("\n", " / ");
                sb.append(indent).append(view instanceof Button ? "button: [" + shown + "]" : "text: " + shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, sb);
            }
        }
    }

    /** Clicks the visible view showing that text, in the dialog first, then in the top activity. */
    public boolean tap(String text) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
        if (view == null && top() != null) {
            view = findText(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            return false;
        }
        view.performClick();
        settle();
        return true;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key: to the showing dialog, else to the top activity. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package com.nornelin.sensortag;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: a stack of activities where only the top one is resumed, the
 * activities the app starts are opened, and a finished activity hands its result back.
 */
class Phone {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** A phone of its own: the receivers that earlier tests' screens registered are gone. */
    Phone() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the services that the app has started, one instance each as Android keeps them, and
     * lets the app bind to them.
     */
    void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) {   // an implicit intent: the service that answers it
                android.content.pm.ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
                intent.setClassName(info.packageName, info.name);
            }
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(intent.getComponent().getClassName(), controller);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setComponent(intent.getComponent()), intent.getComponent(), controller.get().onBind(intent));
            }
            controller.withIntent(intent).startCommand(0, services.size());
            settle();
        }
    }

    /** Android ends a service that the app has started. */
    void endService(Class<? extends Service> type) {
        services.remove(type.getName()).destroy();
    }

    <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    Activity top() {
        return stack.peek().controller.get();
    }

    /** Opens an activity over the current one. */
    Activity open(Intent intent) {
        return push(intent, -1);
    }

    private Activity push(Intent intent, int requestCode) {
        forget();
        runServices();
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        stack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
        settle();
        return top();
    }

    /** Opens the activity that the app has started since the last step; returns it. */
    Activity follow() {
        ShadowActivity.IntentForResult started = startedForResult();
        return push(started.intent, started.requestCode);
    }

    /** What the top activity has started for a result since the last step. */
    ShadowActivity.IntentForResult startedForResult() {
        waitFor(() -> shadowOf(top()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        assertNotNull("no activity was started by " + top().getClass().getSimpleName(), started);
        return started;
    }

    /** The activity that the app has started since the last step, for a test that only looks at it. */
    static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        forget();
        return started;
    }

    /** A new step begins: what the app started before it is not to be taken for what it starts now. */
    private static void forget() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Removes the finished activities from the top, handing each result to the one below. */
    Activity back() {
        settle();
        while (stack.size() > 1 && top().isFinishing()) {
            Entry finished = stack.pop();
            ShadowActivity shadow = shadowOf(finished.controller.get());
            finished.controller.pause().stop().destroy();
            if (finished.requestCode >= 0) {
                shadowOf(top()).receiveResult(finished.controller.getIntent(),
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            comeBack();
        }
        return top();
    }

    /** The user leaves the app: its activities stop. */
    void home() {
        stack.peek().controller.pause().stop();
        settle();
    }

    /** The user comes back to the app: its top activity starts again. */
    void comeBack() {
        stack.peek().controller.restart().resume();
        settle();
    }

    void click(int id) {
        View view = top().findViewById(id);
        assertNotNull(view);
        forget();
        view.performClick();
        settle();
    }

    void clickItem(int recyclerId, int position) {
        RecyclerView list = top().findViewById(recyclerId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        forget();
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Lays a list out on a tall screen, so that each of its rows has a view. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    /** The views of a type in a view's tree, the view itself included, in order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Runs what the main thread has queued, animations included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets background work (network, database) finish and post its results. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}

/*
 * Runs the app's launcher screen from a plain main method and prints what it shows. main first
 * starts RestStubServer, then runs Launch through JUnitCore so that RobolectricTestRunner creates
 * the Application before the test body runs. Launch.start resolves the launcher activity, builds
 * it with its MAIN intent and walks its decor view, printing each visible text. Any failure trace
 * is printed, and the exit status tells whether the run passed.
 */
package com.nornelin.sensortag;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.RestStubServer;

/**
 * Starts the app as a phone would, under Robolectric: the Application of the manifest, then the
 * activity of its MAIN/LAUNCHER filter, with the stand-in REST server running; prints what that
 * screen shows.
 */
public class PhoneStart {

    public static void main(String[] args) throws Exception {
        // The server is started before any test runs, so it is already up when the activity's
        // setup runs.
        RestStubServer.start();
        // JUnitCore honours Launch's @RunWith, so the test runs inside Robolectric's environment
        // rather than on the bare JVM.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves its looper threads running: exit once the screen is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void start() throws Exception {
            Activity activity = launch();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        /** Starts the activity of the manifest's MAIN/LAUNCHER filter. */
        static Activity launch() throws ClassNotFoundException {
            App app = (App) RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The query is limited to this package, so launcher activities of other installed
            // packages are not counted.
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // Zero or several matches throw; JUnitCore records that as a failure, main prints its
            // trace, and the process exits with 1.
            if (launchers.size() != 1) {
                throw new IllegalStateException(launchers.size() + " launcher activities");
            }
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views are built
            // and shown before printing.
            return Robolectric.buildActivity(launcher, main).setup().get();
        }

        private static void print(View view) {
            // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // EditText is tested first because it is itself a TextView; any other clickable
                // TextView, such as a Button, is printed as a button.
                String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
                // An empty view that has a hint prints the hint in brackets: an empty field hinted
                // Email gives "field: [Email]". An empty view without a hint prints an empty text.
                CharSequence shown = text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText();
                System.out.println(kind + ": " + shown);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}

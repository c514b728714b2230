/*
 * main hands the words over in a system property and runs Host as a single JUnit test, so that
 * Robolectric builds the app from its manifest. Host keeps its own stack of activity controllers.
 * It opens the launch activity, then alternates act, which carries out one word, with
 * settleAndShow. settleAndShow drains the main looper, opens started activities and closes
 * finished ones, then prints only what is new since the previous step. The counters logsShown and
 * toastsShown are what keep that output from repeating.
 */
package com.dorrivan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, from the manifest's launcher, as a device
 * would: each activity the app starts is created and shown, each one that finishes is closed.
 * After each step it prints the app's new log lines, the activity on top and the texts it shows, an
 * open dialog and the new toasts.
 * Words, given as arguments or typed one a line, are what the user does: the text of a button on
 * the screen or in the open dialog (a demo button's text is its handler's name), "check" for the
 * consent box, "back" for the Back key. It ends after the last word, or when the app has closed.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            // The app runs in Robolectric's own class loader: the words reach it as a property.
            System.setProperty("start.words", String.join("\n", args));
        }
        // An exception thrown by the app or by Host fails the test; its stack trace is printed and
        // the exit code becomes 1.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        /**
         * Log tags written by Android and Robolectric themselves, left out of the [log] output;
         * every other tag, the app's included, is printed.
         */
        private static final List<String> FRAMEWORK_TAGS =
                Arrays.asList("LifecycleMonitor", "WindowOnBackDispatcher", "OverlayConfig");
        /**
         * Controllers in start order, top activity last. Robolectric only records the activities
         * an app starts, so open pushes them here and closeFinished pops them; nothing else drives
         * their lifecycle.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final Application app = RuntimeEnvironment.getApplication();
        /**
         * Indexes into Robolectric's toast and log lists, which only grow during the one test, so
         * each step prints from here on and moves the index to the end.
         */
        private int toastsShown;
        private int logsShown;

        @Test
        public void run() throws Exception {
            // If the manifest declares no launcher activity this intent is null and open fails
            // with a NullPointerException.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settleAndShow();
            String given = System.getProperty("start.words");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            // Splitting on the newline that main joined with gives back one word per argument.
            // With no arguments, words stays null and the loop reads standard input instead.
            List<String> words = given == null ? null : Arrays.asList(given.split("\n"));
            // Three ways out: the stack has emptied (the app closed), the given words ran out, or
            // standard input ended (readLine gives null below).
            for (int i = 0; top() != null && (words == null || i < words.size()); i++) {
                String word = words == null ? in.readLine() : words.get(i);
                if (word == null) {
                    break;
                }
                System.out.println("> " + word);
                // Trimming lets a typed "Login " still match a button whose text is exactly
                // "Login".
                act(word.trim());
                settleAndShow();
            }
        }

        private Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        private Dialog openDialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private void act(String word) {
            Dialog dialog = openDialog();
            // While a dialog shows it takes every word, as a modal dialog would on a device: views
            // of the activity behind it are not searched. top() is not null here, because the loop
            // in run only calls act while the stack has an activity.
            View screen = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            if (word.equals("back")) {
                // A full press is sent because Activity and Dialog act on Back only when an up
                // event follows a tracked down event; the down alone does nothing.
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(down);
                    dialog.dispatchKeyEvent(up);
                } else {
                    top().dispatchKeyEvent(down);
                    top().dispatchKeyEvent(up);
                }
                return;
            }
            View view = find(screen, word);
            if (view == null && dialog == null) {
                System.out.println("(nothing called \"" + word + "\" on the screen)");
                return;
            } else if (view == null) {
                System.out.println("(no \"" + word + "\" in the open dialog)");
                return;
            }
            // The click listener runs at once, without touch events; work it posts and activities
            // it starts are handled by the settleAndShow that follows.
            view.performClick();
        }

        /**
         * Depth-first, and a hidden view hides its whole subtree. "check" matches the first
         * CheckBox whatever its text. Any other word must equal a TextView's text exactly, case
         * included; Buttons and CheckBoxes count, being TextViews.
         */
        private View find(View view, String word) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (word.equals("check") ? view instanceof CheckBox
                    : view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), word);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private void open(Intent intent) throws ClassNotFoundException {
            // Callers pass only intents that name a component. asSubclass throws a
            // ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The order mirrors a device: the activity below pauses, the new one is created,
            // started and resumed by setup, and only then does the one below stop.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        }

        /**
         * Runs what the app posted, starts the activities it asked for and closes the ones that
         * finished, until nothing is left to do; then prints the screen.
         */
        private void settleAndShow() throws ClassNotFoundException {
            while (true) {
                // idle runs only what is due now; the clock is not moved, so work posted with a
                // delay is not reached here.
                shadowOf(Looper.getMainLooper()).idle();
                // Each call removes one intent, so the loop takes a chain of starts one at a time.
                // For example SplashActivity starts MainActivity and finishes in onCreate: the
                // first pass opens MainActivity, the next finds no intent and closeFinished
                // removes SplashActivity, and the third finds nothing and stops.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    open(next);
                } else if (next != null) {
                    System.out.println("[started outside the app] " + next);
                } else if (!closeFinished()) {
                    break;
                }
            }
            // getLogs gives every entry since the test began; printing resumes at logsShown.
            for (List<LogItem> logs = ShadowLog.getLogs(); logsShown < logs.size(); logsShown++) {
                LogItem item = logs.get(logsShown);
                if (!FRAMEWORK_TAGS.contains(item.tag)) {
                    System.out.println("[log] " + item.tag + ": " + item.msg);
                }
            }
            System.out.println("[screen] " + (top() == null ? "(none: the app has closed)" : top().getClass().getName()));
            if (top() != null) {
                StringBuilder shown = new StringBuilder("[on screen]");
                describe(top().getWindow().getDecorView(), shown);
                System.out.println(shown);
            }
            Dialog dialog = openDialog();
            // Title, message and buttons are printed only for an AlertDialog; any other dialog is
            // printed nothing here, though act still searches it for words.
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("[dialog] " + shadowOf(alert).getTitle() + "\n[dialog] " + shadowOf(alert).getMessage());
                // A slot that was never given a button has no visible button and is left out, so
                // only buttons that can be pressed by their text are listed.
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        System.out.println("[dialog button] " + button.getText());
                    }
                }
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++) {
                // The text comes from the Robolectric shadow's field named "text", as in
                // SdkTestSupport.toasts.
                Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
                System.out.println("[toast] " + text);
            }
        }

        /**
         * The texts of the visible views, "check [x]" or "check [ ]" for the consent box.
         */
        private void describe(View view, StringBuilder shown) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // A CheckBox shows its checked state instead of its own text, which is why "check" is
            // the word that presses it. Views with empty text add nothing, and the tree is walked
            // in the same order as find.
            if (view instanceof CheckBox) {
                shown.append(((CheckBox) view).isChecked() ? " | check [x]" : " | check [ ]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                shown.append(" | ").append(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    describe(((ViewGroup) view).getChildAt(i), shown);
                }
            }
        }

        private boolean closeFinished() {
            boolean closed = false;
            // The walk runs from the top down, so removing index i never shifts an index not yet
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    // Only the top activity is still resumed; the ones below were already paused
                    // and stopped by open, so they need only destroy.
                    boolean wasTop = i == stack.size() - 1;
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) {
                        // The activity newly on top gets onRestart, onStart and onResume, as it
                        // would when the one above it closes on a device.
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    closed = true;
                }
            }
            return closed;
        }
    }
}

package com.garratro.android.app.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.garvefen.mobilebanksdk.helpers.security.FakeAndroidKeyStore;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeOperationService;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Plays Android's part for the app under Robolectric: starts the manifest's launcher activity,
 * starts each activity the app asks for, destroys the finished ones, and runs the main looper (with
 * the clock going on) while the app's background requests answer. A permission request is
 * answered "denied", as a user who declines it.
 */
public class AppDriver {

    private static final Duration STEP = Duration.ofMillis(100);

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private boolean printing;
    private final Map<ActivityController<? extends Activity>, Activity> callers = new HashMap<>();

    /** Prints each activity it reaches and the texts of each screen. */
    public AppDriver printing() {
        printing = true;
        return this;
    }

    /** Starts the activity the manifest names the launcher, with the launcher's intent. */
    public Activity launch() {
        // the device's key store, which the JVM lacks
        FakeAndroidKeyStore.install();
        freshSimulator();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        return start(intent);
    }

    /** Destroys the activities still there, as Android does when the app's task ends. */
    public void closeAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).close();
        }
        controllers.clear();
    }

    public Activity current() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /**
     * Runs the app until the current activity is of the named class and shows a view with the
     * given id (any view when id is null), or fails after the given seconds of the app's time.
     */
    public Activity runUntilShown(String activityClassName, String id, int seconds) {
        return runUntil(activity -> activity.getClass().getName().equals(activityClassName)
                && (id == null || isShown(activity, id)), seconds,
                activityClassName + (id == null ? "" : " showing " + id));
    }

    public Activity runUntil(Predicate<Activity> condition, int seconds, String what) {
        for (long step = 0; step * STEP.toMillis() < seconds * 1000L; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            answerPermissionRequest();
            followStartedActivities();
            Activity activity = current();
            if (activity != null && condition.test(activity)) {
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
            pause();
        }
        throw new AssertionError("not reached in " + seconds + " s: " + what + "; at "
                + (current() == null ? "no activity" : current().getClass().getName()
                + " showing " + screenTexts(current())));
    }

    /** The user leaves the app (Home): its screen pauses and stops until comeBack. */
    public void leave() {
        resumed.pause().stop();
    }

    /** The user comes back to the app: its screen restarts and resumes. */
    public void comeBack() {
        resumed.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user turns the device: the screen is made again from its saved state. */
    public void turn() {
        resumed.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app for the given seconds of its time. */
    public void run(int seconds) {
        try {
            runUntil(activity -> false, seconds, "");
        } catch (AssertionError timeUp) {
            // the time has run
        }
    }

    public View view(Activity activity, String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return resId == 0 ? null : activity.findViewById(resId);
    }

    public boolean isShown(Activity activity, String id) {
        View view = view(activity, id);
        return view != null && view.isShown();
    }

    public void type(Activity activity, String id, String text) {
        ((EditText) usable(view(activity, id), id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void click(Activity activity, String id) {
        usable(view(activity, id), id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view, when a user can tap or type into it: shown, enabled and not under an open dialog
     * (the topmost dialog's own views are); else the test fails, as the user is stuck.
     */
    private View usable(View view, String what) {
        String why = whyNotUsable(view);
        if (why != null) {
            throw new AssertionError("a user can't use " + what + ": " + why);
        }
        return view;
    }

    private String whyNotUsable(View view) {
        return view == null ? "not on the screen" : !view.isShown() ? "not shown"
                : !view.isEnabled() ? "not enabled" : underDialog(view) ? "under a dialog: " + message() : null;
    }

    /** Whether a user can tap or type into the view with the given id now (e.g. no progress dialog over it). */
    public boolean canUse(Activity activity, String id) {
        return whyNotUsable(view(activity, id)) == null;
    }

    /** Whether a dialog of the view's activity shows over the view's window. */
    private static boolean underDialog(View view) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && activity(dialog.getContext()) == activity(view.getContext())) {
                return view.getRootView() != dialog.getWindow().getDecorView();
            }
        }
        return false;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Clicks the shown view with the given text, or its nearest clickable parent, as a user taps it. */
    public void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), View.class,
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown; at " + screenTexts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        usable(view, "\"" + text + "\"").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the drawer menu (the list with the given id) that shows the given text. */
    public void clickDrawerItem(Activity activity, String listId, String text) {
        clickItem((ListView) view(activity, listId), text);
    }

    /** Taps the item of the list that shows the given text, as a user taps it. */
    public void clickItem(ListView list, String text) {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View item = list.getAdapter().getView(position, null, list);
            if (item != null && hasText(item, text)) {
                list.performItemClick(item, position, list.getAdapter().getItemId(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the list");
    }

    /** Whether the view (not attached to a window, so not "shown") or one of its children has the text. */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view of the showing dialog with the given text (e.g. its button), as a user taps it. */
    public void clickOnDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        View view = find(dialog.getWindow().getDecorView(), View.class,
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog: " + message());
        }
        usable(view, "\"" + text + "\"").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view of the given class on the screen, or null. */
    public <T extends View> T view(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type, v -> true);
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<View> condition) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view) && condition.test(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses back on the showing dialog, as a user leaves it. */
    public void backOnDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the showing dialog and the latest toast, or null when neither is there. */
    public String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        return toast == null ? null : toast.toString();
    }

    /** The texts the screen shows, the showing dialog's too. */
    public String screenTexts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        String message = message();
        return String.join(" | ", texts) + (message == null ? "" : " || message: " + message);
    }

    private static List<String> texts(View view, List<String> into) {
        if (!view.isShown()) {
            return into;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = textView.getHint() == null ? "" : "[" + textView.getHint() + "]";
            }
            if (text != null && text.length() > 0) {
                into.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * With Robolectric's NATIVE graphics, draws the activity's window into a PNG under the given
     * folder and returns it; else returns null.
     */
    public File screenshot(Activity activity, File folder, String name) throws IOException {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Activity start(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : controllers) {
                controller.get().finish();
            }
        }
        if (resumed != null) {
            resumed.pause().stop();
            resumed = null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app starts a class it lacks: " + intent.getComponent(), e);
        }
        if (printing) {
            System.out.println("== activity: " + type.getName());
        }
        Activity caller = current();
        resumed = Robolectric.buildActivity(type, intent);
        callers.put(resumed, caller);
        controllers.add(resumed);
        resumed.setup();
        return resumed.get();
    }

    private void followStartedActivities() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // an outside app's screen (a URL, the dialer, system settings) that this host lacks
                if (printing) {
                    System.out.println("== outside intent, not started: " + next);
                }
                continue;
            }
            start(next);
        }
        destroyFinished();
    }

    /** Destroys the finished activities; when the resumed one goes, the one below comes back. */
    private void destroyFinished() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            if (controller.get().isFinishing()) {
                if (controller == resumed) {
                    controller.pause().stop();
                    resumed = null;
                }
                controllers.remove(i).destroy();
                giveResult(controller);
            }
        }
        if (resumed == null && !controllers.isEmpty()) {
            resumed = controllers.get(controllers.size() - 1);
            resumed.restart().resume();
        }
    }

    private void answerPermissionRequest() {
        for (ActivityController<? extends Activity> controller : controllers) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                if (printing) {
                    System.out.println("== permission request denied: "
                            + String.join(", ", request.requestedPermissions));
                }
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    /** Gives the app's background threads (the simulator's requests) a moment of real time. */
    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The shown text fields of the screen, in screen order (a step's fields that have no ids). */
    public List<EditText> fields(Activity activity) {
        return fields(activity.getWindow().getDecorView());
    }

    /** The shown text fields inside the view, in screen order. */
    public List<EditText> fields(View root) {
        List<EditText> fields = new ArrayList<>();
        find(root, EditText.class, v -> !fields.add((EditText) v));
        return fields;
    }

    /** Types the text into the EditText with the given id on the showing dialog, as a user types it. */
    public void typeOnDialog(String id, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        int resId = dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName());
        ((EditText) usable(dialog.findViewById(resId), id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the showing date picker to the date (month from 0) and presses its OK, as a user picks it. */
    public void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no date picker shown");
        }
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a finished activity's result to the activity that started it for one, as Android does
     * (e.g. a picked card back to the screen that asked for it).
     */
    private void giveResult(ActivityController<? extends Activity> finished) {
        Activity caller = callers.remove(finished);
        if (caller == null || caller.isFinishing()) {
            return;
        }
        ShadowActivity shadow = shadowOf(finished.get());
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result is due
        }
    }

    /** Taps the item with the given text of the showing dialog's list (e.g. a choice), as a user taps it. */
    public void clickItemOnDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog == null || !dialog.isShowing() ? null
                : find(dialog.getWindow().getDecorView(), ListView.class, v -> true);
        if (list == null) {
            throw new AssertionError("no list on a dialog: " + message());
        }
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View item = list.getAdapter().getView(position, null, list);
            if (hasText(item, text)) {
                list.performItemClick(item, position, list.getAdapter().getItemId(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on the dialog: " + message());
    }

    /** A new app process starts with a new simulator: drops the one an earlier test changed. */
    private static void freshSimulator() {
        try {
            for (Class<?> type : new Class<?>[] {FakeWebServiceStorage.class, FakeOperationService.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the drawer menu (the list with the given id) has an item that shows the given text. */
    public boolean hasDrawerItem(Activity activity, String listId, String text) {
        ListView list = (ListView) view(activity, listId);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View item = list.getAdapter().getView(position, null, list);
            if (item != null && hasText(item, text)) {
                return true;
            }
        }
        return false;
    }

    /** Chooses the item with the given text in the screen's first drop-down list that offers it, as a user picks it. */
    public void choose(Activity activity, String text) {
        Spinner spinner = find(activity.getWindow().getDecorView(), Spinner.class, v -> position((Spinner) v, text) >= 0);
        if (spinner == null) {
            throw new AssertionError("no drop-down list offers \"" + text + "\"");
        }
        usable(spinner, "\"" + text + "\"");
        spinner.setSelection(position(spinner, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String text) {
        for (int position = 0; spinner.getAdapter() != null && position < spinner.getAdapter().getCount(); position++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(position)))) {
                return position;
            }
        }
        return -1;
    }
}

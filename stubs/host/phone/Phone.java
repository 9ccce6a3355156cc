// Part of the device stand-in (the phone is not rebuilt; Robolectric is the host): the README's
// start command. It starts the game server stand-in, launches the activity that the manifest names
// as launcher, and carries out the steps of -Dsteps, one after another:
//   <id>        a tap on the view with that id (in the dialog in front, if any, else on the screen)
//   <id>:<n>    a tap on the n-th row of that view, such as llRowsItems:0 in the store
//   positive, negative, neutral   a tap on that button of the dialog in front
//   back        the Back key;  touch  a touch on the screen;  wait:<s>  s seconds pass
//   launch      the game's icon is tapped;  offline  the phone loses its network
// After each it prints the screen in front, its texts, dialogs, toasts, opened links and the
// game's log lines, and writes a picture of the screen to target/phone/. The game's data is kept in target/phone/data
// between runs, as a phone keeps it; delete that folder for a fresh install. Settings: -Dsteps,
// -Dserver=off (no game server), -Dserver.data and -Dserver.port (as GameServer's),
// -Dwallet=installed (the wallet app is on the phone).
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    // The log tags of the game and of the stand-ins that it calls.
    private static final List<String> GAME_LOGS = Arrays.asList("Addstash", "StoreFetchTask", "Analytics", "POA");
    private int toasts;
    private int logged;
    private int step;

    @Test
    public void run() throws Exception {
        File kept = new File("target/phone/data");
        File data = app.getSharedPreferencesPath("profile").getParentFile();
        copy(kept, data);
        if ("installed".equals(System.getProperty("wallet"))) {
            PackageInfo wallet = new PackageInfo();
            wallet.packageName = "com.appcoins.wallet";
            // Only a package record is added: the wallet has no activities or services here, so
            // the game can see it as installed, but an intent for it is only printed by settle,
            // where a phone would open the wallet.
            shadowOf(app.getPackageManager()).installPackage(wallet);
        }
        GameServer server = null;
        if (!"off".equals(System.getProperty("server"))) {
            server = new GameServer(new File(System.getProperty("server.data", "stubs/host/server")));
            server.start(Integer.getInteger("server.port", 8420));
        }
        try {
            System.out.println("== 0: start");
            launch();
            settle(300);
            report("start");
            for (String action : System.getProperty("steps", "").trim().split("\\s+")) {
                if (!action.isEmpty()) {
                    System.out.println("== " + ++step + ": " + action);
                    perform(action);
                    report(action);
                }
            }
        } finally {
            QueuedWork.waitToFinish();
            copy(data, kept);
            if (server != null) {
                server.stop();
            }
        }
    }

    private void launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void perform(String action) throws Exception {
        if (front() == null && !action.matches("launch|offline|wait:.*")) {
            throw new IllegalStateException("The game is closed: launch it first");
        }
        Dialog dialog = frontDialog();
        if (action.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                front().onBackPressed();
            }
        } else if (action.equals("touch")) {
            View screen = front().getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            // The touch is one down and one up at the centre of the screen at the same instant,
            // where a finger on a phone takes time and can move between them.
            for (int touch : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                front().dispatchTouchEvent(MotionEvent.obtain(now, now, touch, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
            }
        } else if (action.startsWith("wait:")) {
            settle(Long.parseLong(action.substring(5)) * 1000);
            return;
        } else if (action.equals("launch")) {
            launch();
        } else if (action.equals("offline")) {
            ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
            shadowOf(network).setActiveNetworkInfo(null);
        } else if (action.matches("positive|negative|neutral")) {
            if (dialog == null) {
                throw new IllegalStateException("No dialog is in front");
            }
            int which = action.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                    : action.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            String[] name = action.split(":");
            int id = app.getResources().getIdentifier(name[0], "id", app.getPackageName());
            // A dialog in front takes the taps, as on a phone.
            View view = dialog != null ? dialog.findViewById(id) : front().findViewById(id);
            if (view == null) {
                throw new IllegalArgumentException("No view " + name[0] + (dialog != null ? " in the dialog in front" : " on this screen"));
            }
            (name.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(name[1])) : view).performClick();
        }
        settle(300);
    }

    // Lets the given time pass on the phone: the main thread runs what reaches it, and screens
    // that were started or finished come and go.
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Activities of other packages, such as a browser for a link, are not opened as
                // they would be on a phone: only their action and data are printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else {
                    System.out.println("  opens: " + next.getAction() + " " + next.getDataString());
                }
            }
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private Activity front() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    private Dialog frontDialog() {
        Dialog front = null;
        for (Dialog dialog : dialogs()) {
            front = dialog;
        }
        return front;
    }

    // The dialogs showing on the screen in front.
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == front()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private void report(String action) throws IOException {
        Activity activity = front();
        if (activity == null) {
            System.out.println("  the game is closed");
            return;
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("  screen: " + activity.getClass().getSimpleName() + texts);
        for (Dialog dialog : dialogs()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog:" + dialogTexts);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logged < logs.size(); logged++) {
            if (GAME_LOGS.contains(logs.get(logged).tag)) {
                System.out.println("  log: " + logs.get(logged).tag + ": " + logs.get(logged).msg);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File picture = new File(String.format("target/phone/%02d-%s.png", step, action.replaceAll("\\W", "_")));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            picture(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + picture);
    }

    private void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace("\n", " ");
            if (!view.isClickable()) {
                texts.append(" | ").append(text);
            } else if (view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName())) {
                texts.append(" | [").append(view.getResources().getResourceEntryName(view.getId())).append(": ").append(text).append("]");
            } else {
                texts.append(" | [").append(text).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // The screen with the frames that the game drew on its surfaces, and the dialogs in front.
    private Bitmap picture(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        drawSurfaces(screen, canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (window.getWidth() > 0) {
                canvas.save();
                // Each dialog is drawn at the centre of the screen, whatever gravity or position
                // its window asks for, where a phone would place it by those.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        return picture;
    }

    private void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView && view.isShown()) {
            PhoneSurfaceView surface = Shadow.extract(view);
            synchronized (surface) {
                Bitmap frame = surface.getFrame();
                if (frame != null) {
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    // The frame is drawn over the screen's views, while on a phone a SurfaceView's
                    // surface sits behind its window unless it is set on top, so views lying over
                    // the surface are covered in the picture.
                    canvas.drawBitmap(frame, at[0], at[1], null);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    /**
     * Only the files directly in from are copied with their contents; unlike a phone, which keeps
     * all of an app's data, a folder inside it does not carry over with what it holds.
     */
    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files != null) {
            to.mkdirs();
            for (File file : files) {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

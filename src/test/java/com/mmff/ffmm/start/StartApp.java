package com.mmff.ffmm.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import com.brisatia.loginmodule.business.launch.LaunchActivity;
import com.brisatia.loginmodule.util.PersonalInfoDialog;
import com.mivomex.base.AppContext;
import com.mmff.ffmm.R;

import apiserver.ApiServer;
import serveroverride.data.prefs.ServerOverrideStore;

/**
 * The start command (not a test: it asserts nothing, and normal test runs leave it out): starts the server
 * stand-in, points the server setting at it, lets Robolectric create the application named in the manifest,
 * starts the launcher screen, agrees to the privacy consent it asks for on the first run, and follows the
 * screens it opens, running the main looper; then prints the screen reached (activity and the dialog on top
 * of it, visible texts, view ids) and saves a screenshot as start-screen.png in the build directory.
 *
 *   mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 6;

    private final PrintStream out = System.out;
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        server = new ApiServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        out.println("server stand-in: " + server.baseUrl());
        out.println("application: " + app.getClass().getName());
        // the application was created before the setting was written: the network layer is set up again from it
        AppContext.getInstance().refreshAppInfo();
        // the launch screen asks for one permission, whose name is hidden (so empty): granted, as a user would
        shadowOf(app).grantPermissions("");

        Intent intent = new Intent(app, LaunchActivity.class);
        Activity screen = null;
        Dialog agreed = null; // each consent dialog shown is agreed to once
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> cls = screenClass(intent);
            if (cls == null) {
                out.println("started " + intent + " (not an activity of the build)");
                break;
            }
            out.println("starting " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            try {
                controller.setup();
            } catch (RuntimeException crash) {
                out.println("the screen crashed while starting: " + crash);
                crash.printStackTrace(out);
                break;
            }
            screen = controller.get();
            runMainLooper(8000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != agreed && dialog instanceof PersonalInfoDialog && dialog.isShowing()) {
                agreed = dialog;
                out.println("privacy consent shown: agreed");
                dialog.findViewById(R.id.tv_agree).performClick();
                runMainLooper(8000);
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        if (screen != null) {
            describe(screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the main looper until it has been quiet for 2 s (timers and answers of the server arrive from other threads). */
    private static void runMainLooper(long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 40) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private void describe(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        collect(root, texts, ids);
        out.println("screen reached: " + screen.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            out.println("dialog on top: " + dialog.getClass().getName());
            collect(dialogRoot, texts, ids);
        }
        out.println("visible texts: " + texts);
        out.println("view ids: " + ids);

        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogRoot.getWidth()) / 2f, Math.max(0, (height - dialogRoot.getHeight()) / 2f));
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("buildDir", "target"));
        dir.mkdirs();
        File png = new File(dir, "start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts, List<String> ids) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                ids.add(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                ids.add(String.valueOf(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, ids);
            }
        }
    }
}

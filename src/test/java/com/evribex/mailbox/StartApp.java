package com.evribex.mailbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.evribex.mailbox.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the mailbox stand-in server, launches the app's launcher
 * activity in Robolectric, prints the texts its screen shows and writes
 * target/screenshots/start-&lt;Activity&gt;.png. Surefire's default patterns skip this class, so
 * only `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent's component names the launcher; Class.forName turns that name into a class
        // Robolectric can build, and the unchecked cast relies on it being an Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("stand-in: https://" + server.hostPort() + "/api/v2/");
        System.out.println("starting " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();

        // the clock moves with real time until the stand-in has been quiet for half a second
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        // Both the server and the looper must be quiet at the same check; reaching the 30 s
        // deadline is not treated as an error, and the dump then shows whatever state was reached.
        while (System.nanoTime() < deadline && (server.busy(500) || !main.isIdle())) {
            // Advancing the looper clock 10 ms and sleeping 10 ms per pass keeps posted delays
            // roughly in step with the real network threads.
            main.idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        View decor = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        windows.add(decor);
        // The decor was added first, so it is skipped here; otherwise it would be printed and
        // captured twice.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v != decor) windows.add(v);
        }
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            System.out.println("---- window " + (i + 1) + "/" + windows.size() + " ----");
            List<TextView> texts = new ArrayList<>();
            collect(root, texts);
            for (TextView t : texts) {
                String text = String.valueOf(t.getText());
                // An empty EditText prints its hint, marked as such; any other empty text prints
                // nothing.
                if (text.isEmpty() && t instanceof EditText && t.getHint() != null) text = "[hint] " + t.getHint();
                if (!text.isEmpty()) System.out.println(text);
            }
            // For a launcher named IntroActivity, window 1 writes start-IntroActivity.png and
            // window 2 writes start-IntroActivity-window2.png.
            File png = new File("target/screenshots/start-" + cls.getSimpleName() + (i == 0 ? "" : "-window" + (i + 1)) + ".png");
            // A window not yet laid out has zero width or height, which createBitmap does not
            // accept, so it gets no screenshot.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + png.getPath());
            }
        }
    }

    /** Shown text views that intersect their window, in layout order. */
    private static void collect(View v, List<TextView> out) {
        // A view that is not shown or lies wholly outside the window ends the walk for its whole
        // subtree as well.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

package com.zenvilor.animationeffectsvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zenvilor.animationeffectsvideomaker.Util.AppPreferences;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import effectserver.EffectServer;

/**
 * What the tests share: running the main looper until something happens, making media with
 * Debian's ffmpeg, and serving effects from the effect server stand-in.
 */
public final class TestSupport {

    /**
     * Runs the main looper in small steps, with a little real time for the background threads,
     * until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Touches the list's item at the position, as a tap or as a long press.
     */
    public static void touch(ViewGroup list, int position, boolean longPress) {
        touch(list, list.getChildAt(position), longPress);
    }

    /**
     * Touches the middle of the view through the group that holds it, which hands the touch to
     * whatever lies on top there.
     */
    public static void touch(ViewGroup group, View view, boolean longPress) {
        int[] groupAt = new int[2];
        int[] viewAt = new int[2];
        group.getLocationInWindow(groupAt);
        view.getLocationInWindow(viewAt);
        float x = viewAt[0] - groupAt[0] + view.getWidth() / 2f;
        float y = viewAt[1] - groupAt[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        group.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void ffmpeg(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-loglevel";
        command[2] = "error";
        System.arraycopy(arguments, 0, command, 3, arguments.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * An effect folder as the server holds it: a 1 s output.mp4 and a thumbnail.png whose frame is
     * the effect's green (0x2DB21A) around a red centre.
     */
    public static File makeEffect(File effects, String name) throws Exception {
        File effect = new File(effects, name);
        effect.mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-pix_fmt", "yuv420p",
                "-y", new File(effect, "output.mp4").getPath());
        ffmpeg("-f", "lavfi", "-i", "color=c=0x2DB21A:s=90x160", "-vf", "drawbox=x=20:y=40:w=50:h=80:color=red:t=fill",
                "-frames:v", "1", "-y", new File(effect, "thumbnail.png").getPath());
        return effect;
    }

    /**
     * Serves the folder's effects on a free local port and points the app at it.
     */
    public static HttpServer serve(File effects) throws Exception {
        HttpServer server = EffectServer.start(effects, 0);
        AppPreferences.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }
}

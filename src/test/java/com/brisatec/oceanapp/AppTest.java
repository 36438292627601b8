package com.brisatec.oceanapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Activities.SplashActivity;
import com.brisatec.oceanapp.Bases.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * Runs the app in Robolectric against the stand-in server of stubs/, started with stubs/data at the
 * address -Doceanapp.server names (BaseRetrofit reads the same setting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {
    static {
        // Retrofit knows Android by this name; there it hands replies to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static final Path DATA = Paths.get("stubs/data");
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        serve(DATA);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected void serve(Path data) throws Exception {
        stopServer();
        server = new StubServer(data, URI.create(System.getProperty("oceanapp.server")).getPort());
    }

    /** Starts the app as the launcher does: SplashActivity, then the MainActivity it opens. */
    public static MainActivity startApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the supplier gives a value that is neither null nor false. */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets fragment transactions, their slide animations and the replies in flight finish. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A copy of the example data that a test may change. */
    protected static Path copyOfData() throws Exception {
        Path copy = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.list(DATA)) {
            for (Path file : (Iterable<Path>) files::iterator) Files.copy(file, copy.resolve(file.getFileName()));
        }
        return copy;
    }

    public static Fragment shown(MainActivity activity) {
        return activity.fragmentManager.findFragmentById(R.id.container);
    }

    /** The texts of the rows of the screen on view. */
    public static List<String> rows(MainActivity activity) {
        return texts(shown(activity).getView().findViewById(R.id.recycler));
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    public static boolean showing(MainActivity activity, int id) {
        return shown(activity).getView().findViewById(id).isShown();
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (!root.isShown()) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}

package uk.co.velnelix.panacheapp;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.persistence.room.Room;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import data.SyncCallback;

import uk.co.velnelix.panacheapp.room.AppDatabase;
import uk.co.velnelix.panacheapp.room.converter.AppMigrations;

/** Helpers for the tests: the app's database, work off the main thread, waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {}

    /**
     * Opens the database as PanacheApiViewModel does. The lifecycle library keeps the first
     * Application it sees for every later ViewModel, and FileProvider the first test's folders,
     * so both are pointed at this test's application first.
     */
    public static AppDatabase openDatabase() {
        try {
            java.lang.reflect.Field factory = android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "panache-local-db")
                .addMigrations(AppMigrations.getMigrations())
                .build();
    }

    /** Runs database work on a worker thread, as the app does, and returns its result. */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get(30, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    public interface Work { void run() throws Exception; }

    public static void onWorker(Work work) throws Exception {
        onWorker(() -> { work.run(); return null; });
    }

    /** Runs the main looper until the condition holds, failing after 30 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first value the LiveData delivers to an observer. */
    public static <T> T valueOf(LiveData<T> live) {
        AtomicBoolean received = new AtomicBoolean();
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = v -> { value.set(v); received.set(true); };
        live.observeForever(observer);
        waitUntil(received::get);
        live.removeObserver(observer);
        return value.get();
    }

    /** A SyncCallback that keeps the outcome and the progress texts. */
    public static class Outcome<T> extends SyncCallback<T> {
        public volatile boolean done;
        public volatile T result;
        public volatile String message;
        public final java.util.List<String> progress = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void onProgress(String text) { progress.add(text); }

        @Override
        public void onComplete(T result, String message) {
            this.result = result;
            this.message = message;
            done = true;
        }

        public Outcome<T> await() {
            waitUntil(() -> done);
            return this;
        }
    }
}

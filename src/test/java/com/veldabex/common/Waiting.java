package com.veldabex.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelia.tennessee.R;
import com.koushikdutta.urlimageviewhelper.UrlDownloader;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's worker threads, and reading its lists. */
public final class Waiting {
    private Waiting() {
    }

    /** Runs the main looper, where worker threads, AsyncTasks and timers post, until done holds. */
    public static void until(BooleanSupplier done) {
        // Wall-clock limit of 10 s. Worker threads run in real time, not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is already posted; work that a thread posts later is caught on the next
            // turn.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives the worker threads time to post before the looper runs again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, while the app's timers fire. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The looper runs at least once, even for 0 ms. Waits near or above 10000 ms hit until's
        // limit and throw.
        until(() -> System.currentTimeMillis() >= end);
    }

    public static void setArea(String area) {
        Context context = RuntimeEnvironment.getApplication();
        // Unlike apply, commit has finished writing when it returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Area", area).commit();
    }

    /** Waits for the list's adapter, then lays its rows out so that they can be read and tapped. */
    public static ListView filled(ListView list) {
        // An adapter that stays empty times out here.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    /** The text of each row's R.id.text view. */
    public static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row needs a TextView with id R.id.text, or this throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    public static int drawableOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A rule that records the image URLs that UrlImageViewHelper is asked for during a test, and
     * ends each fetch at once.
     */
    public static final class ImageRequests extends ExternalResource implements UrlDownloader {
        /**
         * Synchronized because download may be called from worker threads while a test reads the
         * list.
         */
        public final List<String> urls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        protected void before() {
            // Put first and accepting every URL, it is picked ahead of the helper's own
            // downloaders.
            UrlImageViewHelper.getDownloaders().add(0, this);
        }

        @Override
        protected void after() {
            // The downloader list is static, so leaving this in would record into a finished
            // test's list.
            UrlImageViewHelper.getDownloaders().remove(this);
        }

        /** Whether no image is asked for in the given time, once those already on their way came. */
        public boolean noneFor(long millis) {
            // Lets the requests already under way arrive first, so that they are not counted.
            idleFor(200);
            urls.clear();
            idleFor(millis);
            return urls.isEmpty();
        }

        public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable completion) {
            urls.add(url);
            // The callback is never given data, so every fetch ends without an image.
            completion.run();
            // No image came: forget the placeholder that the helper keeps for the URL.
            UrlImageViewHelper.remove(url);
        }

        public boolean allowCache() {
            return false;
        }

        public boolean canDownloadUrl(String url) {
            return true;
        }
    }
}

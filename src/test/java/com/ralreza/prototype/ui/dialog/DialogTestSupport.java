/*
 * Shared Robolectric helpers for the dialog tests and the example. Hosts are set-up
 * FragmentActivity controllers. The looper helpers move the main looper's clock, so posted work
 * and animations run without real waiting. The assert helpers check the spin and reset steps the
 * dialogs share, and AvatarServer gives Picasso a real HTTP endpoint whose request count tests can
 * read.
 */
package com.ralreza.prototype.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.shengtaian.manzhuan.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's part for the tests and the example: an activity to open the dialogs in, a user's
 * taps, the main looper run so the animations end, and an avatar served on 127.0.0.1.
 */
final class DialogTestSupport {

    private DialogTestSupport() {
    }

    static FragmentActivity activity() {
        return host().get();
    }

    /** An activity that can be recreated, as on a rotation or a process restore. */
    static ActivityController<FragmentActivity> host() {
        // setup runs create, start and resume, so a dialog can be shown on the returned activity
        // straight away.
        return Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    /** Recreates the host's activity and returns the dialog that its fragment manager restored. */
    static <T extends DialogFragment> T recreate(ActivityController<FragmentActivity> host, Class<T> type) {
        // The old dialog instance is dropped. Idling lets the restored fragment show, and the
        // lookup works only because the dialogs are shown under their class's simple name as tag.
        host.recreate();
        idle();
        return type.cast(host.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Runs what is posted and plays the started animations to their end. */
    static void idle() {
        // Moves the looper clock 2 seconds and runs every task due in that span, enough for the
        // example's 300 ms answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A tap, then the post that re-enables ButterKnife's debounced clicks. */
    static void tap(View view) {
        view.performClick();
        // idle without a duration runs only tasks already due, so the clock stays put and a
        // started animation stays in progress.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static boolean showing(DialogFragment dialog) {
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** A tap spins the packet and hides close and fail; meanwhile a second tap and close do nothing. */
    static void assertTapSpins(DialogFragment dialog, ImageView packet, View close, View fail) {
        packet.performClick();
        // Only 100 ms pass, so the spin has started and rotationY is above zero, but it has not
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(packet.getRotationY() > 0f);
        assertEquals(R.drawable.animation_redp_money, shadowOf(packet.getDrawable()).getCreatedFromResId());
        assertFalse(visible(close) || visible(fail));
        // tap keeps the clock still, so both taps land mid-spin; the dialog must still be showing
        // afterwards.
        tap(packet);
        tap(close);
        assertTrue(showing(dialog));
    }

    /** After a tap, reset puts the packet image back and shows close and fail again. */
    static void assertResetRestores(ImageView packet, View close, View fail, Runnable reset) {
        tap(packet);
        reset.run();
        assertEquals(R.drawable.animation_redp_chai, shadowOf(packet.getDrawable()).getCreatedFromResId());
        assertTrue(visible(close) && visible(fail));
    }

    /** Waits for the image loader to deliver a drawable into view. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // At most 100 rounds of 20 ms real sleep for the background fetch, each followed by 100 ms
        // of looper time for the delivery. On timeout it returns quietly and the caller's assert
        // reports it.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** An image server on 127.0.0.1; each request for an image counts in hits. */
    static final class AvatarServer implements AutoCloseable {
        final AtomicInteger hits = new AtomicInteger();
        private final HttpServer server;

        AvatarServer() throws IOException {
            // The path is relative to the working directory; the bytes are read once and served
            // for every request.
            final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/animation_redp_money.png"));
            // Port 0 lets the system pick a free port, which url reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Every path under / lands here, so each image name and each repeat counts.
                hits.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(png);
                }
            });
            server.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".png";
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}

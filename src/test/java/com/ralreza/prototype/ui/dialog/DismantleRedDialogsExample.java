/*
 * Shows the three dialogs one after another in a single Robolectric activity and prints each one's
 * views after every step. Each dismantle listener posts a fake answer 300 ms later on the main
 * thread. A counter shared by all three alternates failure and success, so each dialog's first tap
 * is answered with reset and its second with the result. walk drives the taps and idles the
 * looper, print turns the views into readable lines, and the avatar server feeds the second and
 * third dialogs.
 */
package com.ralreza.prototype.ui.dialog;

import static com.ralreza.prototype.ui.dialog.DialogTestSupport.activity;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.awaitImage;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.idle;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.showing;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.tap;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.visible;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.prototype.data.model.RedPacketModel.RedPacketItem;
import com.ralreza.prototype.ui.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example: an app screen opens each dialog, answers its listener as a request would (the
 * first fails, the second succeeds), and a user taps through it. It prints what each dialog shows.
 * Started by the README with {@code mvn test -Dtest=DismantleRedDialogsExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class DismantleRedDialogsExample {

    /** The requests answer later on the main thread, as a network call would. */
    private static final long REQUEST_MILLIS = 300;
    /**
     * Posting here puts the fake answers on the looper that Robolectric drives, so idle decides
     * when they arrive.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Shared by all three listeners: answers 0 and 1 go to dialog1, 2 and 3 to dialog2, and 4 and
     * 5 to dialog3. Even counts fail and odd ones succeed, so one extra tap anywhere would flip
     * the pattern for every later dialog.
     */
    private int requests;

    @Test
    public void run() throws Exception {
        FragmentManager manager = activity().getSupportFragmentManager();
        // try-with-resources closes the server even if a step throws.
        try (DialogTestSupport.AvatarServer server = new DialogTestSupport.AvatarServer()) {
            final DismantleRedDialog1 dialog1 = DismantleRedDialog1.showDismantleDialog(manager,
                    "Red packet", "From your daily sign-in", true, true, dialog -> main.postDelayed(() -> {
                        if (requests++ % 2 == 0) {
                            dialog.reset();
                        } else {
                            dialog.revealResult("You opened it", "Added to your balance", "Spend it", "88");
                        }
                    }, REQUEST_MILLIS));
            dialog1.setActionListener(dialog -> System.out.println("  listener: action tapped"));
            // Views are passed as suppliers because the fields are bound only once walk's idle
            // runs the show transaction, and they are cleared again on close; reading them here
            // would give null.
            walk("DismantleRedDialog1", dialog1, () -> dialog1.dismantle, () -> dialog1.action, () -> dialog1.close,
                    () -> views(dialog1.text1, dialog1.text2, dialog1.text3, dialog1.text4, dialog1.text5, dialog1.action, dialog1.fail, dialog1.close));

            final DismantleRedDialog2 dialog2 = DismantleRedDialog2.showDismantleDialog(manager, server.url("friend"),
                    "Sent by <b>a friend</b>", "Red packet", true, true, dialog -> main.postDelayed(() -> {
                        if (requests++ % 2 == 0) {
                            dialog.reset();
                        } else {
                            dialog.revealResult("You opened it", "Added to your balance", "3 of 10 opened", "Spend it", "66");
                        }
                    }, REQUEST_MILLIS));
            dialog2.setActionListener(dialog -> System.out.println("  listener: action tapped"));
            // dialog2 is idled and its avatar awaited before walk, so the first print already
            // includes the loaded image.
            idle();
            awaitImage(dialog2.avatar);
            System.out.println("DismantleRedDialog2 avatar loaded: " + (dialog2.avatar.getDrawable() != null));
            walk("DismantleRedDialog2", dialog2, () -> dialog2.dismantle, () -> dialog2.action, () -> dialog2.close,
                    () -> views(dialog2.text1, dialog2.text2, dialog2.text3, dialog2.text4, dialog2.text5, dialog2.text6, dialog2.action, dialog2.fail, dialog2.close));

            List<String> avatars = new ArrayList<>();
            // Eight URLs is more than the six the row shows, so the more text gets its prefix.
            for (int i = 0; i < 8; i++) {
                avatars.add(server.url("friend" + i));
            }
            RedPacketItem packet = new RedPacketItem("Team packet", "Shared by your team", 120,
                    "Opened by 8 friends", "Invite more", "opened it too", avatars);
            final DismantleRedDialog3 dialog3 = DismantleRedDialog3.show(manager, packet, new DismantleRedDialog3.ActionListener() {
                @Override
                public void onDismantle(final DismantleRedDialog3 dialog, RedPacketItem redPacket) {
                    main.postDelayed(() -> {
                        if (requests++ % 2 == 0) {
                            dialog.reset();
                        } else {
                            dialog.showResult();
                        }
                    }, REQUEST_MILLIS);
                }

                @Override
                public void onAction(DismantleRedDialog3 dialog, RedPacketItem redPacket) {
                    System.out.println("  listener: action tapped on " + redPacket.getTitle());
                }
            });
            walk("DismantleRedDialog3", dialog3, () -> dialog3.dismantle, () -> dialog3.action, () -> dialog3.close,
                    () -> {
                        List<View> shown = views(dialog3.text1, dialog3.text2, dialog3.text3, dialog3.text4, dialog3.text6, dialog3.text7, dialog3.action, dialog3.fail, dialog3.close);
                        // The avatars and the more text are the children the dialog added, with generated ids.
                        for (int i = 0; i < dialog3.root.getChildCount(); i++) {
                            View child = dialog3.root.getChildAt(i);
                            if (!isResource(child)) {
                                shown.add(child);
                            }
                        }
                        return shown;
                    });
        }
    }

    /**
     * A deferred read, so each call sees the field's current value.
     */
    private interface Bound<T> {
        T get();
    }

    /** Opens, taps (the request fails), taps again (it succeeds), taps action, then close. */
    private void walk(String name, BaseDialog dialog, Bound<View> packet, Bound<View> action, Bound<View> close, Bound<List<View>> views) {
        idle();
        print(name + " opened", dialog, views.get());
        // Idling would play the spin on Robolectric's clock until the request answers.
        packet.get().performClick();
        // Printed mid-spin: close and fail are hidden and the request has not answered yet.
        print(name + " packet tapped, request pending", dialog, views.get());
        // Two seconds of looper time pass the 300 ms delay, so the failing answer arrives and
        // reset runs.
        idle();
        print(name + " request failed", dialog, views.get());
        // tap runs the due posts without moving the clock; the following idle lets the second
        // answer and the reveal animations finish.
        tap(packet.get());
        idle();
        print(name + " tapped again, request succeeded", dialog, views.get());
        // The action listener prints, and close is tapped after the reveal, when it works again.
        tap(action.get());
        tap(close.get());
        idle();
        System.out.println(name + " closed: showing=" + showing(dialog));
    }

    /**
     * Copied into an ArrayList because Arrays.asList is fixed-size, and dialog3's supplier appends
     * to the result.
     */
    private static List<View> views(View... views) {
        return new ArrayList<>(Arrays.asList(views));
    }

    /** Layout ids carry a package byte; generated ones stay below 0x01000000. */
    private static boolean isResource(View view) {
        // Strictly above 0x00ffffff is the same as at or above 0x01000000.
        return view.getId() > 0x00ffffff;
    }

    private static void print(String step, BaseDialog dialog, List<View> views) {
        StringBuilder line = new StringBuilder(step).append(": showing=").append(showing(dialog));
        for (View view : views) {
            // Avatars are named by type, layout views by their resource entry name, and the one
            // remaining added view, the more text, as more.
            String name = view instanceof HLCircleImageView ? "avatar"
                    : isResource(view) ? view.getResources().getResourceEntryName(view.getId()) : "more";
            line.append("\n  ").append(name);
            if (view instanceof TextView) {
                // Only text views print their text, while every line gets the visibility.
                line.append(" '").append(((TextView) view).getText()).append('\'');
            }
            line.append(visible(view) ? " shown" : " hidden");
        }
        System.out.println(line);
    }
}

/*
 * Robolectric tests for DismantleRedDialog3, which takes a whole RedPacketItem and builds its
 * avatar row at run time. open builds a packet with a chosen number of avatar URLs from a local
 * server and shows the dialog with a listener that records each call after checking it got this
 * dialog and this packet. added finds the views the dialog created in code, so tests can check the
 * row's size, text and visibility before and after showResult.
 */
package com.ralreza.prototype.ui.dialog;

import static com.ralreza.prototype.ui.dialog.DialogTestSupport.assertResetRestores;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.assertTapSpins;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.awaitImage;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.host;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.idle;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.recreate;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.showing;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.tap;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.prototype.data.model.RedPacketModel.RedPacketItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DismantleRedDialog3Test {

    /**
     * Names of the listener calls in order, checked against single-item lists.
     */
    private final List<String> calls = new ArrayList<>();
    private DialogTestSupport.AvatarServer server;
    private RedPacketItem packet;
    private final ActivityController<FragmentActivity> host = host();
    private DismantleRedDialog3 dialog;

    @Before
    public void startServer() throws Exception {
        server = new DialogTestSupport.AvatarServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Each index gets its own URL, friend0 upward, so every avatar counts as a separate request.
     */
    private void open(int avatarCount) {
        List<String> avatars = new ArrayList<>();
        for (int i = 0; i < avatarCount; i++) {
            avatars.add(server.url("friend" + i));
        }
        // The fixed values let the result asserts name them: 120 appears as text2's "120", the
        // result text in text4 and the action text on the button.
        packet = new RedPacketItem("Team packet", "Shared by your team", 120,
                "Opened by your friends", "Invite more", "opened it too", avatars);
        // show takes the packet and one listener with both callbacks, unlike the first two
        // dialogs' separate setters.
        dialog = DismantleRedDialog3.show(host.get().getSupportFragmentManager(), packet, new DismantleRedDialog3.ActionListener() {
            @Override
            public void onDismantle(DismantleRedDialog3 dialog, RedPacketItem redPacket) {
                record("dismantle", dialog, redPacket);
            }

            @Override
            public void onAction(DismantleRedDialog3 dialog, RedPacketItem redPacket) {
                record("action", dialog, redPacket);
            }
        });
        idle();
    }

    private void record(String call, DismantleRedDialog3 dialog, RedPacketItem redPacket) {
        // assertSame throws inside the callback, and so out of the tap, if the dialog or packet
        // passed is not the very one this test holds.
        assertSame(this.dialog, dialog);
        assertSame(packet, redPacket);
        calls.add(call);
    }

    /** The views the dialog added to its layout, with generated ids: the more text, then the avatars. */
    private List<View> added() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < dialog.root.getChildCount(); i++) {
            View child = dialog.root.getChildAt(i);
            // Keeps only children whose ids fall below the bound, the ones the dialog generated,
            // and skips layout children.
            if (child.getId() < 0x01000000) {
                views.add(child);
            }
        }
        return views;
    }

    @Test
    public void opensWithTheCappedAvatarRowLoadedFromItsUrls() throws Exception {
        open(8);
        assertTrue(showing(dialog));
        assertEquals("Team packet", dialog.text6.getText().toString());
        assertEquals("Shared by your team", dialog.text7.getText().toString());
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
        List<View> added = added();
        // Eight avatars make seven views, the more text plus six avatars, so the row is capped at
        // six.
        assertEquals(7, added.size());
        // When avatars are dropped the more text starts with "... "; in the two-avatar case it is
        // plain.
        assertEquals("... opened it too", ((TextView) added.get(0)).getText().toString());
        for (View view : added) {
            // The row stays hidden until a result is shown.
            assertFalse(visible(view));
        }
        for (View avatar : added.subList(1, 7)) {
            awaitImage((HLCircleImageView) avatar);
            assertNotNull(((HLCircleImageView) avatar).getDrawable());
        }
        // Six hits: only the six shown avatars are fetched, and the two dropped ones never
        // request.
        assertEquals(6, server.hits.get());
    }

    @Test
    public void avatarRowFollowsThePacket() {
        open(0);
        // No avatars means no more text either.
        assertTrue(added().isEmpty());

        // A second open in the same test shows a new dialog on the same manager, and added reads
        // the newest one.
        open(2);
        List<View> added = added();
        assertEquals(3, added.size());
        assertEquals("opened it too", ((TextView) added.get(0)).getText().toString());
    }

    @Test
    public void keepsItsPacketWhenTheActivityIsRecreated() {
        open(2);
        dialog = recreate(host, DismantleRedDialog3.class);
        assertTrue(showing(dialog));
        assertEquals("Team packet", dialog.text6.getText().toString());
        assertEquals("Shared by your team", dialog.text7.getText().toString());
        // The restored dialog rebuilds the same three added views from the packet it kept.
        assertEquals(3, added().size());
    }

    @Test
    public void tapSpinsAndAsksTheListenerOnceWhileCloseIsIgnored() {
        open(2);
        assertTapSpins(dialog, dialog.dismantle, dialog.close, dialog.fail);
        assertEquals(Collections.singletonList("dismantle"), calls);
    }

    @Test
    public void resetAfterAFailedRequestRestoresThePacket() {
        open(2);
        // Reset before any tap does nothing, so fail stays hidden.
        dialog.reset();
        assertFalse(visible(dialog.fail));
        assertResetRestores(dialog.dismantle, dialog.close, dialog.fail, dialog::reset);
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void showResultFillsTheResultAndRevealsTheRow() {
        open(2);
        // showResult before a tap is ignored too, leaving text1 empty.
        dialog.showResult();
        assertEquals("", dialog.text1.getText().toString());

        tap(dialog.dismantle);
        dialog.showResult();
        // showResult takes its texts from the packet: the title into text1, the amount into text2,
        // the result text into text4 and the action text onto action.
        assertEquals("Team packet", dialog.text1.getText().toString());
        assertEquals("120", dialog.text2.getText().toString());
        assertEquals("Opened by your friends", dialog.text4.getText().toString());
        assertEquals("Invite more", dialog.action.getText().toString());
        idle();
        assertTrue(visible(dialog.text2) && visible(dialog.text3) && visible(dialog.text4) && visible(dialog.action));
        for (View view : added()) {
            assertTrue(visible(view));
        }
        // Close is shown again after the reveal, so this tap dismisses.
        assertTrue(visible(dialog.close));
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void showResultWithoutAvatarsRevealsTheTexts() {
        open(0);
        tap(dialog.dismantle);
        // With an empty row, the reveal must still end and show the texts and close.
        dialog.showResult();
        idle();
        assertTrue(visible(dialog.text2) && visible(dialog.action) && visible(dialog.close));
    }

    @Test
    public void actionTapCallsOnActionWithThePacket() {
        open(0);
        // action reaches onAction even before any tap.
        tap(dialog.action);
        assertEquals(Collections.singletonList("action"), calls);
    }

    @Test
    public void closeDismisses() {
        open(0);
        tap(dialog.close);
        idle();
        assertFalse(showing(dialog));
    }
}

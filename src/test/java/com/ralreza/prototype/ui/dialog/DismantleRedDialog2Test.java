/*
 * Robolectric tests for DismantleRedDialog2, which adds to the DismantleRedDialog1 flow an avatar
 * loaded from a URL and an HTML sender line. Each test starts a local AvatarServer before showing
 * the dialog, so the avatar URL is live, and stops it afterwards. The other checks follow the
 * first dialog's tap, reset, reveal, action and close steps.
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
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DismantleRedDialog2Test {

    private final List<DismantleRedDialog2> dismantled = new ArrayList<>();
    private DialogTestSupport.AvatarServer server;
    private final ActivityController<FragmentActivity> host = host();
    private DismantleRedDialog2 dialog;

    @Before
    public void open() throws Exception {
        // Started before the dialog so server.url has a port to put in the avatar URL.
        server = new DialogTestSupport.AvatarServer();
        dialog = DismantleRedDialog2.showDismantleDialog(host.get().getSupportFragmentManager(),
                server.url("friend"), "Sent by <b>a friend</b>", "Red packet", true, false, dismantled::add);
        idle();
    }

    /**
     * Runs even when a test fails, freeing the port.
     */
    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void opensWithItsTextsAvatarAndCancelSettings() throws Exception {
        assertTrue(showing(dialog));
        assertEquals("Red packet", dialog.text6.getText().toString());
        // The tags are rendered, not shown, so the plain text carries no markup.
        assertEquals("Sent by a friend", dialog.text5.getText().toString());
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
        assertTrue(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        assertFalse(visible(dialog.fail) || visible(dialog.text4) || visible(dialog.action));
        // The avatar arrives from a background fetch, so it is awaited first; one hit means one
        // request for this open.
        awaitImage(dialog.avatar);
        assertNotNull(dialog.avatar.getDrawable());
        assertEquals(1, server.hits.get());
    }

    @Test
    public void keepsItsTextsAndAvatarWhenTheActivityIsRecreated() throws Exception {
        // The restored instance has a new avatar view, which is awaited the same way.
        DismantleRedDialog2 restored = recreate(host, DismantleRedDialog2.class);
        assertTrue(showing(restored));
        assertEquals("Red packet", restored.text6.getText().toString());
        assertEquals("Sent by a friend", restored.text5.getText().toString());
        awaitImage(restored.avatar);
        assertNotNull(restored.avatar.getDrawable());
    }

    @Test
    public void tapSpinsAndAsksTheListenerOnceWhileCloseIsIgnored() {
        assertTapSpins(dialog, dialog.dismantle, dialog.close, dialog.fail);
        assertEquals(singletonList(dialog), dismantled);
    }

    @Test
    public void resetAfterAFailedRequestRestoresThePacket() {
        assertResetRestores(dialog.dismantle, dialog.close, dialog.fail, dialog::reset);
        // Reset makes close work again, so this tap dismisses.
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void revealFillsTheResultAndFadesInTheProcess() {
        // Before any tap, revealResult is ignored, so text4 stays empty.
        dialog.revealResult("You opened it", "Added to your balance", "3 of 10 opened", "Spend it", "66");
        assertEquals("", dialog.text4.getText().toString());

        tap(dialog.dismantle);
        // The argument order differs from the view order: first to text1, second to text3, third
        // to text4, fourth to action, and fifth, the amount, to text2.
        dialog.revealResult("You opened it", "Added to your balance", "3 of 10 opened", "Spend it", "66");
        assertEquals("You opened it", dialog.text1.getText().toString());
        assertEquals("66", dialog.text2.getText().toString());
        assertEquals("Added to your balance", dialog.text3.getText().toString());
        assertEquals("3 of 10 opened", dialog.text4.getText().toString());
        assertEquals("Spend it", dialog.action.getText().toString());
        idle();
        assertTrue(visible(dialog.text2) && visible(dialog.text3) && visible(dialog.text4) && visible(dialog.action));
        // text4 fades in, so after idle its alpha has reached 1.
        assertEquals(1f, dialog.text4.getAlpha(), 0f);
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void actionTapReachesTheActionListener() {
        List<DismantleRedDialog2> actions = new ArrayList<>();
        dialog.setActionListener(actions::add);
        tap(dialog.action);
        assertEquals(singletonList(dialog), actions);
    }

    @Test
    public void closeDismissesAndClearsTheBindings() {
        tap(dialog.close);
        idle();
        assertFalse(showing(dialog));
        // Bound fields, the avatar included, are null once the view is destroyed.
        assertNull(dialog.avatar);
        assertNull(dialog.text6);
    }
}

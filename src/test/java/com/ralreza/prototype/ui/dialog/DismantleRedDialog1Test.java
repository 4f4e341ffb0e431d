/*
 * Robolectric tests for DismantleRedDialog1's whole life: opening with its texts and cancel flags,
 * the spin on a tap, reset after a failed request, reveal after a successful one, dismissal by
 * back or close, and surviving a recreate. JUnit makes a new instance per test, so the host and
 * the listener list start fresh. open shows the dialog and idles so the bound views exist before
 * any test reads them.
 */
package com.ralreza.prototype.ui.dialog;

import static com.ralreza.prototype.ui.dialog.DialogTestSupport.assertResetRestores;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.assertTapSpins;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.host;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.idle;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.recreate;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.showing;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.tap;
import static com.ralreza.prototype.ui.dialog.DialogTestSupport.visible;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DismantleRedDialog1Test {

    /**
     * Collects every dialog the dismantle listener receives, so tests can count the calls and
     * check the argument.
     */
    private final List<DismantleRedDialog1> dismantled = new ArrayList<>();
    private final ActivityController<FragmentActivity> host = host();
    private DismantleRedDialog1 dialog;

    @Before
    public void open() {
        // The first test's asserts show what the two flags do here: false turns off cancelling on
        // a touch outside, and true keeps cancelling by back.
        dialog = DismantleRedDialog1.showDismantleDialog(host.get().getSupportFragmentManager(),
                "Red packet", "From your sign-in", false, true, dismantled::add);
        idle();
    }

    @Test
    public void opensWithItsTextsAndCancelSettings() {
        assertTrue(showing(dialog));
        assertEquals("Red packet", dialog.text4.getText().toString());
        assertEquals("From your sign-in", dialog.text5.getText().toString());
        assertTrue(shadowOf(dialog.getDialog()).isCancelable());
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        assertTrue(visible(dialog.close));
        // At open only close is shown; fail and the result views wait for a tap and its answer.
        assertFalse(visible(dialog.fail) || visible(dialog.text2) || visible(dialog.text3) || visible(dialog.action));
    }

    @Test
    public void keepsItsTextsWhenTheActivityIsRecreated() {
        // The restored dialog is a new instance, so its texts must come back through the fragment
        // machinery.
        DismantleRedDialog1 restored = recreate(host, DismantleRedDialog1.class);
        assertTrue(showing(restored));
        assertEquals("Red packet", restored.text4.getText().toString());
        assertEquals("From your sign-in", restored.text5.getText().toString());
    }

    @Test
    public void tapSpinsAndAsksTheListenerOnceWhileCloseIsIgnored() {
        assertTapSpins(dialog, dialog.dismantle, dialog.close, dialog.fail);
        assertEquals(singletonList(dialog), dismantled);
    }

    @Test
    public void resetAfterAFailedRequestRestoresThePacket() {
        // After reset a second tap calls the listener again, making two calls; after another
        // reset, close works and dismisses.
        assertResetRestores(dialog.dismantle, dialog.close, dialog.fail, dialog::reset);
        tap(dialog.dismantle);
        assertEquals(2, dismantled.size());
        dialog.reset();
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void revealFillsTheResultAndShowsItWhenTheAnimationsEnd() {
        tap(dialog.dismantle);
        dialog.revealResult("You opened it", "Added to your balance", "Spend it", "88");
        assertEquals("You opened it", dialog.text1.getText().toString());
        assertEquals("88", dialog.text2.getText().toString());
        assertEquals("Added to your balance", dialog.text3.getText().toString());
        assertEquals("Spend it", dialog.action.getText().toString());
        assertFalse(visible(dialog.text2));
        // The click comes without idling while the reveal animation still runs, so close is
        // ignored and the dialog stays.
        dialog.close.performClick();
        assertTrue(showing(dialog));

        idle();
        assertTrue(visible(dialog.text2) && visible(dialog.text3) && visible(dialog.action));
        // Once the animations end, the packet image has faded to alpha 0 and the top background
        // has folded to scale 0.
        assertEquals(0f, dialog.dismantle.getAlpha(), 0f);
        assertEquals(0f, dialog.bgTop.getScaleY(), 0f);
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void resetAndRevealBeforeATapDoNothing() {
        // With no tap there is no pending request, so reset and revealResult leave the dialog as
        // opened: no fail view and an empty text1.
        dialog.reset();
        dialog.revealResult("You opened it", "Added to your balance", "Spend it", "88");
        idle();
        assertFalse(visible(dialog.fail) || visible(dialog.text2));
        assertEquals("", dialog.text1.getText().toString());
        tap(dialog.close);
        assertFalse(showing(dialog));
    }

    @Test
    public void backWhileSpinningLeavesALateAnswerNothingToDo() {
        tap(dialog.dismantle);
        dialog.getDialog().onBackPressed();
        idle();
        assertFalse(showing(dialog));
        // Answers that arrive after dismissal must return without throwing, even though the views
        // are gone.
        dialog.reset();
        dialog.revealResult("You opened it", "Added to your balance", "Spend it", "88");
    }

    @Test
    public void backDuringTheRevealEndsItWithTheDialog() {
        tap(dialog.dismantle);
        dialog.revealResult("You opened it", "Added to your balance", "Spend it", "88");
        // Back during the reveal still dismisses; idle then plays out the animations with no
        // dialog left showing.
        dialog.getDialog().onBackPressed();
        idle();
        assertFalse(showing(dialog));
    }

    @Test
    public void actionTapReachesTheActionListener() {
        List<DismantleRedDialog1> actions = new ArrayList<>();
        // The action listener is set after opening, apart from the dismantle listener given to
        // showDismantleDialog.
        dialog.setActionListener(actions::add);
        tap(dialog.action);
        assertEquals(singletonList(dialog), actions);
    }

    @Test
    public void closeDismissesAndClearsTheBindings() {
        tap(dialog.close);
        idle();
        assertFalse(showing(dialog));
        // Null fields show that BaseDialog's onDestroyView unbound the views.
        assertNull(dialog.text1);
        assertNull(dialog.close);
    }
}

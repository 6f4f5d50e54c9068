/*
 * Tests the shop's tabs by tapping, with a profile whose coins are its playTime. It covers buying
 * and equipping swords, potions that refill energy, skills bought and upgraded by stage, the SMS
 * coin pack, and purchases that survive a restart. The last tests drag the lists and check that a
 * later tap reaches only the button under the finger and that a list that fits stays put.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.payment.sms.SmsPayment;
import com.talvovex.GameTest;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SaveManager;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.enemy.SaveData;
import com.talvovex.widget.HorizontalCarousel;
import com.talvovex.widget.WheelView;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopSceneTest extends GameTest {
    /**
     * y of each tab button, all tapped at x 120.
     */
    private static final float SWORDS = 145, POTIONS = 275, SKILLS = 405, CASH = 535;

    /** A profile with these coins, and the shop opened from the menu as LevelClickListener does. */
    private ShopScene openShop(long coins) {
        GameConstants.profile = new SaveData();
        GameConstants.profile.playTime = coins;
        return enterShop();
    }

    private ShopScene enterShop() {
        frames(5);
        ((GameActivityListener) activity).pushScreen(6, activity);
        frames(0.1f);
        return (ShopScene) screen();
    }

    /** Taps the button of a row of the visible list. */
    private void buy(int row) {
        // Rows are 102 px apart from y 197, with the button at x 779; row 2 is tapped at (779,
        // 401).
        tap(779, 197 + 102 * row);
    }

    private IEntity visibleList() {
        // The loop has no bound and ends only by returning a visible list.
        for (int i = 0;; i++) {
            IEntity list = screen().getChildByIndex(i);
            if ((list instanceof WheelView || list instanceof HorizontalCarousel) && list.isVisible()) {
                return list;
            }
        }
    }

    /** The visible texts of a row of the visible list, e.g. "Heaven sword 4000 BUY". */
    private String row(int row) {
        IEntity view = visibleList().getChildByIndex(row);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Hidden texts are skipped, so a skill at its last stage reads as its name alone.
            if (view.getChildByIndex(i) instanceof Text && view.getChildByIndex(i).isVisible()) {
                texts.append(' ').append(((Text) view.getChildByIndex(i)).getText());
            }
        }
        return texts.toString().trim();
    }

    private void assertCoins(long coins, ShopScene shop) {
        assertEquals(coins, GameConstants.profile.playTime);
        assertEquals("" + coins, shop.coinText.getText().toString());
    }

    @Test
    public void swordIsBoughtAndEquippedAnotherOwnedOneIsEquippedInsteadAndTooFewCoinsChangeNothing() {
        ShopScene shop = openShop(10000);
        // 10000 coins: Heaven costs 4000 and is equipped on purchase (6000 left); Fury then leaves
        // 0. Tapping an owned sword only equips it, at no cost.
        buy(0);
        assertCoins(6000, shop);
        assertEquals("Heaven sword 4000 EQUIPPED", row(0));
        buy(1);
        assertCoins(0, shop);
        assertEquals("Heaven sword 4000 EQUIP", row(0));
        assertEquals("Fury sword 6000 EQUIPPED", row(1));
        buy(0);
        assertEquals("Heaven sword 4000 EQUIPPED", row(0));
        assertEquals("Fury sword 6000 EQUIP", row(1));
        buy(2);
        assertEquals("You don't have enough coins!", ShadowToast.getTextOfLatestToast());
        assertEquals("Justice sword 8000 BUY", row(2));
        assertCoins(0, shop);
    }

    @Test
    public void potionTakesItsPriceAndFillsTheCarriedHpUpToItsCapAgainAndAgain() {
        ShopScene shop = openShop(2000);
        // Energy 600 is below the cap, so each potion fills it to MAX_ENERGY and still costs 900:
        // 2000, then 1100, then 200.
        GameConstants.profile.energy = 600;
        tap(120, POTIONS);
        assertEquals("Hyper HP 900 BUY", row(3));
        buy(3);
        assertCoins(1100, shop);
        assertEquals(GameConstants.MAX_ENERGY, GameConstants.profile.energy, 0);
        buy(3);
        assertCoins(200, shop);
        assertEquals(GameConstants.MAX_ENERGY, GameConstants.profile.energy, 0);
        tap(120, SWORDS);
        assertEquals("Heaven sword 4000 BUY", row(0));
    }

    @Test
    public void skillIsBoughtThenUpgradedEachAtItsStagePriceAndLosesItsButtonAtTheLastStage() {
        ShopScene shop = openShop(1200);
        tap(120, SKILLS);
        // 1200 coins: buying costs 500 (700 left) and the upgrade 500 more (200 left), after which
        // the row shows only its name and the skill is at stage 1.
        assertEquals("Splash of Fury 500 BUY", row(0));
        buy(0);
        assertCoins(700, shop);
        assertEquals("Splash of Fury 500 UPGRADE", row(0));
        buy(0);
        assertCoins(200, shop);
        assertEquals("Splash of Fury", row(0));
        assertEquals(1, GameConstants.inventory.getShields().get(0).getStage());
        assertFalse(((IEntity) LevelTest.field(visibleList().getChildByIndex(0), "actionButton")).isVisible());
    }

    @Test
    public void coinPackDialogOpensAndAnUnpaidPurchaseLeavesTheCoins() {
        ShopScene shop = openShop(4000);
        tap(120, CASH);
        // The first pack's card; the dialog's positive button asks SmsPayment, which refuses here
        // because setPaid(true) was not called.
        tap(336, 489);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Buy a pack of 5000 coins by SMS?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(0.1f);
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
        assertCoins(4000, shop);
    }

    @Test
    public void boughtSwordAndCoinsAreStillThereAfterTheGameIsStartedAgain() throws Exception {
        openShop(5000);
        buy(0);
        // The profile is read back from the slot's file, as the profile screen would, before the
        // shop opens again.
        restartGame();
        GameConstants.profile = (SaveData) SaveManager.loadSerializable(activity,
                "profile" + ProfileScene.selectedSlot);
        ShopScene shop = enterShop();
        assertCoins(1000, shop);
        assertEquals("Heaven sword 4000 EQUIPPED", row(0));
    }

    // Faults in the rules the jobs rest on.

    /** A finger put down, moved by (dx, dy) in ten steps a frame apart and lifted; then a second. */
    private void drag(float x, float y, float dx, float dy) {
        // Ten moves of a tenth of the distance each, one frame apart, then a second for the list
        // to settle.
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            frames(1 / 60f);
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(1);
    }

    @Test
    public void afterAScrollATapReachesOnlyTheButtonUnderTheFinger() {
        ShopScene shop = openShop(20000);
        drag(300, 400, 0, -50);
        assertEquals(-6, visibleList().getChildByIndex(0).getY(), 0.01f);
        // With the first row at y -6, y 220 misses row 0's button and buys nothing, while y 293
        // (299 less 6) is row 1's button and buys Fury, taking 20000 to 14000.
        tap(779, 152 + 68);
        assertCoins(20000, shop);
        tap(779, 152 + 96 + 45);
        assertCoins(14000, shop);
        assertEquals("Fury sword 6000 EQUIPPED", row(1));

        tap(120, CASH);
        // After a left drag the first card is back at x 234: 20 px into it is off its button, 100
        // px in is on it.
        drag(600, 300, -200, 0);
        float card = 234 + visibleList().getChildByIndex(0).getX();
        assertEquals(234, card, 0.01f);
        tap(card + 20, 489);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(card + 100, 489);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aListThatFitsStaysInPlaceWhenDraggedPastItsFirstItem() {
        openShop(0);
        tap(120, SKILLS);
        drag(300, 200, 0, 100);
        assertEquals(0, visibleList().getChildByIndex(0).getY(), 0.01f);
        tap(120, CASH);
        drag(300, 300, 200, 0);
        assertEquals(0, visibleList().getChildByIndex(0).getX(), 0.01f);
    }

    @Test
    public void paidCoinPackAddsItsCoinsAndShowsThem() {
        ShopScene shop = openShop(300);
        tap(120, CASH);
        tap(336, 489);
        // Set just before the click, since pay() clears the flag on every call; 300 + 5000 gives
        // 5300, with no failure toast.
        SmsPayment.setPaid(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(0.1f);
        assertCoins(5300, shop);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

/*
 * Drives the game through its activity, from the splash and the sound prompt to the title, the
 * main menu and its submenus. Each test checks the shared static fields of GameUtils and GameState
 * and the pixels of the drawn screen. Each test starts a game with GameDriver.launch or
 * toMainMenu, then sends Android key codes and touches. Frames run on the game's own loop, so
 * changes are awaited with waitFor. Saved profiles are read back as byte records through
 * GameUtils.getBytes, under frameLock wherever the loop may be writing them. Tests that let the
 * game exit first call trapExit, and the After method stops the retrying loop and puts the
 * previous security manager back.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static com.solsatra.android.ANMP.GloftTHM2.poker.GameDriver.toMainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start sequence and the menus, played through the activity: keys are Android key codes (15 is
 * '8', which moves a menu cursor down; 23 fire; 4 Back), touches are 320x240 game coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {

    /**
     * These are Android KEYCODE_8, KEYCODE_DPAD_CENTER and KEYCODE_BACK; the 22 sent in the avatar
     * test is KEYCODE_DPAD_RIGHT.
     */
    private static final int KEY_DOWN = 15;
    private static final int KEY_FIRE = 23;
    private static final int KEY_BACK = 4;

    /**
     * The manager in place before trapExit, put back in the After method.
     */
    private SecurityManager previous;
    /**
     * Written by the trapping manager on the game's thread and polled from the test thread through
     * waitFor, hence volatile; it stays null until an exit is attempted.
     */
    private volatile Integer exitStatus;

    /** Stops a game that was told to exit (it retries every frame) before exit is allowed again. */
    @After
    public void restoreSecurityManager() throws Exception {
        // Runs only while a security manager is installed, as after trapExit; other tests skip the
        // whole teardown.
        if (System.getSecurityManager() != null) {
            // The loop's running flag is private, so it is cleared by reflection on the shared
            // GameScreen.gameState; while it stays true, the exit state keeps calling exit.
            java.lang.reflect.Field running = GameUtils.class.getDeclaredField("running");
            running.setAccessible(true);
            running.setBoolean(GameScreen.gameState, false);
            // Gives the frame loop time to see the cleared flag and stop before exit is no longer
            // trapped.
            Thread.sleep(1500);
            System.setSecurityManager(previous);
        }
    }

    /** Turns System.exit into an exception the frame loop logs, and records the status. */
    @SuppressWarnings("removal")
    private void trapExit() {
        previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the rest of the run working, since the base
            // SecurityManager refuses most of them.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before the throw, so the test can assert it even though
                // the exit call never completes.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    /**
     * Each press moves the current menu's cursor one row down; times 0 sends nothing.
     */
    private static void down(GameDriver d, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            d.key(KEY_DOWN);
        }
    }

    /** Career -> the three profile slots -> slot 0, which has no name yet -> name entry. */
    private static void toNameEntry(GameDriver d) throws InterruptedException {
        d.key(KEY_FIRE);
        assertEquals(96, GameState.menuState);
        d.key(KEY_FIRE);
        assertEquals(13, GameState.menuState);
    }

    /** Keys of the name keyboard: A B C on the first row, OK at the end of the third. */
    private static void typeAbcAndConfirm(GameDriver d) throws InterruptedException {
        // Coordinates are in the 320x240 game space: the first-row keys sit 29 pixels apart (x 15,
        // 44, 73) at y 140, and (219, 222) is OK.
        d.touch(15, 140);
        d.touch(44, 140);
        d.touch(73, 140);
        d.touch(219, 222);
    }

    // ------------------------------------------------------------------ jobs 7-10: start

    @Test
    public void theSplashShowsForAtLeast2700MsBeforeTheSoundPrompt() throws Exception {
        // In the waits below, state 3 is the splash and state 5 the sound prompt.
        GameDriver d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 3, 5000));
        // Timing starts only when waitFor notices state 3, which can be later than the switch
        // itself, so the bound checked is 2600 ms.
        long shown = System.currentTimeMillis();
        // The splash's button sprites are already loaded while it shows.
        assertNotNull(GameState.buttons[0]);
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        assertTrue(System.currentTimeMillis() - shown >= 2600);
    }

    @Test
    public void fireOnTheSoundPromptTurnsSoundOn() throws Exception {
        GameDriver d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        // Three hundred ms with no input must leave the prompt up.
        d.run(300);
        assertEquals("the prompt waits for an answer", 5, GameUtils.currentState);
        Bitmap screen = d.screen();
        int text = 0;
        // Counts pixels whose blue channel is above 200 in the box x 60-259, y 75-134.
        for (int y = 75; y < 135; y++) {
            for (int x = 60; x < 260; x++) {
                if (Color.blue(screen.getPixel(x, y)) > 200) {
                    text++;
                }
            }
        }
        assertTrue("the question and its answers are written: " + text, text > 100);
        d.key(KEY_FIRE);
        assertTrue(d.waitFor(() -> GameUtils.currentState >= 6, 2000));
        assertTrue(GameState.soundOn2);
    }

    @Test
    public void aTouchOnTheSoundPromptTurnsSoundOff() throws Exception {
        GameDriver d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        // A touch at the centre (160, 120) answers the prompt with sound off, where fire turns it
        // on.
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState >= 6, 2000));
        assertFalse(GameState.soundOn2);
    }

    @Test
    public void theFirstLoadingBarLoadsTheMenuSpritesAndEndsOnTheTitle() throws Exception {
        GameDriver d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        d.touch(160, 120);
        // State 8 is the loader, entered right after the prompt, which hands over to the title,
        // state 7.
        assertTrue(d.waitFor(() -> GameUtils.currentState == 8, 2000));
        assertTrue(d.waitFor(() -> GameUtils.currentState == 7, 8000));
        assertNotNull(GameState.buttonsMain[1]);
        assertNotNull(GameState.buttonsMain[5]);
        assertNotNull(GameState.textSprites[3]);
        assertFalse(GameState.fromStart);
    }

    @Test
    public void theTitleWaitsForATouchWhichOpensTheMainMenuWithItsEntriesDrawn() throws Exception {
        GameDriver d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState == 7, 8000));
        // A full second with no touch must leave the title up.
        d.run(1000);
        assertEquals(7, GameUtils.currentState);
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState == 9, 3000));
        d.run(300);
        assertEquals(0, GameState.menuState);
        // cursorCount counts the hidden store rows too, so the Exit row further down is reached
        // with cursorCount - 1 presses.
        assertEquals("seven rows and the store's two, hidden", 9, GameState.cursorCount);
        // The three visible root rows are white text between the arrows at y 108 and 212.
        Bitmap screen = d.screen();
        int white = 0;
        // Only exact Color.WHITE pixels count, so antialiased edges of the text add nothing.
        for (int y = 118; y < 210; y++) {
            for (int x = 80; x < 240; x++) {
                if (screen.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        assertTrue("menu text drawn: " + white, white > 100);
    }

    // ------------------------------------------------------------------ jobs 3, 4: lifecycle, keys

    @Test
    public void leavingTheAppAndComingBackResumesTheMenuWhereItWas() throws Exception {
        GameDriver d = toMainMenu();
        // Root row 4 opens Options, menu state 8.
        down(d, 4);
        d.key(KEY_FIRE);
        assertEquals(8, GameState.menuState);
        d.leaveAndReturn();
        // The frame loop advances randomBits, so a different value 300 ms after the return shows
        // frames run again.
        int before = GameUtils.randomBits;
        d.run(300);
        assertTrue("the frame loop runs again", before != GameUtils.randomBits);
        assertEquals(9, GameUtils.currentState);
        assertEquals(8, GameState.menuState);
        // Back still works after resuming, dropping from Options to the root.
        d.key(KEY_BACK);
        assertEquals(0, GameState.menuState);
    }

    @Test
    public void backLeavesASubmenuForItsParent() throws Exception {
        GameDriver d = toMainMenu();
        down(d, 4);
        d.key(KEY_FIRE);
        assertEquals(8, GameState.menuState);
        // cardOrderIndex is 1 inside Options and returns to 0 when Back leaves it.
        assertEquals(1, GameState.cardOrderIndex);
        d.key(KEY_BACK);
        assertEquals(0, GameState.menuState);
        assertEquals(0, GameState.cardOrderIndex);
    }

    @Test
    public void backOnTheRootMenuExitsTheGame() throws Exception {
        GameDriver d = toMainMenu();
        // The trap is installed before Back, so the game's exit call throws instead of ending the
        // test JVM.
        trapExit();
        d.key(KEY_BACK);
        assertTrue(d.waitFor(() -> exitStatus != null, 3000));
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    // ------------------------------------------------------------------ job 11: exit dialog

    @Test
    public void noInTheExitDialogReturnsToTheRootMenuThatAnswersItsKeys() throws Exception {
        GameDriver d = toMainMenu();
        // A touch in the lower left corner, (20, 220), opens the exit dialog: menu state -1 with
        // title string 231.
        d.touch(20, 220);
        assertEquals(-1, GameState.menuState);
        assertEquals(231, GameState.dialogTitleId);
        // Fire on the dialog's default answer, No, goes back to the root menu in game state 9.
        d.key(KEY_FIRE);
        assertEquals(0, GameState.menuState);
        assertEquals(9, GameUtils.currentState);
        // the Exit row, the main menu's last, opens the same dialog one level down
        down(d, GameState.cursorCount - 1);
        d.key(KEY_FIRE);
        assertEquals(-1, GameState.menuState);
        d.key(KEY_FIRE);
        assertEquals(0, GameState.menuState);
        // The root cursor moving after the dialog shows the menu takes input again.
        d.key(KEY_DOWN);
        assertEquals("the cursor moves", 1, GameState.cursorIndex3);
    }

    @Test
    public void yesInTheExitDialogSavesTheSlotsAndLeavesTheGame() throws Exception {
        GameDriver d = toMainMenu();
        trapExit();
        d.touch(20, 220);
        // Down moves the dialog's choice to Yes, as confirmSelected shows.
        d.key(KEY_DOWN);
        assertTrue(GameState.confirmSelected);
        d.key(KEY_FIRE);
        assertTrue(d.waitFor(() -> exitStatus != null, 3000));
        // State 20 is the exit state; with exit trapped it stays there and repeats its work each
        // frame.
        assertEquals(20, GameUtils.currentState);
        // between frames: the exit state, its exit trapped, saves the slots again every frame
        synchronized (GameUtils.frameLock) {
            // Reading under frameLock keeps the check out of the middle of a frame's save.
            assertNotNull(GameUtils.getBytes("poker100"));
            // Masking with 3 keeps the two low bits of byte 5, so the value is 3 only when both
            // are set.
            assertEquals("the start's unlock bits in bytes 5-8", 3, GameUtils.getBytes("poker100")[5] & 3);
        }
    }

    // ------------------------------------------------------------------ jobs 15, 16: profile, name

    @Test
    public void anEmptySlotTakesANameAndAvatarWhoseRecordALaterStartContinuesFrom() throws Exception {
        GameDriver d = toMainMenu();
        toNameEntry(d);
        typeAbcAndConfirm(d);
        // Confirming a valid name goes straight to the avatar menu, 11.
        assertEquals("avatar next", 11, GameState.menuState);
        d.key(KEY_FIRE);
        assertEquals("back on the slots", 96, GameState.menuState);
        // Slot 0's record is stored under poker100. The name is read from bytes 9-16; trim also
        // drops NUL padding, since it strips every char up to U+0020. Byte 950 is 1 once the
        // profile exists.
        byte[] record = GameUtils.getBytes("poker100");
        assertEquals("ABC", new String(record, 9, 8).trim());
        assertEquals(1, record[950]);
        synchronized (GameUtils.frameLock) {
            // the cash tables' winnings, below zero after a buy-in, through a full save and a partial one
            GameState.cursorIndex = -400;
            GameState.saveSlot(true);
            GameState.saveSlot(false);
        }
        // readInt at offset 976 gives -400 after both saves, so a negative value survives the full
        // write and the partial one.
        assertEquals(-400, GameUtils.readInt(GameUtils.getBytes("poker100"), 976));

        // A second toMainMenu starts the game anew, which must read the name back from the stored
        // record.
        d = toMainMenu();
        assertEquals("ABC", GameState.getSlotName(0));
        d.key(KEY_FIRE);
        d.key(KEY_FIRE);
        assertEquals("the named slot opens the career menu", 100, GameState.menuState);
    }

    @Test
    public void backFromTheAvatarOfANewNameStepsUpToTheSlotsAndThenToTheMainMenu() throws Exception {
        GameDriver d = toAvatarMenu();
        // Back from the avatar of a newly named slot goes to the slots, 96, not to name entry, 13.
        d.key(KEY_BACK);
        assertEquals("the slots", 96, GameState.menuState);
        d.key(KEY_BACK);
        assertEquals("the main menu", 0, GameState.menuState);
    }

    /** A new profile named "ABC": its avatar menu (menuState 11). */
    private static GameDriver toAvatarMenu() throws Exception {
        GameDriver d = toMainMenu();
        toNameEntry(d);
        typeAbcAndConfirm(d);
        assertEquals(11, GameState.menuState);
        return d;
    }

    @Test
    public void theAvatarRowsChangeTheFigureWhichConfirmStoresInTheSlot() throws Exception {
        GameDriver d = toAvatarMenu();
        // nextSelection holds the figure, and key 22, D-pad right, changes it while the cursor is
        // on the first row.
        byte before = GameState.nextSelection;
        d.key(22);
        assertTrue(before != GameState.nextSelection);
        byte chosen = GameState.nextSelection;
        // Three rows down is the row that confirms; its fire stores the figure in byte 953 and
        // marks the profile in byte 950.
        down(d, 3);
        assertEquals(3, GameState.cursorIndex3);
        d.key(KEY_FIRE);
        byte[] record = GameUtils.getBytes("poker100");
        assertEquals(1, record[950]);
        assertEquals(chosen, record[953]);
    }

    @Test
    public void theAvatarRowsArrowsChangeTheirRowWhenTouched() throws Exception {
        GameDriver d = toAvatarMenu();
        byte facing = GameState.lastAction2;
        int difficulty = GameState.difficulty2;
        // x 275 is a row's right arrow; y 128 hits the second row, the facing in lastAction2, and
        // y 182 the fourth, the difficulty.
        d.touch(275, 128);
        assertTrue("the second row's right arrow", facing != GameState.lastAction2);
        byte turned = GameState.lastAction2;
        d.touch(275, 182);
        // 1 - difficulty flips 0 to 1 and 1 to 0.
        assertEquals("the fourth row's right arrow", 1 - difficulty, GameState.difficulty2);
        down(d, 3);
        d.key(KEY_FIRE);
        // Confirming writes the difficulty to byte 954 and the facing to byte 952 of the record.
        assertEquals(1 - difficulty, GameUtils.getBytes("poker100")[954]);
        assertEquals("the facing, stored", turned, GameUtils.getBytes("poker100")[952]);
    }

    @Test
    public void aNameOfFewerThanThreeLettersIsRefused() throws Exception {
        GameDriver d = toMainMenu();
        toNameEntry(d);
        d.touch(15, 140);
        d.touch(44, 140);
        assertEquals("AB", GameState.textBuffer.toString());
        // Neither OK nor the fire after it leaves name entry with two letters, and the slot's name
        // stays empty.
        d.touch(219, 222);
        d.key(KEY_FIRE);
        assertEquals(13, GameState.menuState);
        assertEquals("", GameState.getSlotName(0));
        // A third letter lets the same OK touch go on to the avatar menu.
        d.touch(73, 140);
        d.touch(219, 222);
        assertEquals(11, GameState.menuState);
    }

    // ------------------------------------------------------------------ job 12: quick game

    /** The sum of the pixels in the band y0..y1, which changes when a row's text does. */
    private static long band(GameDriver d, int y0, int y1) {
        // Sums the colours in the columns x 60-259 of the band.
        Bitmap screen = d.screen();
        long sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 60; x < 260; x++) {
                // Masking with 0xffffff drops alpha. A long is needed: 200 columns times 18 rows
                // of values up to 0xffffff reach about 6e10, beyond an int.
                sum += screen.getPixel(x, y) & 0xffffff;
            }
        }
        return sum;
    }

    @Test
    public void theTableSettingsArrowsChangeTheirRowWhenTouched() throws Exception {
        GameDriver d = toMainMenu();
        // Root row 1, then row 1 of its submenu, leads to the table settings, menu state 7.
        down(d, 1);
        d.key(KEY_FIRE);
        down(d, 1);
        d.key(KEY_FIRE);
        assertEquals(7, GameState.menuState);
        int difficulty = GameState.difficulty2;
        int players = GameState.mode;
        int level = GameState.playerState[1];
        // The band y 100-117 holds the Difficulty row's text.
        long shown = band(d, 100, 118);
        d.touch(275, 111);
        assertEquals("Difficulty", 1 - difficulty, GameState.difficulty2);
        // The row is written again on a later frame, so the band is polled rather than read once.
        assertTrue("its row is written again", d.waitFor(() -> shown != band(d, 100, 118), 1000));
        // (43, 138) is the Players row's left arrow.
        d.touch(43, 138);
        assertTrue("Players", players != GameState.mode);
        d.touch(275, 192);
        // Level cycles through three values, so from 2 it wraps to 0.
        assertEquals("Level", (level + 1) % 3, GameState.playerState[1]);
    }

    // ------------------------------------------------------------------ job 27: upgrade, more games

    @Test
    public void whileTheStoreOffersThemUpgradeAndTheMoreGamesPageOpenThePromotionWhichReturnsToTheMenus() throws Exception {
        GameDriver d = toMainMenu();
        // Marking the store available makes the Upgrade and More games rows count; the finally
        // clears the flag so it does not stay set after this test.
        PlayerInventory.available = true;
        try {
            down(d, 6);
            // menuItems[0] is the root's row list, read six entries past the cursor; 5 there is
            // Upgrade.
            assertEquals("Upgrade, below Help", 5, GameState.menuItems[0][GameState.cursorIndex3 + 6]);
            d.key(KEY_FIRE);
            // The promotion, state 21, passes on to the loader, state 8, and previousGameState
            // keeps the 21 the wait checks.
            assertTrue("the promotion (state 21) hands over to the loader",
                    d.waitFor(() -> GameUtils.currentState == 8 && GameState.previousGameState == 21, 3000));
            // The load back into the menus can take long, hence the 15 s limit.
            assertTrue(d.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 0, 15000));
            // More games, below Upgrade, opens its page (menu state 41), whose confirm leads there too
            down(d, 7);
            // After the return, seven presses reach the entry 6, More games.
            assertEquals(6, GameState.menuItems[0][GameState.cursorIndex3 + 6]);
            d.key(KEY_FIRE);
            assertTrue(d.waitFor(() -> GameState.menuState == 41, 2000));
            d.key(KEY_FIRE);
            assertTrue(d.waitFor(() -> GameUtils.currentState == 8 && GameState.previousGameState == 21, 3000));
            assertTrue(d.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 0, 15000));
        } finally {
            PlayerInventory.available = false;
        }
    }

    // ------------------------------------------------------------------ job 28: erase data

    /** Options -> Erase data (its fifth row): the prompt 230. */
    private static void toErasePrompt(GameDriver d) throws InterruptedException {
        // Root row 4 is Options.
        down(d, 4);
        d.key(KEY_FIRE);
        eraseRow(d);
    }

    private static void eraseRow(GameDriver d) throws InterruptedException {
        // Row 4 of Options is Erase data, whose prompt is menu state 19 with title string 230.
        down(d, 4);
        d.key(KEY_FIRE);
        assertEquals(19, GameState.menuState);
        assertEquals(230, GameState.dialogTitleId);
    }

    @Test
    public void eraseDataKeepsTheProfilesOnNoAndEmptiesAllThreeOnYes() throws Exception {
        GameDriver d = toMainMenu();
        // Creates and confirms profile ABC in slot 0, so the erase has a profile to keep or
        // remove.
        toNameEntry(d);
        typeAbcAndConfirm(d);
        d.key(KEY_FIRE);
        d = toMainMenu();
        toErasePrompt(d);
        // Fire on the prompt's default, No, returns to Options, 8, with the name kept.
        d.key(KEY_FIRE);
        assertEquals("no: back in the options", 8, GameState.menuState);
        assertEquals("ABC", GameState.getSlotName(0));
        eraseRow(d);
        // Down selects Yes, and its fire empties the slots and returns to the root.
        d.key(KEY_DOWN);
        d.key(KEY_FIRE);
        assertEquals(0, GameState.menuState);
        assertEquals("", GameState.getSlotName(0));
        // The three records are named poker100, poker101 and poker102; each must lose its name and
        // its byte 950.
        for (int slot = 0; slot < 3; slot++) {
            byte[] record = GameUtils.getBytes("poker10" + slot);
            assertEquals("", new String(record, 9, 8).trim());
            assertEquals(0, record[950]);
        }
    }

    // ------------------------------------------------------------------ job 18: options

    @Test
    public void theSoundOptionTogglesSoundAndSavesIt() throws Exception {
        GameDriver d = toMainMenu();
        // Sound is off on reaching the root, so one fire on Options' first row turns it on and
        // writes 1 to byte 983.
        assertFalse(GameState.soundOn2);
        down(d, 4);
        d.key(KEY_FIRE);
        d.key(KEY_FIRE);
        assertTrue(GameState.soundOn2);
        assertEquals(1, GameUtils.getBytes("poker100")[983]);
    }

    @Test
    public void theSavedSoundOptionIsReadBackOnTheNextStart() throws Exception {
        GameDriver d = toMainMenu();
        down(d, 4);
        d.key(KEY_FIRE);
        d.key(KEY_FIRE);
        // A new launch reads the record before the sound prompt, so soundOn2 is already true in
        // state 5.
        d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        assertTrue("loaded before the prompt asks", GameState.soundOn2);
    }

    @Test
    public void theVibrationOptionIsSavedOnExitAndReadBackOnTheNextStart() throws Exception {
        GameDriver d = toMainMenu();
        down(d, 4);
        d.key(KEY_FIRE);
        // Options' second row sets musicEnabled2.
        d.key(KEY_DOWN);
        d.key(KEY_FIRE);
        assertTrue(GameState.musicEnabled2);
        trapExit();
        // Back to the root, then the corner touch, Down and fire answer Yes in the exit dialog,
        // whose save writes byte 2.
        d.key(KEY_BACK);
        d.touch(20, 220);
        d.key(KEY_DOWN);
        d.key(KEY_FIRE);
        assertTrue(d.waitFor(() -> exitStatus != null, 3000));
        synchronized (GameUtils.frameLock) {
            assertEquals(1, GameUtils.getBytes("poker100")[2]);
        }

        d = GameDriver.launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        // The flag read at start must still be set after the prompt is answered and the loader has
        // run.
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState >= 8, 3000));
        assertTrue(GameState.musicEnabled2);
    }
}

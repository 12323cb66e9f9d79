/*
 * Opens the Help, school, Options and language pages from the main menu, as a player would. It
 * checks them through GameState fields and through counts of bright or changed pixels on the
 * screen. Small helpers lay the path: open moves the root cursor and fires, openHelp goes through
 * the Help menu (43), and toFirstLesson goes through the school (52) into a lesson. Pages that
 * animate are read with stillScreen or polled with waitFor until the frame loop draws again. Two
 * tests call GameState methods directly under GameUtils.frameLock, so no frame runs between
 * setting the values and reading the results.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static com.solsatra.android.ANMP.GloftTHM2.poker.GameDriver.toMainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Menu pages reached from the main menu the way a player does: '8' (key 15) moves down, fire (23) opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesJobsTest {

    /**
     * Android key codes; the tests also send 21 and 22, D-pad left and right, 9, the '2' key, and
     * 82, KEYCODE_MENU.
     */
    static final int DOWN = 15;
    static final int FIRE = 23;
    static final int BACK = 4;

    /** Moves the root menu's cursor down to row and opens it. */
    static void open(GameDriver driver, int row) throws Exception {
        // With row 0 no key moves the cursor, and fire opens the top row.
        for (int i = 0; i < row; i++) {
            driver.key(DOWN);
        }
        driver.key(FIRE);
    }

    /** The screen once two looks 200 ms apart agree: on a loaded machine a page's scroll bar may still move. */
    static Bitmap stillScreen(GameDriver driver) throws InterruptedException {
        // Up to 20 rounds of 200 ms, about 4 s; if the screen never settles, the last look is
        // returned anyway.
        Bitmap last = driver.screen();
        for (int i = 0; i < 20; i++) {
            driver.run(200);
            Bitmap now = driver.screen();
            if (now.sameAs(last)) {
                break;
            }
            last = now;
        }
        return last;
    }

    /** Opens the root menu's Help menu (row 5) and in it the page on row page. */
    static void openHelp(GameDriver driver, int page) throws Exception {
        open(driver, 5);
        // Waiting for menu 43 makes sure the page keys reach the Help menu and not the root.
        assertTrue(driver.waitFor(() -> GameState.menuState == 43, 2000));
        open(driver, page);
    }

    /** Pixels in the rectangle brighter than 200 in each channel (text and card faces). */
    static int bright(Bitmap screen, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int c = screen.getPixel(x, y);
                // Requiring all three channels above 200 counts near-white pixels only, not bright
                // red or blue ones.
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void helpShowsItsTextPageByPageAndBackReturnsToTheMenuWords() throws Exception {
        GameDriver driver = toMainMenu();
        // String 605 is read before the page opens, so after Back it can be compared with the
        // menu's words again.
        String helpLabel = GameUtils.getString(605);
        openHelp(driver, 0);
        assertTrue(driver.waitFor(() -> GameState.menuState == 2, 2000));
        assertTrue("text lines on the left", driver.waitFor(() -> bright(driver.screen(), 5, 40, 120, 190) > 50, 2000));
        // The page text starts with strings 1 and 2 joined by a blank line.
        assertTrue(GameState.messageText2.startsWith(GameUtils.getString(1) + "\n\n" + GameUtils.getString(2)));
        // a page scrolls 15 lines, of which the clip at y 195 shows the first 11 (pitch 13 from y 53)
        short[] lines = GameState.rowHeights;
        assertTrue("four pages: " + lines[0], lines[0] <= 60);
        for (int l = 0; l < lines[0]; l++) {
            assertTrue("line " + l + " is hidden below its page",
                    l % 15 < 11 || lines[1 + l * 2] == lines[2 + l * 2]);
        }
        Bitmap first = driver.screen();
        // No near-white pixels in x 100-219, y 10-39, where the menu draws its logo.
        assertEquals("the menu's logo is gone", 0, bright(first, 100, 10, 220, 40));
        driver.key(DOWN);
        // One Down sets scrollLine to 1, and a later frame draws a different screen.
        assertEquals(1, GameState.scrollLine);
        assertTrue("the next page", driver.waitFor(() -> !first.sameAs(driver.screen()), 2000));
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 43, 2000));
        assertEquals("the menu's words are back", helpLabel, GameUtils.getString(605));
    }

    @Test
    public void handRankingsShowTheNamedHandsWithTheirCardsPageByPage() throws Exception {
        GameDriver driver = toMainMenu();
        openHelp(driver, 1);
        assertTrue(driver.waitFor(() -> GameState.menuState == 27, 2000));
        Bitmap first = stillScreen(driver);
        // The page text begins with string 194.
        assertTrue(GameState.messageText2.startsWith(GameUtils.getString(194)));
        // More than 1000 near-white pixels in x 50-269, y 65-104 come from the first hand's card
        // faces.
        assertTrue("the royal flush's cards", bright(first, 50, 65, 270, 105) > 1000);
        driver.key(DOWN);
        assertEquals(1, GameState.scrollLine);
        assertTrue("the next three hands", driver.waitFor(() -> !first.sameAs(driver.screen()), 2000));
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 43, 2000));
    }

    @Test
    public void theRulesQuizShowsItsAnswersAndConfirmKeepsTheOneChosenAndLeaves() throws Exception {
        GameDriver driver = toMainMenu();
        openHelp(driver, 2);
        assertTrue(driver.waitFor(() -> GameState.menuState == 37, 2000));
        // The answers are counted once the screen has stopped changing.
        assertTrue("the answers are written", bright(stillScreen(driver), 60, 105, 260, 175) > 100);
        driver.key(DOWN);
        assertEquals(1, GameState.cursorIndex3);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 43, 2000));
        // Which field keeps the answer depends on GameConfig.boolOption36; either way it must hold
        // row 1, chosen by Down.
        assertEquals(1, GameConfig.boolOption36 ? GameState.secondarySelection : GameState.primarySelection);
    }

    @Test
    public void glossaryFromTheSchoolPagesWithWrapAround() throws Exception {
        GameDriver driver = toMainMenu();
        // Root row 3 is the school, menu 52; fire on its first row opens the glossary, state 44,
        // at page 1.
        open(driver, 3);
        assertTrue(driver.waitFor(() -> GameState.menuState == 52, 2000));
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 44, 10000));
        assertEquals(1, GameState.helpPage);
        Bitmap first = stillScreen(driver);
        assertTrue("the glossary's text", bright(first, 0, 50, 320, 200) > 20);
        // Left from page 1 wraps to the last page, 55; right from there wraps back to 1.
        driver.key(21);
        assertTrue(driver.waitFor(() -> GameState.helpPage == 55, 1000));
        assertTrue("page 55 is drawn", driver.waitFor(() -> !first.sameAs(driver.screen()), 2000));
        driver.key(22);
        assertTrue(driver.waitFor(() -> GameState.helpPage == 1, 1000));
        // Touches at y 220 hit the arrows: x 190 the right one, x 130 the left.
        driver.touch(190, 220);
        assertTrue("the right arrow touched", driver.waitFor(() -> GameState.helpPage == 2, 1000));
        driver.touch(130, 220);
        assertTrue("the left arrow touched", driver.waitFor(() -> GameState.helpPage == 1, 1000));
        driver.key(BACK);
        assertTrue("back in the school menu",
                driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 52, 10000));
    }

    @Test
    public void aboutRollsByItselfPagesWithWrapAndBackRestartsTheMenuMusic() throws Exception {
        // Launched by hand so the prompt is answered with fire, which turns sound on and so gives
        // menu music to stop and start again.
        GameDriver driver = GameDriver.launch();
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 5, 15000));
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 20000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 0, 5000));
        openHelp(driver, 3);
        assertTrue(driver.waitFor(() -> GameState.menuState == 3, 2000));
        // PlayerView.getState(0) is 0 while the About page runs and 3 once Back restarts the
        // music.
        assertEquals("the menu music stops", 0, PlayerView.getState(0));
        Bitmap before = driver.screen();
        assertTrue("the credits move by themselves", driver.waitFor(() -> !before.sameAs(driver.screen()), 2000));
        // counterB is the page count, above 1 so the wrap can be seen: with 4 pages, left from
        // page 0 gives page 3.
        int pages = GameState.counterB;
        assertTrue(pages > 1);
        driver.key(21);
        assertEquals("left from the first page wraps to the last", pages - 1, GameState.currentPage);
        driver.key(22);
        assertEquals(0, GameState.currentPage);
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 43, 2000));
        assertEquals("the menu music plays again", 3, PlayerView.getState(0));
    }

    @Test
    public void theOptionsShowEachValueOnItsRow() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 4);
        assertTrue(driver.waitFor(() -> GameState.menuState == 8, 2000));
        // Both looks come from stillScreen, so a moving element cannot pass for the sound row's
        // change.
        Bitmap off = stillScreen(driver);
        driver.key(FIRE);
        assertTrue(GameState.soundOn2);
        Bitmap on = stillScreen(driver);
        int changed = 0;
        // Every pixel of the 320x240 screen is compared, and each difference must lie in rows y
        // 86-119.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                if (off.getPixel(x, y) != on.getPixel(x, y)) {
                    changed++;
                    assertTrue("only the sound row changes: " + x + "," + y, y > 85 && y < 120);
                }
            }
        }
        assertTrue(changed > 20);
    }

    @Test
    public void aLanguageChosenFromTheListIsLoadedSavedAndReadBackOnTheNextStart() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 4);
        // Options row 3 opens the language list, menu 12, which holds 14 names.
        for (int i = 0; i < 3; i++) {
            driver.key(DOWN);
        }
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 12, 2000));
        assertEquals(14, GameState.langStrings.length);
        assertEquals("each language under its own name", "Fran\u00e7ais", GameState.langStrings[2]);
        driver.key(DOWN);
        driver.key(FIRE);
        // Picking the row after the first sets the suffix /FR and stores its index, 1, in byte 0
        // of slot 0's record.
        assertEquals("/FR", GameState.langSuffix);
        assertEquals(1, GameUtils.getBytes("poker100")[0]);
        assertEquals("the menu words are back", "Language", GameUtils.getString(264));

        driver = GameDriver.launch();
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 5, 15000));
        // The saved index is read before the sound prompt; the suffix is set by the time the title
        // shows.
        assertEquals(1, GameState.langIndex);
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 20000));
        assertEquals("/FR", GameState.langSuffix);
    }

    @Test
    public void theFirstStartTakesTheLanguageOfTheLocale() throws Exception {
        java.util.Locale previous = java.util.Locale.getDefault();
        // On this start the German default locale gives index 2 and suffix /DE; the finally
        // restores the locale so other tests keep theirs.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            GameDriver driver = GameDriver.launch();
            assertTrue(driver.waitFor(() -> GameUtils.currentState == 5, 15000));
            assertEquals(2, GameState.langIndex);
            driver.touch(160, 120);
            assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 20000));
            assertEquals("/DE", GameState.langSuffix);
        } finally {
            java.util.Locale.setDefault(previous);
        }
    }

    @Test
    public void theMenuKeyInAMenuLeavesItWhereItIs() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 4);
        driver.key(DOWN);
        // Key 82 is KEYCODE_MENU; 200 ms later the game is still in state 9, in Options (8), with
        // the cursor on row 1.
        driver.key(82);
        driver.run(200);
        assertEquals(9, GameUtils.currentState);
        assertEquals(8, GameState.menuState);
        assertEquals(1, GameState.cursorIndex3);
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 0, 2000));
    }

    /** Poker school, its first lesson: the lesson's page shows (state 34). */
    static GameDriver toFirstLesson() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 3);
        assertTrue(driver.waitFor(() -> GameState.menuState == 52, 2000));
        // School row 1 is the first lesson, whose page is state 34.
        driver.key(DOWN);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 34, 10000));
        return driver;
    }

    @Test
    public void theSchoolsFinalTestIsOpenByTheStartsUnlockBitAndLoadsItsLesson() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 3);
        assertTrue(driver.waitFor(() -> GameState.menuState == 52, 2000));
        // Five presses must stop on entry 109, the final test, which the start's unlock bits keep
        // from being skipped.
        for (int i = 0; i < 5; i++) {
            driver.key(DOWN);
        }
        assertEquals("the final test's row, not skipped", 109, GameState.menuItems[93][GameState.cursorIndex3 + 6]);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 34, 10000));
        // The loaded lesson's name is string 543.
        assertEquals(GameUtils.getString(543), GameState.levelName);
    }

    @Test
    public void aLessonShowsItsPagesAndTheNextLessonFollowsTheLast() throws Exception {
        GameDriver driver = toFirstLesson();
        driver.run(300);
        assertTrue(GameState.levelName.length() > 0);
        assertEquals(GameUtils.getString(543), GameState.levelName);
        Bitmap first = driver.screen();
        assertTrue("the page's text in the panel", bright(first, 10, 145, 200, 170) > 20);
        // currentTable has one entry per page and activeSeat is the page shown. With 3 pages, two
        // presses of 22 leave activeSeat 2 and levelName string 545.
        int pages = GameState.currentTable.length;
        for (int i = 1; i < pages; i++) {
            driver.key(22);
        }
        assertEquals(pages - 1, GameState.activeSeat);
        assertEquals(GameUtils.getString(543 + pages - 1), GameState.levelName);
        // Fire on the last page moves to the next lesson, tableTwo at page 0.
        driver.key(FIRE);
        assertTrue("the next lesson", driver.waitFor(
                () -> GameState.currentTable == GameState.tableTwo && GameState.activeSeat == 0, 2000));
    }

    @Test
    public void backInALessonOpensTheLessonMenuWhoseFirstRowResumesTheLesson() throws Exception {
        GameDriver driver = toFirstLesson();
        // Turning one page first lets the resume be seen to keep page 1.
        driver.key(22);
        driver.key(BACK);
        // Back opens the lesson menu: game state 28, menu 87.
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 28 && GameState.menuState == 87, 2000));
        driver.run(200);
        assertTrue("the menu's rows are written", bright(driver.screen(), 60, 75, 260, 175) > 100);
        // No near-white pixels below y 176, where the lesson panel's text would be drawn.
        assertEquals("the lesson's text is not drawn over them", 0, bright(driver.screen(), 10, 176, 300, 240));
        driver.key(DOWN);
        assertEquals(1, GameState.cursorIndex3);
        // Key 9, Android's '2', moves the cursor back up to the first row before fire.
        driver.key(9);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 34, 2000));
        assertEquals("the lesson's page is kept", 1, GameState.activeSeat);
    }

    @Test
    public void aLessonsNextArrowTurnsThePageAndItsPromptShowsItsAnswersOnButtons() throws Exception {
        GameDriver driver = toFirstLesson();
        driver.run(300);
        // (185, 228) is the lesson's next arrow, and the touch turns to page 1.
        driver.touch(185, 228);
        assertEquals("the next arrow", 1, GameState.activeSeat);
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 87, 2000));
        // Row 1 of the lesson menu opens its prompt, menu 89.
        open(driver, 1);
        assertEquals(89, GameState.menuState);
        Bitmap screen = stillScreen(driver);
        int button = 0;
        // Counts the buttons' blue pixels, red below 80, green above 70 and blue above 130, in the
        // 74x80 box x 123-196, y 100-179: more than 2000 of its 5920 pixels.
        for (int y = 100; y < 180; y++) {
            for (int x = 123; x < 197; x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) > 70 && Color.blue(c) > 130) {
                    button++;
                }
            }
        }
        assertTrue("yes and no on their buttons: " + button, button > 2000);
    }

    @Test
    public void yesToTheFullLessonInTheLessonMenuLeadsBackToTheSchoolMenu() throws Exception {
        GameDriver driver = toFirstLesson();
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 87, 2000));
        open(driver, 1);
        assertEquals(89, GameState.menuState);
        // Down selects Yes, and its fire leaves the lesson for the school menu, state 9 with menu
        // 52.
        driver.key(DOWN);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 52, 10000));
    }

    @Test
    public void statisticsPercentagesFollowTheCountedHands() throws Exception {
        toMainMenu();
        // The counts are set and the percents computed under frameLock, so no frame runs in
        // between.
        synchronized (GameUtils.frameLock) {
            GameState.stats[0] = 20;
            GameState.stats[8] = 10;
            GameState.stats[9] = 4;
            GameState.stats[10] = 3;
            GameState.stats[11] = 1;
            GameState.stats[12] = 1;
            GameState.stats[13] = 1;
            GameState.computeStatPercents();
            assertEquals(40, GameState.cardGap);
            assertEquals(15, GameState.bonusCount2);
            // 33 + 33 + 33: the shortfall goes to the last share
            assertEquals(34, GameState.lastTick);
        }
    }

    @Test
    public void theBestHandTheBiggestWinAndTheBiggestLossAreKeptInTheProfile() throws Exception {
        toMainMenu();
        int[] ranks = {12, 11, 10, 9, 8};
        int[] suits = {2, 2, 2, 2, 2};
        synchronized (GameUtils.frameLock) {
            // resetStats clears earlier records, so each kept value comes from the calls below.
            GameState.resetStats();
            // as the table records them at a showdown: the hand's type, and its result for a won or lost pot
            GameState.recordBestHand(9, ranks, suits);
            // A win of 500 with hand type 2, then losses of 300 with type 3 and 100 with type 4;
            // the smaller loss must not replace the bigger.
            GameState.recordBestHand(500, 2, ranks, suits);
            GameState.recordBestHandCards(-300, 3, ranks, suits);
            GameState.recordBestHandCards(-100, 4, ranks, suits);
            // Both fields are zeroed before saveResultStats, whose results are read through
            // getSlotValue and cardBits[0].
            GameState.scrollX = 0;
            GameState.lastCardBits = 0;
            GameState.saveResultStats();
            assertEquals(9, GameState.getSlotValue(5));
            assertEquals(500, GameState.getSlotValue(3));
            assertEquals(2, GameState.cardBits[0][11]);
            assertEquals("the biggest loss", -300, GameState.getSlotValue(4));
            assertEquals(3, GameState.cardBits[0][17]);
            // A card packs its rank in the low bits and its suit from bit 13, so 12 | 2 << 13 = 12
            // + 16384 = 16396.
            assertEquals("its first card", 12 | 2 << 13, GameState.cardBits[0][18]);
        }
    }
}

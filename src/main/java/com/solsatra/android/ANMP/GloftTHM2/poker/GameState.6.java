package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils
{
	public static StringBuffer textBuffer;
	public static byte pendingMode;
	public static int[] playerState;
	public static int menuState;
	public static int resultPhase;
	public static byte tableLevel;
	public static byte bannerPhase;
	public static byte betAmount;
	public static byte penaltyCount;
	public static int cursorIndex;
	public static int tickCount;
	public static PokerTable player;
	public static int optionMode;
	public static int scrollX;
	public static int lastCardBits;
	public static int roundNumber;
	static int scratchValue;
	static int panelLeft;
	static int panelTop;
	static int panelRight;
	static int panelBottom;
	public static boolean autoPlay;
	public static boolean showHints;
	public static boolean fastDeal;
	public static byte deckStyle;
	public static int potTotal;
	public static int currentBet;
	public static int minRaise;
	public static int maxRaise;
	public static int smallBlind;
	public static int bigBlind;
	public static int dealerSeat;
	public static int activeSeat;
	public static int roundStage;
	public static int handsPlayed;
	public static boolean allInFlag;
	public static int[] seatChips;
	public static HoldemPlayer humanPlayer;
	public static HoldemPlayer secondPlayer;
	public static byte[] dataBuffer;
	public static long lastTime;
	public static String messageText2;
	public static boolean layoutDirty;
	public static boolean needsRedraw;
	public static boolean dialogOpen;
	public static boolean sessionEnded;
	public static boolean isTransition;
	public static boolean pauseFlag;
	public static boolean roundActive;
	public static int bonusA;
	public static int bonusB;
	public static int[] bestHand;
	public static int[] bonusCountsB;
	public static int endState;
	public static int tutorialStep;
	public static int tutorialSubStep;
	public static byte[][] byteRecords;
	public static Sprite2[] menuItems;
	public static int stringBase;
	public static int bestRank;
	public static int[] bestCards;
	public static int[] bestKickers;
	public static int bestScore;
	public static int bestIndex;
	public static int[] bestNames;
	public static int[] bestValues;
	static int unlockMask;
	static int evalScratch;
	static int firstMatchIndex;
	static int scrollTop;
	static int scrollBottom;
	static int animPhase;
	static boolean touchActive;
	static String touchLabel;
	static int[] cardOrder;
	static int nextHandIndex;
	static int selectedOption;
	static int optionCount;
	static int offsetY2;
	static int counterReset;
	static int currentLanguage;
	public static String[] cardNames;
	public static int previousUnlockBits;
	public static int[][] cardBits;
	static int activeSlot;
	static int slideIndex;
	static int hintTextId;
	static int hintLines;
	static int sceneRow;
	public static boolean hasItems;
	public static int eventId;
	public static int progressNow;
	public static int progressMax;
	public static boolean eventActive;
	public static boolean eventDone;
	public static boolean showBanner;
	public static boolean menuOpen;
	public static boolean backdropShown;
	static int barX;
	public static int lineHeight;
	private static int textScroll;
	protected static GameImage backgroundImage;
	protected static GameGraphics backgroundGraphics;
	static int menuIndex2;
	static boolean hasOptions;
	static boolean isMenuLocked;
	static int hintColor;
	public static int difficulty2;
	static Sprite2[] buttonSprites;
	static Sprite2[] buttonSprites2;
	static Sprite2[] textSprites;
	static Sprite2[] iconSprites;
	public static boolean soundOn2;
	public static boolean musicEnabled2;
	public static byte playerAction;
	public static int scrollLine;
	static int markerX = 0;
	static int markerY = 0;
	static int markerTargetX = 0;
	static int markerTargetY = 0;
	static int markerSpeed = 0;
	static int markerTimer = 0;
	public static byte markerStyle = 0;
	public static byte markerRow = 0;
	public static byte markerFrames = 0;
	public static byte itemsPerPage = -1;
	public static byte itemRenderList = -1;
	public static byte lastAction2 = -1;
	public static byte discardValue = -1;
	public static byte discardSuit = -1;
	public static Sprite2 dialog = null;
	static SpriteAnimator menu = null;
	public static int frameAccum = 0;
	public static int checkpoint = 0;
	static int redrawFlags = 1;
	public static int currentLevel = 0;
	static boolean cardCountFlag = false;
	static boolean dataFlagD = true;
	static boolean dataFlagE = false;
	static boolean dataFlagF = false;
	public static boolean promptShown = false;
	public static boolean promptConfirmed = false;
	static int panelX = 160;
	public static boolean resumePending = false;
	public static boolean inputLocked = false;
	public static boolean resumeToMenu = false;
	public static boolean autoHold = false;
	static final int[] layoutOffsets = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
	static boolean holdRight = false;
	static boolean[] keysHandled = new boolean[10];
	static boolean[] keysPressed = new boolean[10];
	static boolean[] touchFlags = new boolean[2];
	public static Sprite2[] sprites = new Sprite2[41];
	public static Sprite2[] buttons = new Sprite2[6];

	public static String getText(int dataIndex) {
		return GameUtils.getString(dataIndex);
	}

	public static void setScene(int eventNum) {
		eventDone = false;
		eventActive = true;
		progressNow = 0;
		eventId = eventNum;

		// Only event 1 sets a maximum; other events keep the previous progressMax.
		switch (eventId) {
		case 1:
			progressMax = 32;
			break;
		default:
			break;
		}

		menuOpen = true;
		backdropShown = true;
		showBanner = true;
	}

	public static void handleToggle(boolean useMessage2) {
	}

	// Settles the finished hand and picks the result screen; notify drives messages and sounds.
	public static void resolveRound(boolean notify, boolean forced) {
		// Only a forced settle without notify passes true.
		player.settleHand(!notify && forced);

		// Any seat with chips that is not eliminated clears this flag; a win needs the human with
		// chips and this flag still set.
		boolean othersOut = true;
		for (int i = 0; i < player.getSeatCount(); i++) {
			if (player.seats[i] != null && player.seats[i].getChips() > 0 && !player.seats[i].isEliminated()) {
				othersOut = false;
				break;
			}
		}

		if (humanPlayer.getChips() > 0 && othersOut) {
			hasItems = true;
			if (player.tableType == 0) {
				roundNumber = 1;
				if (player.roundType == 1) {
					// On a win the first reward pair is used, since roundNumber was reset to 1
					// just above.
					int table = playerState[6];
					scrollX = roundRewards[table][7];
					lastCardBits = roundRewards[table][8];
					betAmount++;
				}
				if (player.roundType == 2 && player.seats[1].getChips() == 0 && forced) {
					scrollX = 1;
				}
			} else if (player.roundType == 1 && player.tableType == 1) {
				scrollX = humanPlayer.getChips();
			}
			if (notify) {
				sendMessage((byte) 13);
				playSound(0, 1, 1, soundOn2 ? 100 : 0, 0);
			}
			resultPhase = 1;
		} else if (humanPlayer.getChips() <= 0) {
			hasItems = false;
			if (player.tableType == 0) {
				boolean continues;
				if (player.roundType == 1) {
					// A forced loss here ends the run without changing betAmount or penaltyCount.
					if (!forced) {
						int table = playerState[6];
						int rounds = roundRewards[table][6];
						if (roundNumber <= rounds) {
							// Reward pairs start at column 7, one pair per round: round 1 reads 7
							// and 8, round 2 reads 9 and 10. Column 6 holds the round count.
							scrollX = roundRewards[table][(roundNumber - 1) * 2 + 7];
							lastCardBits = roundRewards[table][(roundNumber - 1) * 2 + 7 + 1];
							continues = true;
						} else {
							continues = false;
						}
						if (continues) {
							betAmount++;
						} else {
							penaltyCount++;
						}
					} else {
						continues = false;
					}
				} else {
					if (player.roundType == 2 && forced) {
						scrollX = 0;
					}
					// Other round types continue for at most three rounds; mode 2 allows only the
					// first.
					if (roundNumber <= 3) {
						if (playerState[4] != 2) {
							continues = true;
						} else if (roundNumber == 1) {
							continues = true;
						} else {
							continues = false;
						}
					} else {
						continues = false;
					}
				}
				if (continues) {
					if (notify) {
						sendMessage((byte) 13);
						playSound(0, 1, 1, soundOn2 ? 100 : 0, 0);
					}
				} else if (notify) {
					sendMessage((byte) 14);
					playSound(0, 2, 1, soundOn2 ? 100 : 0, 0);
				}
				resultPhase = 1;
			} else {
				int limit = tableLimits[playerState[6]][4];
				// Below the table limit in mode 1 only the message is sent, and roundActive stays
				// set.
				if (playerState[4] == 1 && cardBits[currentLevel][1] < limit) {
					if (notify) {
						sendMessage((byte) 14);
						playSound(0, 2, 1, soundOn2 ? 100 : 0, 0);
					}
				} else {
					roundActive = false;
					if (notify) {
						player.endHand();
						sendMessage((byte) 15);
					}
				}
			}
		} else {
			roundActive = false;
			if (notify) {
				player.endHand();
				// A finished tournament returns at once, so isMatchOver is not checked. This
				// happens only when notify is set.
				if (player.isTournamentOver()) {
					sendMessage((byte) 16);
					return;
				}
			}
			// The session ends even without notify; only the state change to 12 needs notify.
			if (player.isMatchOver()) {
				if (notify) {
					sendMessage((byte) 1);
				}
				sessionEnded = true;
				needsRedraw = true;
				endSession();
				if (notify) {
					setGameState(12);
				}
			} else if (notify) {
				sendMessage((byte) 1);
			}
		}
	}

	static boolean selectItem(int[][] opts) {
		// A locked menu still accepts selection in menu state 24.
		if (!hasOptions || (isMenuLocked && menuState != 24))
			return false;

		if (opts == null)
			return false;

		if (!isTouchInScreen() && !isTouchInWindow())
			return false;
		// An index past the end is a miss, but it still requests a redraw.
		if (opts.length - 1 < menuIndex2) {
			needsRedraw = true;
			return false;
		}

		if (matchesRect(opts[menuIndex2])) {
			holdRight = false;
			needsRedraw = true;
			return true;
		}
		else {
			needsRedraw = true;
			return false;
		}
	}

	static boolean matchesRow(int[] opt) {
		if (opt != null) {
			return matchesSlot(opt[0], opt[1], opt[2], opt[3]);
		}
		return false;
	}

	static boolean selectItemAt(int[][] opts, int idx) {
		// Unlike selectItem, a locked menu never accepts selection here.
		if (!hasOptions || isMenuLocked)
			return false;

		if (opts == null)
			return false;

		if (!isTouchInScreen() && !isTouchInWindow())
			return false;
		if (opts.length - 1 < idx) {
			needsRedraw = true;
			return false;
		}

		if (matchesRect(opts[idx])) {
			holdRight = false;
			needsRedraw = true;
			return true;
		}
		else {
			needsRedraw = true;
			return false;
		}
	}

	public static void drawSubtitle() {
		if (needsRedraw) {
			GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);

			drawLabel(textSprites[3], 5, GameUtils.getString(12), 160, 23, 33);

			drawHeaderText(messageText2);

			textScroll = 0;

			flushFrame();

			needsRedraw = false;
		}
	}

	public static void navigateItems() {
		// Up (key 2 or slots 1 and 8) takes precedence over down when both are active.
		if (!keysPressed[2] && activeSlot != 1 && activeSlot != 8)
		{
			if (keysPressed[3] || activeSlot == 2 || activeSlot == 14) {
				// Down stops at slideIndex - 1. The sound plays only when the line actually moves,
				// but a redraw is requested even at the limit.
				if (scrollLine < slideIndex - 1) {
					scrollLine++;
					playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
				}
				needsRedraw = true;
			}
		}
		else
		{
			if (scrollLine > 0)
			{
				scrollLine--;
				playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
			}
			needsRedraw = true;
		}

		if (needsRedraw) {
			GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);

			flushFrame();
		}

		// Both scroll keys are marked handled every call, so they are consumed here even when no
		// line moved.
		keysHandled[2] = true;
		keysHandled[3] = true;

		drawAction(GameUtils.getString(hintTextId), messageText2, scrollLine, hintLines);

		needsRedraw = false;
	}

	public static void navigateItemsLog() {
		if (!keysPressed[2] && activeSlot != 1 && activeSlot != 8)
		{
			if (keysPressed[3] || activeSlot == 2 || activeSlot == 14) {
				if (scrollLine < slideIndex - 1) {
					scrollLine++;
					playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
				}

				System.out.println("222222222222222222222222222222222222222222222222222");

				needsRedraw = true;
			}
		}
		else
		{
			if (scrollLine > 0)
			{
				scrollLine--;
				playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
			}

			System.out.println("1111111111111111111111111111111111111111111111");

			needsRedraw = true;
		}

		if (needsRedraw) {
			GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);

			flushFrame();
		}

		keysHandled[2] = true;
		keysHandled[3] = true;

		drawActionAlt(GameUtils.getString(hintTextId), messageText2, scrollLine, hintLines);

		needsRedraw = false;
	}

	static boolean containsFlag(boolean[] a, boolean flag) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == flag)
				return true;
		}
		return false;
	}

	/**
	 * Index ex is skipped; an ex outside the array skips nothing. An empty array returns false.
	 */
	static boolean containsFlagExcept(boolean[] a, boolean flag, int ex) {
		for (int i = 0; i < a.length; i++) {
			if (i != ex && a[i] == flag)
				return true;
		}
		return false;
	}

	public static void drawMessageBox() {
		if (needsRedraw) {
			GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);
			drawTextLine(GameUtils.getString(168));

			flushFrame();
			drawCenteredLabel(
					textSprites[0],
					0,
					GameUtils.getString(119),
					GameUtils.getWidth() >> 1,
					103,
					GameUtils.getWidth() - 0,
					GameUtils.getHeight(),
					0,
					2 | 1);
		}
		needsRedraw = false;
	}

	public static void checkSpecialCard() {
		if (optionCount != 0 && selectedOption < optionCount)
		{
			// Columns from 6 on list this hand's options. Each option's value is itself a row
			// index into scriptTable, and column 3 of that row is tested.
			short val = scriptTable[cardOrder[nextHandIndex]][selectedOption + 6];

			if (scriptTable[val][3] == 9)
			{
				textBuffer.length();
				if (canAct()) {
					activeSlot = -1;
				}
			}
		}
	}

	public static void resetDealing() {
		sceneRow = 0;
		switchState(3, -1);
	}

	public static boolean hasPendingBet() {
		// Since & binds tighter than ^, the test below equals lastCardBits & ~previousUnlockBits.
		// Example: last 0b0110 and previous 0b0010 leave 0b0100, so a bet is pending. Modes 0 and
		// 2 never report one.
		if (playerState[4] != 0 && playerState[4] != 2)
		{
			// bits of the last result that were not unlocked before
			return (lastCardBits ^ previousUnlockBits & lastCardBits) != 0;
		}
		return false;
	}

	public static void updateDealerTurn() {
		activeSlot = GameUtils.readKey();

		// Row 3 has no screen. Setting slot 18 makes the check below advance past it in the same
		// call.
		if (sceneRow == 0)
		{
			dealRound(false);
		}
		else if (sceneRow == 1)
		{
			dealRound(true);
		}
		else if (sceneRow == 2)
		{
			drawResultsScreen();
		}
		else
			activeSlot = 18;

		if (touchFlags[0] || activeSlot == 5 || activeSlot == 11 || activeSlot == 18)
		{
			activeSlot = -1;
			needsRedraw = true;

			sceneRow++;

			// The results row is shown only in mode 1 with more than one entry in cardBits slot 2;
			// otherwise it is skipped.
			if (sceneRow == 2)
			{
				if (playerState[4] == 1)
				{
					setStage(tutorialStep, tutorialSubStep);

					if (cardBits[currentLevel][2] <= 1)
					{
						sceneRow++;
					}
				}
				else
				{
					sceneRow++;
				}
			}

			// Past row 3 the dealing sequence is over, and control goes either to the next menu or
			// back to menu 1.
			if (sceneRow > 3)
			{
				dialogOpen = false;
				if (playerState[4] == 1)
				{
					setGameState(9);

					// From stage 7 on, in mode 0 of playerState[5], a won hand opens menu 70 and
					// skips the usual next item.
					if (playerState[0] >= 7 && playerState[5] == 0 && hasItems)
					{
						nextHandIndex = 0;
						enterMenu(70);
					}
					else
					{
						cardCountFlag = false;
						loadMenuItem(cardOrder[nextHandIndex]);
					}
					finishRound(true);
				}
				else
				{
					setGameState(9);
					cardCountFlag = false;
					nextHandIndex = 1;
					enterMenu(1);

					cardOrder[0] = 0;
				}
			}
		}
	}

	public static void saveResultStats() {
		unlockMask |= lastCardBits;
		// The old bits are captured before the OR below so hasPendingBet can tell which bits this
		// result newly set.
		previousUnlockBits = cardBits[currentLevel][0];
		cardBits[currentLevel][0] |= lastCardBits;

		// The counter is clamped at zero. Example: 50 plus -80 stores 0, and cursorIndex is then
		// not moved.
		if (getCounterValue(1) + scrollX >= 0) {
			setCounterValue(1, getCounterValue(1) + scrollX);

			if (playerState[5] == 1) {
				cursorIndex += scrollX;
			}
		} else {
			setCounterValue(1, 0);
		}

		// each entry packs a 13-bit value with a 2-bit tag at bit 13
		if (getCounterValue(5) < bestRank) {
			cardBits[currentLevel][5] = bestRank;
			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= bestCards[i] & 8191;
				v1 &= 8191;
				int v2 = bestKickers[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 5)] = decodedCardBits;
			}
		}

		if (getCounterValue(3) < bestScore) {
			setCounterValue(3, bestScore);
			cardBits[currentLevel][11] = bestIndex;

			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= bestNames[i] & 8191;
				v1 &= 8191;
				int v2 = bestValues[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 11)] = decodedCardBits;
			}
		}

		// Unlike the rank and score blocks, this one keeps the lowest bonusA seen.
		if (getCounterValue(4) > bonusA) {
			setCounterValue(4, bonusA);
			cardBits[currentLevel][17] = bonusB;
			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= bestHand[i] & 8191;
				v1 &= 8191;
				int v2 = bonusCountsB[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 17)] = decodedCardBits;
			}
		}
	}

	public static void placeMarker() {
		// itemsPerPage is offset by 5, so 5 selects menuItems[0]. clearSprites nulls indexes 0..3.
		int temp = itemsPerPage - 5;

		menuItems[temp].setFlip(itemRenderList);

		menuItems[temp].setPalette(discardSuit);

		menu.setSprite(menuItems[temp]);

		menu.setAnim(0, 1);
		checkpoint = 0;
	}

	public static void drawOverlay() {
		// Time spent in animation 27 accumulates here; after 1000 units the marker falls back to
		// animation 0.
		if (checkpoint > 1000) {
			menu.setAnim(0, 1);
			checkpoint = 0;
		}
		if (menu.isAnimDone()) {
			menu.setAnim(0, 1);
		} else if (menu.getAnim() != 27) {
			frameAccum += GameUtils.frameStep;
			// A frame steps once per frameCount * 80 units. Example: 10 frames need 800.
			if (frameAccum >= menu.getFrameCount() * 80) {
				frameAccum = 0;
				menu.advanceFrame(1);
			}
		}

		if (menu.getAnim() == 27) {
			checkpoint += GameUtils.frameStep;
		}

		// Painting is clipped to the strip from y 135 to 241, then restored to the full 320x240.
		GameUtils.setClip(GameUtils.screen, 0, 135, 320, 107);
		dialog.paintFrame(GameUtils.screen, 0, 160, 216, 0);
		menu.paint();

		GameUtils.setClip(GameUtils.screen, 0, 0, 320, 240);
	}

	public static void initMarker() {
		itemsPerPage = 5;
		discardSuit = 1;
		itemRenderList = 1;
		frameAccum = 0;
		checkpoint = 0;
		if (HoldemPlayer.isAltAvatar(itemsPerPage)) {
		}
		markerStyle = 2;
		if (HoldemPlayer.isAltAvatar(itemsPerPage)) {
		}

		markerRow = 1;
		if (HoldemPlayer.isAltAvatar(itemsPerPage)) {
			markerFrames = 6;
		} else {
			markerFrames = 6;
		}
		lastAction2 = itemRenderList;
		// With itemsPerPage 5 this yields 0 for the alternate avatar and -2 otherwise.
		discardValue = (byte) (itemsPerPage - (HoldemPlayer.isAltAvatar(itemsPerPage) ? 5 : 7));

		menu.setPosition(160, 221);
		menu.setSprite(menuItems[itemsPerPage - 5]);
		menu.flags |= 1;
		menu.setAnim(0, 1);
	}

	public static void clearSprites() {
		menu = null;
		dialog = null;
		for (int i = 0; i < 4; i++) {
			menuItems[i] = null;
		}
	}

	/**
	 * Record layout: byte 0 language, 1..3 flags (dataFlagD is set when byte 3 is 0), 4 music,
	 * 5..8 unlock mask, 9..16 name, 17 on card bits, 974..975 counters, 976 int cursorIndex. Names
	 * and card bits are read for all three slots; the other fields only for currentLevel.
	 */
	public static void loadSavedGame() {
		currentLanguage = byteRecords[currentLevel][0];

		dataFlagE = (byteRecords[currentLevel][1] & 0xff) == 1;
		dataFlagF = (byteRecords[currentLevel][2] & 0xff) == 1;
		dataFlagD = (byteRecords[currentLevel][3] & 0xff) == 0;

		// unlock mask is stored little-endian in bytes 5..8
		unlockMask = (int) (byteRecords[currentLevel][5] & 0xff);
		unlockMask |= (int) ((byteRecords[currentLevel][6] & 0xff) << 8);
		unlockMask |= (int) ((byteRecords[currentLevel][7] & 0xff) << 16);
		unlockMask |= (int) ((byteRecords[currentLevel][8] & 0xff) << 24);

		betAmount = byteRecords[currentLevel][974];
		penaltyCount = byteRecords[currentLevel][975];

		cursorIndex = GameUtils.readInt(byteRecords[currentLevel], 976);

		musicEnabled2 = (byteRecords[currentLevel][4] & 0xff) == 1;

		for (int i = 0; i < 3; i++)
		{
			// The name is a fixed 8-byte field decoded with the default charset. Trimming drops
			// padding.
			cardNames[i] = new String(byteRecords[i], 9, 8);

			cardNames[i] = cardNames[i].trim();
		}

		byte offset = 9 + 8;

		for (int i = 0; i < 3; i++)
		{
			decodeCardBits(i, offset, byteRecords[i]);
		}

		isTransition = false;
		pauseFlag = false;
	}

	public static void restartGame() {
		finishRound(true);
	}

	/**
	 * Slot index equals currentLevel: records poker100..poker102 map to 0..2.
	 */
	public static void loadSaveFiles()
	{
		if (byteRecords == null) {
			byteRecords = new byte[3][987];
		}

		byte[] dataLocation;
		dataLocation = GameUtils.getBytes("poker100");
		byteRecords[0] = dataLocation;
		dataLocation = GameUtils.getBytes("poker101");
		byteRecords[1] = dataLocation;
		dataLocation = GameUtils.getBytes("poker102");
		byteRecords[2] = dataLocation;
	}

	public static boolean hasSavedGame() {
		if (byteRecords != null && byteRecords[currentLevel] != null && byteRecords[currentLevel][369] != 0) {
			System.out.println("the game has been saved");
			return true;
		} else {
			System.out.println("the game has -----NOT----- been saved");

			return false;
		}
	}

	public static void restoreState()
	{
		// The 17 state values occupy bytes 371..387, so byte 375 holds playerState[4], 376
		// playerState[5] and 377 playerState[6].
		for (int i = 0; i < 17; i++)
		{
			playerState[i] = byteRecords[currentLevel][i + 371];
		}
	}

	public static int[] getStatsSnapshot()
	{
		int[] data = new int[]{0, 0, 0, 0};

		data[0] = betAmount;
		data[1] = penaltyCount;
		data[2] = cursorIndex;
		data[3] = cardBits[currentLevel][1];

		return data;
	}

	public static void resumeFromSave() {
		if (!inputLocked && !resumeToMenu && !autoHold)
		{
			restoreState();

			isTransition = true;
			resumePending = true;
		}

		// This is computed from the stored bytes even when playerState was not restored above.
		pauseFlag = ((byteRecords[currentLevel][369] == 1) && (byteRecords[currentLevel][370] != 0) &&
				(playerState[4] == 1));

		needsRedraw = true;

		if (resumeToMenu)
		{
			setGameState(12);
		}
	}

	public static void tryAutoResume() {
		System.out.println("-------------- try to resume game -------------------");

		// A save resumes automatically only in mode 1, for the same level (byte 388) and the same
		// stage, table and playerState[5] values as now.
		if (hasSavedGame() &&
				byteRecords[currentLevel][375] == 1 &&
				currentLevel == byteRecords[currentLevel][388] &&
				byteRecords[currentLevel][371] == playerState[0] &&
				byteRecords[currentLevel][377] == playerState[6] &&
				byteRecords[currentLevel][376] == playerState[5])
		{
			System.out.println("resume found automatically");
			isTransition = true;
			needsRedraw = true;
		}
	}

	public static void loadMarker() {
		// Menu state 7 always gets a fresh random marker, even if a save holds one.
		if (menuState != 7 && byteRecords != null && byteRecords[currentLevel] != null && byteRecords[currentLevel][950] == 1)
		{
			itemsPerPage = byteRecords[currentLevel][953];
			discardSuit = byteRecords[currentLevel][951];
			itemRenderList = byteRecords[currentLevel][952];
			difficulty2 = byteRecords[currentLevel][954];
			lastAction2 = itemRenderList;
		}
		else
		{
			itemsPerPage = 5;

			if (itemsPerPage == 5)
			{
			}

			if (itemsPerPage == 5)
			{
			}

			discardSuit = (byte) GameUtils.getRandom(0, 6);
			itemRenderList = (byte) GameUtils.getRandom(0, 2);
			lastAction2 = itemRenderList;

			placeMarker();
		}
	}

	public static boolean hasAnyPendingSave() {
		// All three records must be present, or this throws.
		return byteRecords[0][950] != 0 || byteRecords[1][950] != 0 || byteRecords[2][950] != 0;
	}

	/**
	 * Only the marker bytes and the in-memory name are cleared. Unlike saveSlot, nothing is
	 * persisted here.
	 */
	public static void clearSlot() {
		cardNames[currentLevel] = "";

		byteRecords[currentLevel][950] = 0;
		byteRecords[currentLevel][953] = 0;
		byteRecords[currentLevel][952] = 0;
		byteRecords[currentLevel][951] = 0;
		byteRecords[currentLevel][954] = 0;
	}

	/**
	 * The marker bytes 950..954 are written before the slot is persisted.
	 */
	public static void saveSlot() {
		byteRecords[currentLevel][950] = 1;
		byteRecords[currentLevel][953] = itemsPerPage;
		byteRecords[currentLevel][952] = itemRenderList;
		byteRecords[currentLevel][951] = discardSuit;
		byteRecords[currentLevel][954] = (byte) difficulty2;

		saveSlotData(currentLevel);
	}

	/**
	 * A missing record becomes 987 zero bytes, so bytes 369 and 950 read 0 and the slot shows no
	 * save.
	 */
	private static void initSaveBuffers()
	{
		if (byteRecords == null)
		{
			byteRecords = new byte[3][];
		}

		byteRecords[0] = GameUtils.getBytes("poker100");
		if (byteRecords[0] == null)
		{
			byteRecords[0] = new byte[987];
		}

		byteRecords[1] = GameUtils.getBytes("poker101");
		if (byteRecords[1] == null)
		{
			byteRecords[1] = new byte[987];
		}

		byteRecords[2] = GameUtils.getBytes("poker102");
		if (byteRecords[2] == null)
		{
			byteRecords[2] = new byte[987];
		}
	}

	public static void drawCardList() {
		int w = textSprites[3].getLineSpacing();
		int h = textSprites[3].getLineHeight();

		if (needsRedraw)
		{
			int startX = offsetY2;

			int stageIdx = playerState[0];

			syncTick();

			drawLabel(textSprites[2], 0, GameUtils.getString(stageIdx + 265), GameUtils.getWidth() >> 1, GameUtils.getHeight() >> 4, 0x10 | 1);
			flushFrame();

			int startY = w + h + startX;

			for (int item = 0; item < optionCount; item++)
			{
				int selIndex;
				if (selectedOption == item)
				{
					// Stores the highlight's y, half a line above the row.
					counterReset = startY - (h >> 1);
					selIndex = 1;
				}
				else
				{
					selIndex = 0;
				}

				// Each option uses two columns from 2: its kind at 2 + 2*item and its value next.
				// Kinds other than 0 and 1 draw nothing but still take a row.
				if (stageTable[stageIdx][(item << 1) + 2] == 0)
				{
					drawMessageLine(GameUtils.getString(247) + " " + stageTable[stageIdx][(item << 1) + 2 + 1], startY, selIndex, false);
				}

				if (stageTable[stageIdx][(item << 1) + 2] == 1)
				{
					drawMessageLine(GameUtils.getString(248) + " " + stageTable[stageIdx][(item << 1) + 2 + 1], startY, selIndex, false);
				}

				// Rows are two line pitches apart.
				startY += (w + h) << 1;
			}

			needsRedraw = false;
		}
	}

	public static void drawCardSlotFrame(int cardIndex) {
		int centerX = panelX;
		Sprite2 graphicsSprite = buttonSprites2[6];
		Sprite2 spr = sprites[18];
		spr.setPalette(1);

		// Bit 8 rebuilds the background once, and the bit is cleared afterwards.
		if ((redrawFlags & 8) == 8)
		{
			graphicsSprite.setPalette(0);

			graphicsSprite.paintFrame(backgroundGraphics, 0, GameUtils.getWidth() >> 1, GameUtils.getHeight() / 2, 0);

			spr.paintFrame(backgroundGraphics, 6, centerX, 34, 1);
			backgroundGraphics.setColor(0);

			GameUtils.fillRect(backgroundGraphics, centerX - 160, 35, 320, 208);
			// 223 + 61 - 75 puts this frame at y 209.
			spr.paintFrame(backgroundGraphics, 7, centerX, 223 + 61 - 75, 1);

			GameUtils.setClip(backgroundGraphics, 0, 0, GameUtils.getWidth(), backgroundImage.getHeight());

			redrawFlags &= ~8;
		}

		GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);
		// The HUD is limited to the top 35 pixels.
		GameUtils.setClip(GameUtils.screen, 0, 0, GameUtils.getWidth(), 35);

		if (cardIndex != -1 && cardIndex < 5 && bannerPhase == 5)
		{
			drawAvatarHUD(cardIndex);
		}

		GameUtils.setClip(GameUtils.screen, 0, 0, GameUtils.getWidth(), GameUtils.getHeight());
	}

	public static void initCounts() {
		evalScratch = 0;
		firstMatchIndex = -1;
		animPhase = 0;

		// Counts frame-0 modules with id 8 and keeps the first index, or -1 if there is none.
		for (int i = 0; i < buttonSprites2[2].getModuleCount(0); i++)
		{
			if (buttonSprites2[2].getModuleId(0, i) == 8)
			{
				evalScratch++;

				if (firstMatchIndex == -1)
				{
					firstMatchIndex = i;
				}
			}
		}

		refreshLayout();

		redrawFlags |= 1;

		redrawFlags |= 16;
	}

	public static void drawCardFrame(int cardIndex) {
		textSprites[0].getLineSpacing();
		textSprites[0].getLineHeight();
		if (!player.frameReady)
		{
			prepareFrame();
		}

		drawCardSlotFrame(cardIndex);

		// The slot frame above still saw index 2; only the panel and lists use 4.
		if (cardIndex == 2)
		{
			cardIndex += 2;
		}

		if (cardIndex != -1 && cardIndex < 5 && bannerPhase == 5)
		{
			drawPanelText(cardIndex);

			GameUtils.setScreenClip(0, 40, 320, 175);

			if (barX < 3)
			{
				drawOptionList(cardIndex);
			}
			else
			{
				drawAvatarSlot(cardIndex);
			}

			GameUtils.setScreenClip(0, 0, GameUtils.getWidth(), GameUtils.getHeight());
		}

		buttonSprites[9].paintAnimFrame(GameUtils.screen, 0, 10, GameUtils.getHeight() + 20, 0, 0, 20);
	}

	public static void clearSpriteSlots() {
		buttonSprites2[2] = null;
		buttonSprites2[3] = null;
		buttonSprites2[4] = null;
	}
}

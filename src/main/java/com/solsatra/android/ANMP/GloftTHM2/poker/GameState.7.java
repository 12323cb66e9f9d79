package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
	public static int[] valueTable;
	public static StringBuffer textBuffer;
	public static byte modeByte;
	public static int[] playerState;
	public static int coins;
	public static byte selectionByte;
	public static int savedState;
	public static int tempValue;
	public static int pageIndex;
	static int animFrame;
	public static boolean isActive;
	public static long startTime;
	public static boolean isLoaded;
	public static boolean isStarted;
	public static int loadStep;
	public static byte loadMode;
	public static boolean isReady;
	public static String titleText;
	public static String subtitleText;
	public static boolean showHelp;
	public static boolean showInfo;
	public static boolean dirty;
	public static boolean dialogOpen;
	public static int dialogResult;
	public static boolean dialogVisible;
	public static boolean autoAdvance;
	static int lastIndex;
	public static boolean blocked;
	public static Sprite2[] hudSprites;
	public static int frameCount;
	static int maxStages;
	static int stageOffset;
	static int keyRepeatCount;
	static int cursorX;
	static int menuDepth;
	static int lastCodeB;
	static int targetY;
	static int optionCount;
	static int columnIndex;
	static int stepCounter;
	static int animPhase;
	static int cursorOffset;
	static boolean touchEnabled;
	static int hudState;
	static int hudTimer;
	static int cursorCount;
	public static String[] cardNames;
	public static int[][] cardBits;
	static int activeSlot;
	static int firstPlayer;
	static int secondPlayer;
	static int currentPage2;
	static int lastPage;
	public static int textOffset;
	protected static GameImage backgroundImage;
	protected static Graphics backdropImage;
	static boolean escPressed;
	static int[][] menuItems;
	static Sprite2[] buttonsMain;
	static Sprite2[] buttonSprites2;
	static Sprite2[] textSprites;
	static Sprite2[] iconSprites;
	public static boolean soundOn2;

	public static byte jokerValue = (byte) -1;
	public static byte dealType = (byte) -1;
	public static byte nextSelection = (byte) -1;
	public static byte discardSuit = (byte) -1;
	static int redrawFlags = 1;
	public static String versionText = "";
	public static GameState instance = null;

	public static int groupIndex;

	public static boolean musicEnabled = true;
	public static boolean sfxEnabled = false;
	public static int currentLevel = 0;

	public static boolean isPaused = false;
	public static boolean isStopped = false;

	public static int[] slotFlags = new int[9];
	public static int[] slotBaseFrames = new int[9];
	static final int[] offsetTable = { 35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38 };
	public static final int screenWidth = GameConfig.screenWidth;
	public static final int screenHeight = GameConfig.screenHeight;
	static boolean[] buttonPressed = new boolean[10];
	static boolean[] buttonHighlight = new boolean[10];
	static boolean[] keyPressed = new boolean[10];
	static boolean[] flagsF = new boolean[2];
	static boolean[] flagsG = new boolean[10];
	static boolean hasUnitHit = false;

	/**
	 * In mode 2 the count comes from coins. Otherwise it is the active slots plus one entry for
	 * group 0.
	 */
	public static void focusCurrentStage() {
		if (playerState[4] == 2) {
			stepCounter = 0;
			cursorCount = coins + 2;
			groupIndex = coins;
		} else {
			cursorCount = countActiveSlots() + 1;
			if (playerState[4] == 0) {
				groupIndex = 1;
			} else if (groupIndex == -15) {
				groupIndex = 0;
			} else {
				groupIndex = cursorCount - 1;
			}
			updateOptionCount();
		}
		cursorX = buttonSprites2[2].getModuleX(0, groupIndex
				+ stageOffset)
				+ (getScreenWidth() >> 1);
		menuDepth = buttonSprites2[2].getModuleY(0, groupIndex
				+ stageOffset) + 0 + 81;
		keyRepeatCount = 0;
		resetMenuState();
	}

	public static String stageLabel(int stage) {
		return getString(stage + 542 + 1);
	}

	/**
	 * Group 0 always has 2 options. Group n reads stage n-1. The column resets so it can't exceed
	 * the new count.
	 */
	public static void updateOptionCount() {
		if (groupIndex == 0) {
			optionCount = 2;
		} else {
			optionCount = getStageOptionCount(groupIndex - 1);
		}
		columnIndex = 0;
	}

	static String formatMoney(int amount) {
		// The sign goes before the currency mark, so -1500 becomes "-$1,500".
		return amount < 0 ? "-$" + addThousandsSeparators(Math.abs(amount))
				: ("$" + addThousandsSeparators(amount));
	}

	/**
	 * Module id 8 marks a stage slot. cardIndex counts those slots in module order and is compared
	 * against groupIndex and cursorCount.
	 */
	public static void drawMap() {
		int shift = getScreenWidth() >> 1;
		int idx = 0;
		int highlightX = 0;
		int highlightY = 0;
		int cardIndex = 0;
		while (idx < buttonSprites2[2]
				.getModuleCount(0)) {
			int spriteId = buttonSprites2[2]
					.getModuleId(0, idx);
			int offsetX = buttonSprites2[2]
					.getModuleX(0, idx);
			int offsetY = buttonSprites2[2]
					.getModuleY(0, idx) + 0 + 81;
			if (spriteId == 8) {
				if (cardIndex == 0) {
					// The backdrop layer is only repainted while redrawFlags bit 1 is set. The
					// highlight position is still tracked every call.
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[4].paintFrame(
								backdropImage, 0, shift + offsetX, offsetY,
								0);
					}
				} else if (cardIndex >= cursorCount) {
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[3].paintFrame(
								backdropImage, 2, shift + offsetX, offsetY,
								0);
					}
				} else if (cardIndex == groupIndex) {
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[3].paintFrame(
								backdropImage, 0, shift + offsetX, offsetY,
								0);
					}
					highlightX = shift + offsetX;
					highlightY = offsetY;
				} else if ((redrawFlags & 1) == 1) {
					buttonSprites2[3].paintFrame(backdropImage, 0, shift
							+ offsetX, offsetY, 0);
				}
				cardIndex++;
			} else {
				// Non-slot modules are clipped to the map band, y 52 to 141.
				clipGraphics(backdropImage, 0, 52, 320, 90);
				if ((redrawFlags & 1) == 1) {
					buttonSprites2[2].paintModule(backdropImage,
							spriteId, shift + offsetX, offsetY, 0);
				}
				clipGraphics(backdropImage, 0, 0, 320, 240);
			}
			idx++;
		}
		// -2 clears only bit 1, so the map is drawn into the backdrop once per request.
		redrawFlags &= -2;
		// The highlight goes onto the live graphics after the backdrop. Group 0 has no highlight.
		if (groupIndex != 0) {
			clipGraphics(graphics, 0, 0, getScreenWidth(), getScreenHeight());
			buttonSprites2[3].paintFrame(graphics, 1,
					highlightX, highlightY, 0);
		}
	}

	/**
	 * Inserts a comma every three digits from the right, e.g. 1234567 becomes "1,234,567". Values
	 * under 1000 come back unchanged. Expects a non-negative value; formatMoney strips the sign
	 * before calling.
	 */
	static String addThousandsSeparators(int value) {
		String text = new StringBuffer().append("").append(value).toString();
		// pos walks left by 3. Each insert only lengthens text to the right of pos, so the
		// positions still to visit stay valid.
		int pos = text.length() - 3;
		while (pos > 0) {
			text = new StringBuffer().append(
					text.substring(0, pos)).append(",").append(
					text.substring(pos)).toString();
			pos -= 3;
		}
		return text;
	}

	public static void drawMenuOverlay() {
		if (playerState[4] != 2) {
			int rowHeight = textSprites[0].getTextHeight()
					+ textSprites[0].getLineSpacing();
			int panelHeight = rowHeight << 1;
			int e = buttonSprites2[2].getFrameHeight(0) + 0 + 63;
			setClip(0, 0, getScreenWidth(), getScreenHeight());
			if (!sfxEnabled) {
				drawLabel(textSprites[3], 2, getString(308), 160, e
						- 20, 1 | 16);
			}
			drawPageList();
		}
	}

	/**
	 * The crosshair lines stop one pixel short of the cursor box on each side. The box is then
	 * outlined, so the lines never cross the sprite.
	 */
	public static void drawCursor() {
		int cursorXLocal = cursorX;
		int cursorYTmp = menuDepth - 0;
		int spriteW = buttonSprites2[3]
				.getFrameWidth(0);
		int spriteH = buttonSprites2[3]
				.getFrameHeight(0);
		setClip(40, 52, getScreenWidth() - 80, buttonSprites2[2]
				.getFrameHeight(0) - 11);
		setColor(12255232);
		drawLine(0, cursorYTmp, cursorXLocal - 1 - (spriteW >> 1), cursorYTmp);
		drawLine((spriteW >> 1) + cursorXLocal + 1, cursorYTmp, getScreenWidth(), cursorYTmp);
		drawLine(cursorXLocal, 1, cursorXLocal, cursorYTmp - 1 - (spriteH >> 1));
		drawLine(cursorXLocal, (spriteH >> 1) + cursorYTmp + 1, cursorXLocal, getScreenHeight() + 1);
		drawRect(cursorXLocal - 1 - (spriteW >> 1), cursorYTmp - 1 - (spriteH >> 1),
				spriteW + 1, spriteH + 1);
		setClip(0, 0, getScreenWidth(), getScreenHeight());
	}

	private static int clipColor;

	public static void setClipColor(int color) {
		// Only the low 24 bits are kept, so any alpha byte is dropped.
		clipColor = 0xffffff & color;
	}

	static final int[] typeTableA = { 0, 2, 0, 2, 0, 2, 0, 2, 0 };
	static final int[] typeTableB = { 0, 0, 1, 0, 3, 2, 0, 2, 0 };
	static final int[] typeTableC = { 0, 1, 0, 1, 0, 1, 0, 0, 1 };

	/**
	 * Indices 1 to 8 come straight from the three tables. Index 0 is overridden by dealType,
	 * nextSelection and discardSuit, with its result being dealType - 5.
	 */
	public static int initTypeRow(int index) {
		if (index != 0) {
			int result = typeTableA[index];
			slotFlags[index] = (byte) typeTableC[index];
			slotBaseFrames[index] = (byte) typeTableB[index];
			return result;
		} else {
			int result = typeTableA[index];
			slotFlags[index] = (byte) typeTableC[index];
			slotBaseFrames[index] = (byte) typeTableB[index];
			getInstance();
			result = dealType - 5;
			int[] slotFlagsLocal = slotFlags;
			getInstance();
			slotFlagsLocal[index] = nextSelection;
			int[] baseFramesLocal = slotBaseFrames;
			getInstance();
			baseFramesLocal[index] = discardSuit;
			return result;
		}
	}

	public static void drawOptions() {
		int rowHeight = textSprites[0].getTextHeight();
		int rowSpacing = textSprites[0].getLineSpacing();
		int boxHeight = ((optionCount + 2) * (rowHeight + rowSpacing))
				+ rowSpacing;
		int boxWidth = 250;
		int boxX = 34;
		setColor(6144);
		fillRect(boxX, 0 + 143, boxWidth, boxHeight);
		setColor(14344);
		drawRect(boxX, 0 + 143, boxWidth, boxHeight);
		if (keyRepeatCount == 4) {
			int startX = ((getScreenWidth() - boxWidth) >> 1)
					+ ((buttonsMain[2].getFrameHeight(1) << 2) / 3);
			int i = 0;
			int rowY = 0 + 145 + rowSpacing;
			while (i < optionCount) {
				int textColor = 0;
				if (columnIndex == i) {
					textColor = 2;
					buttonsMain[2].paintFrame(graphics, 1,
							startX + 40, rowY + 0, 0);
				}
				String caption;
				if (groupIndex != 0) {
					// Stage option rows hold (type, id) pairs starting at index 2, so option i
					// uses entries 2i+2 and 2i+3. Only types 0 and 1 get a caption.
					if (stageOptions[groupIndex - 1][(i << 1)
							+ 2] == 0) {
						caption = getString(247);
						getString(stageOptions[groupIndex - 1][(i << 1)
								+ 2 + 1] + 309);
					} else if (stageOptions[groupIndex - 1][(i << 1)
							+ 2] == 1) {
						caption = getString(248);
						getString(stageOptions[groupIndex - 1][(i << 1)
								+ 2 + 1] + 315);
					} else {
						caption = "";
					}
				} else {
					caption = getString(i + 90);
				}
				if (columnIndex == i) {
					int e = buttonSprites2[2].getFrameHeight(0) + 0 + 63;
					if (!sfxEnabled) {
						drawLabel(textSprites[3], 2, getString(308), 160,
								e - 20, 1 | 16);
					}
					if (sfxEnabled) {
						drawOptionDetail(i, startX + 40
								+ (buttonsMain[2].getFrameHeight(1) >> 1),
								rowSpacing + 145 + optionCount * (rowHeight + rowSpacing));
					} else {
						drawPageList();
					}
				}
				drawLabel(textSprites[0], textColor, caption,
						startX + 40
								+ (buttonsMain[2].getFrameHeight(1) >> 1),
						rowY, 16 | 4);
				rowY += rowHeight + rowSpacing;
				i++;
			}
		}
	}

	public static String formatMoneyLabel(int amount) {
		return formatMoney(amount);
	}

	public static void drawStageInfo() {
		Sprite2 textSprite = textSprites[0];
		int textHeight = textSprite.getTextHeight();
		int lineSpacing = textSprite.getLineSpacing();
		if (dirty) {
			drawMap();
			drawTitleBar();
		}
		int textX = getScreenWidth() >> 4;
		int lineY = 42 + 7;
		int lineYB;
		int valueX;
		if (playerState[4] == 1) {
			if (dirty) {
				drawLabel(textSprites[0], 0,
						getSlotName(currentLevel), textX, lineY - 35, 2 | 4);
			}
			lineYB = lineY + (textHeight + lineSpacing)
					- 35;
			String label = new StringBuffer().append(getString(98)).append(
					": ").toString();
			textSprite.measureString(label);
			if (dirty) {
				drawLabel(textSprites[0], 0,
						label, textX + 0, lineYB, 2 | 4);
				drawLabel(textSprites[0], 0,
						cardLabel(cardBits[currentLevel][1]), textX
								+ Sprite2.lastStringWidth
								+ 0, lineYB,
						2 | 4);
			}
			lineY = textHeight + lineSpacing - 35 + lineYB;
		}
		String label = new StringBuffer().append(getString(99)).append(
				": ").toString();
		textSprite.measureString(label);
		valueX = textX + Sprite2.lastStringWidth;
		if (!dirty) {
			setClip(0, lineY - 5, getScreenWidth(), textHeight
					+ lineSpacing);
			graphics.drawImage(backgroundImage, 0, 0, 0);
			setClip(0, 0, getScreenWidth(), getScreenHeight());
		}
		if (buttonHighlight[0]) {
		}
		if (buttonHighlight[1]) {
		}
		drawLabel(textSprites[0], 0, label, textX, lineY - 5
				+ 35, 16 | 4);
		String valueText;
		if (groupIndex == 0) {
			valueText = getString(333);
		} else {
			valueText = getString(groupIndex + 265
					- 1);
		}
		textSprite.measureString(valueText);
		if ((groupIndex > 0 && playerState[4] != 0)
				|| (groupIndex > 1 && playerState[4] == 0)) {
			drawMarker(0, (valueX - (animPhase >> 1)) + 0,
					lineY - 5 + 35, 13, 0xFFFF00);
			drawMarker(0, (valueX - (animPhase >> 1)) + 0,
					lineY - 5 + 35, 10, 0xFFFF00);
		}
		buttonPressed[0] = true;
		drawButtonRegion((byte) 0, new int[] { 15,
				lineY + 4 + 90 + 0, 40, 60 });
		valueX += 15;
		drawLabel(textSprites[0], 3, valueText, valueX,
				lineY - 5 + 35, 16 | 4);
		valueX = valueX + Sprite2.lastStringWidth + 7;
		if (groupIndex != cursorCount - 1) {
			drawMarker(1, (valueX + (animPhase >> 1)) + 0,
					lineY - 5 + 35, 13, 0xFFFF00);
			drawMarker(1, valueX + (animPhase >> 1) + 0,
					lineY - 5 + 35, 10, 0xFFFF00);
		}
		buttonPressed[1] = true;
		drawButtonRegion((byte) 1, new int[] {
				getScreenWidth() - 25, lineY + 4 + 90 + 0, 40, 60 });
	}

	/**
	 * The checks must run from highest to lowest. 80+ gives 3, 40-79 gives 2, 20-39 gives 1, 1-19
	 * gives 4, and zero or negative gives 0.
	 */
	private static int scoreTier(int score) {
		if (score >= 80) {
			return 3;
		}
		if (score >= 40) {
			return 2;
		}
		if (score >= 20) {
			return 1;
		}
		return score > 0 ? 4 : 0;
	}

	public static void updateInput() {
		// Mode 2 steps through the stages on its own, one each time the accumulated frameTime
		// reaches 300. It stops and switches to screen 12 once past coins or at the last stage. It
		// pauses while the cursor is still moving at coins.
		if (playerState[4] == 2) {
			if (!(groupIndex == coins && keyRepeatCount != 0)) {
				stepCounter += frameTime;
				if (stepCounter >= 300) {
					stepCounter = 0;
					if (groupIndex - 1 == coins
							|| groupIndex >= maxStages - 1) {
						setScreen(12);
						return;
					}
					groupIndex++;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					dirty = true;
					System.out
							.println(new StringBuffer(
									"m_menuMapCursorTargetX >>>>>>>>>> ")
									.append(lastCodeB).toString());
					System.out.println(new StringBuffer(
							"m_menuMapCursorTargetY <<<<<<<<<< ")
							.append(targetY).toString());
				}
			}
		} else {
			animPhase = animPhase + 1 & 3;
			if (isTouchInside((80), (30), (28), (28))
					|| activeSlot == 3
					|| activeSlot == 10) {
				// The left move uses the same bound as the left marker in drawStageInfo. In mode 0
				// groupIndex never goes below 1.
				if ((groupIndex > 0 && playerState[4] != 0)
						|| (groupIndex > 1 && playerState[4] == 0)) {
					groupIndex--;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					updateOptionCount();
					redrawFlags |= 16;
					dirty = true;
					resetMenuState();
				}
			} else if (isTouchInside((135), (30), (35), (28))
					|| activeSlot == 4
					|| activeSlot == 12) {
				if (groupIndex < cursorCount - 1) {
					groupIndex++;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					updateOptionCount();
					dirty = true;
					redrawFlags |= 16;
					resetMenuState();
				}
			} else if (keyRepeatCount == 0
					&& (flagsF[0] || activeSlot == 5
							|| activeSlot == 11 || activeSlot == 18)) {
				redrawFlags |= 16;
				if (playerState[4] == 0) {
					updateGameState();
				} else if (playerState[4] == 1) {
					cursorOffset = optionCount - 1;
					keyRepeatCount = 3;
					dirty = true;
					activeSlot = -1;
				}
				resetMenuState();
			} else if (flagsF[1] || activeSlot == 19) {
				redrawFlags |= 16;
				resetMenuState();
				if (keyRepeatCount < 3) {
					updateGameState();
					resetFlagsB();
					return;
				}
				keyRepeatCount = 0;
				dirty = true;
				resetFlagsB();
			}
		}
		// keyRepeatCount works as a cursor state. 0 is idle, 1 is easing toward the target, 2
		// snaps to it, 3 asks to open the option list, and 4 means the list is active.
		switch (keyRepeatCount) {
		case 1:
			// Each frame moves half of the remaining distance, e.g. 10 -> 5 -> 2 -> 1 -> 1. The
			// arithmetic shift rounds a gap of +1 to a step of 0, so case 2 snaps the last pixel.
			cursorX += ((lastCodeB - cursorX) >> 1);
			menuDepth += ((targetY - menuDepth) >> 1);
			if ((((lastCodeB - cursorX) >> 1) == 0 && ((targetY - menuDepth) >> 1) == 0)) {
				keyRepeatCount = 2;
			}
			dirty = true;
			break;
		case 2:
			cursorX = lastCodeB;
			menuDepth = targetY;
			keyRepeatCount = 0;
			dirty = true;
			break;
		case 3:
			// A cursorOffset of -1 cancels back to idle instead of opening the list.
			if (cursorOffset == -1) {
				keyRepeatCount = 0;
			} else {
				keyRepeatCount = 4;
				sfxEnabled = true;
				dirty = true;
			}
			break;
		case 4:
			if (!dialogOpen) {
				if (menuItems == null) {
					isMenuLocked = true;
					drawHighlight((ScreenLayout.centerX)
							- (80 >> 1), 97,
							80, 44, 0, 2);
					isMenuLocked = false;
				}
				if (keyPressed[2] || activeSlot == 1
						|| activeSlot == 8) {
					if (columnIndex > 0) {
						redrawFlags |= 16;
						columnIndex--;
						dirty = true;
					}
				} else if (keyPressed[3]
						|| activeSlot == 2
						|| activeSlot == 14) {
					if (columnIndex < optionCount - 1) {
						redrawFlags |= 16;
						columnIndex++;
						dirty = true;
						playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
					}
				} else if (flagsF[0] || activeSlot == 5
						|| activeSlot == 11 || activeSlot == 18) {
					updateGameState();
					// If updateGameState opened a dialog, the menu is closed and the touch slot
					// cleared. If nothing is blocking, the frame returns before musicEnabled is
					// cleared.
					if (dialogOpen) {
						closeMenu();
						activeSlot = -1;
						return;
					} else if (!blocked) {
						return;
					}
				}
				musicEnabled = false;
			}
			break;
		}
		// Paging the caption text is only possible while the option list is closed. Slots 1/8 and
		// 2/14 otherwise move columnIndex in case 4.
		if (!sfxEnabled) {
			if (activeSlot == 2 || activeSlot == 14) {
				if (currentPage2 < lastPage - 1) {
					currentPage2++;
				}
				dirty = true;
				redrawFlags |= 16;
			}
			if (activeSlot == 1 || activeSlot == 8) {
				if (currentPage2 > 0) {
					currentPage2--;
				}
				dirty = true;
				redrawFlags |= 16;
			}
		}
		// Runs once. pageIndex is set to -1 at the end of this frame, and GameConfig.hostFirst
		// decides which index plays first.
		if (playerState[4] == 0 && pageIndex == 1) {
			if (GameConfig.hostFirst) {
				firstPlayer = animFrame;
				secondPlayer = lastIndex;
			} else {
				firstPlayer = lastIndex;
				secondPlayer = animFrame;
			}
			setMenuMode(1, -1);
			addMessage(new StringBuffer().append(getString(306))
					.append(" \\3").append(
							getString(countActiveSlots() + 265
									- 1)).toString(),
					false);
		}
		// Bit 16 asks for the backdrop to be repainted. graphics is swapped to backdropImage so
		// that helpers drawing through graphics land in the backdrop. It must be restored before
		// the backdrop is blitted to the screen.
		if ((redrawFlags & 16) == 16) {
			Graphics savedGraphics = graphics;
			graphics = backdropImage;
			if ((redrawFlags & 1) == 1) {
				clipGraphics(backdropImage, 0, 0, getScreenWidth(), getScreenHeight());
			} else {
				clipGraphics(backdropImage, 0, 147, 320, 105);
			}
			buttonSprites2[6].paintFrame(backdropImage, 0,
					getScreenWidth() >> 1, getScreenHeight() >> 1, 0);
			if (!sfxEnabled) {
				drawMenuOverlay();
			}
			clipGraphics(backdropImage, 0, 0, 320, 240);
			graphics = savedGraphics;
			graphics.drawImage(backgroundImage, 0, 0, 0);
			// Clears bit 16 only. Bit 1, the full-map repaint, is cleared in drawMap.
			redrawFlags &= -17;
		}
		drawStageInfo();
		if (dirty) {
			drawMap();
			drawCursor();
			if (keyRepeatCount >= 3 && playerState[4] == 1) {
				if (buttonHighlight[2]) {
				}
				if (buttonHighlight[3]) {
				}
				if (optionCount != 1) {
					if (columnIndex != 0) {
						drawMarker(2, getScreenWidth() / 2, 120, 15,
								0xFFFF00);
					}
					if (columnIndex != optionCount - 1) {
						drawMarker(3, getScreenWidth() / 2, 220, 15, 0xFFFF00);
					}
				}
				buttonPressed[2] = true;
				drawButtonRegion((byte) 2, new int[] {
						getScreenWidth() / 2 + 8, 120 + 3, ((15 + 20))/* 35 */,
						15 + 20 });
				buttonPressed[3] = true;
				drawButtonRegion((byte) 3, new int[] {
						getScreenWidth() / 2 + 8, 220 + 3, ((15 + 20))/* 35 */,
						15 + 20 });
				drawOptions();
			}
			if (playerState[4] != 2) {
				drawScreen();
			}
			// While blocked, dirty stays set so the screen is redrawn every frame.
			if (!blocked) {
				dirty = false;
			}
		}
		// Clearing pageIndex here keeps the player assignment above from repeating.
		if (playerState[4] == 0 && pageIndex == 1) {
			dirty = true;
			pageIndex = -1;
		}
	}

	static boolean isMenuLocked;

	public static void resetMenuState() {
		currentPage2 = 0;
		sfxEnabled = false;
		refreshCaption();
	}

	public static void handleKey(int key) {
		resetOptions();
		resetFlagsB();
		if (currentState != 16) {
			resetHud();
		}

		switch (key) {
		case -1:
		case 2:
		case 3:
		case 5:
		case 20:
		case 48:
		case 89:
		case 90:
		case 91:
		case 102:
			isMenuLocked = true;
			drawHighlight((ScreenLayout.centerX)
					- (80 >> 1), 97, 80,
					44, 0, 2);
			break;
		case 9:
		case 28:
			escPressed = true;
			break;
		case 16: {
			// touch regions of the map screen; some are registered and then disabled
			hasUnitHit = true;
			flagsG[0] = true;
			setButtonRegion((byte) 0,
					new int[] { 32 >> 1, 32 >> 1, 32, 32 });
			flagsG[8] = true;
			setButtonRegion((byte) 8, new int[] {
					GameConfig.screenWidth - 2
							- (50 >> 1),
					240 - 8 - (30 >> 1), 50, 30 });
			flagsG[9] = true;
			setButtonRegion((byte) 9, new int[] {
					0 + (110 >> 1),
					240 - 8 - (30 >> 1), 110, 30 });
			flagsG[1] = true;
			// Regions 6 and 1, 4 and 2, and 5 and 7 share the same array objects. Changing one
			// array changes both regions.
			int[] wideRegion = { screenWidth - 125, screenHeight - 23, 50, 31 };
			setButtonRegion((byte) 1, wideRegion);
			flagsG[2] = true;
			int[] smallRegion = { screenWidth - 80, screenHeight - 23, 30, 30 };
			setButtonRegion((byte) 2, smallRegion);
			flagsG[5] = true;
			flagsG[7] = true;
			flagsG[4] = true;
			flagsG[6] = true;
			flagsG[3] = true;
			int[] leftRegion = { screenWidth - 170, screenHeight - 23, 30, 30 };
			setButtonRegion((byte) 5, leftRegion);
			setButtonRegion((byte) 7, leftRegion);
			setButtonRegion((byte) 4, smallRegion);
			setButtonRegion((byte) 6, wideRegion);
			setButtonRegion((byte) 3, new int[] {
					screenWidth - (116 >> 1), 18, 116, 32 });
			flagsG[5] = false;
			flagsG[7] = false;
			flagsG[4] = false;
			flagsG[6] = false;
			flagsG[3] = false;
			break;
		}
		default:
			break;
		}
	}

	public static void refreshCaption() {
		versionText = "";
		if (groupIndex == 0) {
			versionText = getString(334);
		} else {
			versionText = getString(groupIndex + 323
					- 1);
		}
		updatePageCount();
	}

	/**
	 * A negative stage is never passed on. Any exception is logged and reported as false.
	 */
	public static boolean canSaveAt(int stage) {
		boolean result = false;
		try {
			if (stage < 0) {
				result = false;
			} else {
				result = PlayerView.canSave(stage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Page count is the ceiling of lines / 5, e.g. 12 lines give 3 pages. Text with no lines gives
	 * 0 pages. The first element of the wrapText result is taken as the line count.
	 */
	public static void updatePageCount() {
		currentPage2 = 0;
		int pageHeight = (textSprites[0].getFontHeight() + textSprites[0].getLineSpacing()) * 5;
		short[] pages = textSprites[0].wrapText(
				versionText, 310, 54);
		int lineCount = pages[0];
		lastPage = lineCount / 5;
		if (lineCount % 5 != 0) {
			lastPage++;
		}
	}

	/**
	 * Negative stages are ignored, and a failed save is silently dropped.
	 */
	public static void saveStage(int stage) {
		if (stage >= 0) {
			try {
				PlayerView.save(stage);
			} catch (Exception ex) {
			}
		}
	}

	public static void drawPageList() {
		int centerX = (getScreenWidth() >> 1) + 0;
		// The up marker shows past the first page, the down marker while pages remain. Page p
		// starts at line p*5.
		if (currentPage2 > 0 && currentPage2 < lastPage) {
			drawMarker(2, centerX, 135, 15, 0xFFFFFF);
		}
		if (currentPage2 >= 0 && currentPage2 < lastPage - 1) {
			drawMarker(3, centerX, 187, 15, 0xFFFFFF);
		}
		int startItem = currentPage2 * 5;
		drawWrappedLabel(textSprites[0], 0, versionText, (5), 163 - 7, 310, 54, startItem,
				5, 20);
	}

	/**
	 * Must run before clearCardBits. It gives three levels of 28 ints, and currentLevel must stay
	 * within 0..2.
	 */
	public static void initCardBits() {
		cardNames = new String[3];
		for (int numCardBits = 0; numCardBits < 3; numCardBits++) {
			cardNames[numCardBits] = "";
		}
		cardBits = new int[3][];
		for (int numCardBits = 0; numCardBits < 3; numCardBits++) {
			cardBits[numCardBits] = new int[28];
		}
		currentLevel = 0;
	}

	/**
	 * Resets only the current level's row. Bit 0 of element 0 is set, and elements 23 to 27 are
	 * filled with all bits set.
	 */
	public static void clearCardBits() {
		for (int i = 0; i < 28; i++) {
			cardBits[currentLevel][i] = 0;
		}
		cardBits[currentLevel][1] = 0;
		cardBits[currentLevel][2] = 0;
		cardBits[currentLevel][0] |= 1;
		for (int i = 0; i < 5; i++) {
			cardBits[currentLevel][23 + i] = 0xffffffff;
		}
		for (int i = 0; i < 3; i++) {
			cardBits[currentLevel][5 + i * 6] = 0;
		}
	}

}

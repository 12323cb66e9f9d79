package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState
  extends GameUtils
{
  public static int[] cardSlots;
  public static byte stateCode;
  public static int[] playerState;
  public static int[] dealtCards;
  public static int coins;
  public static int hudOffset;
  public static boolean loadChained;
  public static byte difficulty;
  public static byte subStateCode;
  public static int cursorIndex;
  public static PokerTable player;
  public static int itemCount;
  public static int scrollX;
  public static int offsetY;
  static int counter;
  static int menuIndex;
  static int menuCount;
  public static boolean menuActive;
  public static int selectedItem;
  public static int itemTotal;
  public static int[] stats;
  public static HoldemPlayer bag;
  public static HoldemPlayer backupData;
  public static long timestamp;
  public static boolean dirty;
  public static boolean restartFlag;
  public static boolean lockedFlag;
  public static boolean isTransition;
  public static boolean pauseFlag;
  public static int bonusA;
  public static int bonusB;
  public static int[] bonusCountsB;
  public static int[] bestHand;
  public static int[] colorIndices;
  public static byte[][] byteRecords;
  public static int maxSeats;
  public static int[] queue;
  public static int mapType;
  public static Sprite[] iconSprites;
  public static PlayerView soundPlayer;
  public static int bestRank;
  public static int[] bestCards;
  public static int[] bestKickers;
  public static int bestScore;
  public static int currentScore;
  public static int[] fadeAlpha;
  public static int[] fadeSpeed;
  public static int idleTimer;
  static boolean confirmed;
  static int frameCounter;
  static int carryOver;
  static String langSuffix;
  static int posX;
  static int posY;
  public static int difficulty2;
  static Sprite[] buttonsMain;
  static Sprite[] buttonSprites;
  static Sprite[] challengeSprites;
  static Sprite[] hudSprites;
  static Sprite[] m_pCardSprites;
  static Sprite[] cacheWidgets;
  static Sprite[] popups;
  public static int[] intBuffer;
  public static String[] textLines;
  public static boolean optionFlag;
  public static int lastKey;
  public static byte mode;
  public static int selection;
  public static byte dealType = -1;
  public static byte menuPage = 0;
  public static byte menuRow = 0;
  public static byte nextSelection = -1;
  public static byte jokerValue = -1;
  public static byte selectedExtra = -1;
  public static byte discardSuit = -1;
  static String inputText = "";
  static boolean textReady = false;
  public static int currentLevel = 0;
  static int textIndex = 0;
  public static final String[] LANGUAGE_CODES = { "EN", "FR", "DE", "ES", "IT", "BR", "PT", "PL", "RU", "TR", "KOR", "JPN" };
  static int pendingIndex = -1;
  public static boolean inputLocked = false;
  public static boolean menuLocked = false;
  public static boolean autoPlay = false;
  public static boolean autoHold = false;
  public static SeatData[] seatInfos = new SeatData[9];
  public static boolean idleFlag = false;
  static boolean[] flagsF = new boolean[2];
  /**
   * The touch area is a fifth of the frame in each dimension.
   */
  static int[] touchRect = { 0, 0, GameState.FRAME_WIDTH / 5, GameState.FRAME_HEIGHT / 5 };
  public static Sprite[] sprites = new Sprite[41];
  public static Sprite[] overlaySprites = new Sprite[6];
  
  /**
   * Scenes above 15 all run case 15, which uses the excess as a seat index. Reload mode applies
   * when playerState[4] is 2, or when lockedFlag or pauseFlag is set.
   */
  public static void loadScene2(int idxScene)
    throws MediaException
  {
    int nGameCase;
    boolean bReload;
    if (idxScene <= 15) {
      nGameCase = idxScene;
    } else {
      nGameCase = 15;
    }
    if ((playerState[4] != 2) && (!lockedFlag) && (!pauseFlag)) {
      bReload = false;
    } else {
      bReload = true;
    }
    System.out.println("LoadGame: " + GameData.RESOURCE_NAMES[nGameCase] + ", MEM: " + Runtime.getRuntime().freeMemory() + ", " + playerState[4] + ", " + lockedFlag + ", " + pauseFlag);
    
    // Reset on every call. Only the cases that chain into another load set it again, together with
    // hudOffset.
    loadChained = false;
    switch (nGameCase)
    {
    case 0: 
      confirmed = false;
      if (lockedFlag) {
        resetTable(false);
      }
      GameUtils.loadText(langSuffix, 3);
      if ((restartFlag) || (lockedFlag))
      {
        hudOffset = 2;
        loadChained = true;
      }
      break;
    case 1: 
    {
      resetFocus();
      int nMode = playerState[4];
      int nType = playerState[5];
      // Leaving mode 1 also drops autoPlay and idleFlag together with autoHold.
      if ((autoHold) && (nMode != 1))
      {
        autoHold = false;
        if (autoPlay) {
          autoPlay = false;
        }
        if (idleFlag) {
          idleFlag = false;
        }
      }
      if ((!inputLocked) && (!menuLocked) && (!autoHold))
      {
        System.out.println("---- mode: " + nMode + ", type: " + nType + ", LoadFromSave: " + isTransition);
        if (nMode == 0)
        {
          int nStakes = playerState[7];
          int ii = playerState[1];
          if (nType == 1)
          {
            // Stakes 0, 1 and anything else give blinds of 10/20, 50/100 and 100/200; the big
            // blind is always double the small one.
            if (nStakes == 0)
            {
              playerState[9] = 10;
              playerState[10] = 20;
            }
            else if (nStakes == 1)
            {
              playerState[9] = 50;
              playerState[10] = 100;
            }
            else
            {
              playerState[9] = 100;
              playerState[10] = 200;
            }
            playerState[2] = (ii + 0);
          }
          else
          {
            playerState[2] = (ii + 3);
            playerState[8] = 1;
          }
          if (ii == 0) {
            playerState[11] = 30;
          } else if (ii == 1) {
            playerState[11] = 60;
          } else {
            playerState[11] = 100;
          }
          playerState[12] = 8;
          playerState[16] = 1;
          itemCount = 0;
          scrollX = 0;
          offsetY = 0;
        }
        else if (nMode == 1)
        {
          int nLevel = playerState[6];
          if (nType == 1)
          {
            playerState[2] = levelTable[nLevel][0];
            playerState[9] = levelTable[nLevel][6];
            playerState[10] = levelTable[nLevel][7];
            playerState[11] = levelTable[nLevel][1];
            playerState[12] = levelTable[nLevel][2];
            playerState[16] = levelTable[nLevel][3];
            // The carry-over adjusts the counters only for a fresh start, not when loading from a
            // save.
            if (!isTransition)
            {
              itemCount = carryOver;
              cursorIndex -= carryOver;
            }
          }
          else
          {
            // Once the chapter is over, the previous table settings are kept. Only the scene mode
            // is chosen below.
            if (!isChapterOver())
            {
              playerState[2] = altLevelTable[nLevel][0];
              playerState[8] = altLevelTable[nLevel][4];
              playerState[11] = altLevelTable[nLevel][1];
              playerState[12] = altLevelTable[nLevel][2];
              playerState[16] = altLevelTable[nLevel][3];
              playerState[3] = 0;
              itemCount = altLevelTable[nLevel][5];
            }
            if (nLevel == 0) {
              mode = 6;
            } else {
              mode = 9;
            }
          }
          scrollX = 0;
          offsetY = 0;
        }
        else
        {
          int tGun = playerState[1];
          switch (tGun)
          {
          case 0: 
            playerState[11] = 30;
            break;
          case 1: 
            playerState[11] = 60;
            break;
          default: 
            playerState[11] = 100;
          }
          playerState[8] = 1;
          playerState[2] = (tGun + 3);
        }
        int nCurTable = playerState[2];
        // playerState[2] must be final here, because it selects the table data that PokerTable
        // reads when constructed.
        GameUtils.beginSection("/16");
        PokerTable.tableData = ((byte[])GameUtils.getObject(nCurTable));
        GameUtils.endSection();
        initTimer();
        player = new PokerTable(playerState);
        dealType = -1;
        bag = new HoldemPlayer((byte)9, player, 0);
        // Cards are applied on a fresh load, and also when paused even though that counts as a
        // reload.
        if ((!bReload) || (pauseFlag)) {
          player.applyCards(cardSlots);
        }
        if (isTransition)
        {
          player.seatValues[0] = getInstance().nextSelection;
          player.seatStates[0] = getInstance().discardSuit;
          player.seatSuits[0] = getInstance().jokerValue;
          for (int i = 1; i < player.seatValues.length; i++)
          {
            System.out.println("old val 1: m_OppChars[" + i + "] = " + player.seatValues[i]);
            // Save layout for seats 1 and up: values start at byte 486, suits at 495 and states at
            // 504, one byte per seat.
            player.seatValues[i] = byteRecords[currentLevel][(485 + i)];
            player.seatSuits[i] = byteRecords[currentLevel][(494 + i)];
            player.seatStates[i] = byteRecords[currentLevel][(503 + i)];
          }
        }
        else
        {
          player.applyMode(mode);
        }
        player.startHand(bag, cardSlots, carryOver);
        initBets();
        for (int i = 0; i < 5; i++) {
          colorIndices[i] = -1;
        }
        if (isTransition)
        {
          player.stageId = byteRecords[currentLevel][389];
          player.blindLevel = byteRecords[currentLevel][390];
          player.handLimit = GameUtils.readInt(byteRecords[currentLevel], 391);
          // blindSchedule holds a pair of entries per level, so level 2 reads indices 4 and 5.
          if (player.phase == 0)
          {
            player.smallBlind = PokerTable.blindSchedule[(player.blindLevel * 2 + 0)];
            player.bigBlind = PokerTable.blindSchedule[(player.blindLevel * 2 + 1)];
          }
          // dealtCards is read from byte 566 and coins sits at 571, so more than 5 dealt cards
          // would overlap the coins byte.
          for (int i = 0; i < dealtCards.length; i++) {
            dealtCards[i] = byteRecords[currentLevel][(566 + i)];
          }
          coins = byteRecords[currentLevel][571];
          for (int i = 0; i < 9; i++)
          {
            // Each seat owns a 10-byte block at 392 + i*10: bytes 0..5 are strategy values and
            // bytes 6..9 hold the chip int. For seat 3 that is bytes 422..431, with chips read at
            // 428.
            int m = i * 10;
            int totMon = GameUtils.readInt(byteRecords[currentLevel], m + 392 + 6);
            // A stored chip count of -1 means an empty seat, so the seat is cleared before the
            // null check below.
            if (totMon == -1) {
              player.seats[i] = null;
            }
            if (player.seats[i] == null)
            {
              player.seatValues[i] = -1;
              player.seatSuits[i] = 0;
              player.seatStates[i] = 0;
            }
            else
            {
              player.seats[i].preflopStrength = byteRecords[currentLevel][(392 + m + 0)];
              player.seats[i].raiseLevel = byteRecords[currentLevel][(392 + m + 1)];
              player.seats[i].postflopStrength = byteRecords[currentLevel][(392 + m + 2)];
              player.seats[i].betLevel = byteRecords[currentLevel][(392 + m + 3)];
              // Bytes 4 and 5 are stored in the order riskLevel, bluffChance, which is the reverse
              // of the assignment order here.
              player.seats[i].bluffChance = byteRecords[currentLevel][(392 + m + 5)];
              player.seats[i].riskLevel = byteRecords[currentLevel][(392 + m + 4)];
              player.seats[i].setChips(totMon);
              if (i != 0)
              {
                byte oppValue = player.seatValues[i];
                byte oppSuit = player.seatSuits[i];
                byte oppOffset = player.seatStates[i];
                // With variant 2 or a paused game, the opponent value comes from dealtCards[coins]
                // rather than from the saved seat value.
                if ((player.variant == 2) || (pauseFlag)) {
                  oppValue = (byte)dealtCards[coins];
                }
                player.seats[i].name = player.formatCard(oppSuit, oppOffset, oppValue);
                player.seats[i].playerType = oppValue;
                player.seats[i].frameIndex = oppSuit;
                player.seats[i].frameOffset = oppOffset;
              }
              // Type 9 takes seat 0's joker and discard frame. Any type outside 5..8 gets no frame
              // at all.
              if (player.seats[i].getPlayerType() == 9)
              {
                player.seats[i].frameIndex = jokerValue;
                player.seats[i].frameOffset = discardSuit;
              }
              else if ((player.seats[i].getPlayerType() < 5) || (player.seats[i].getPlayerType() > 8))
              {
                player.seats[i].frameIndex = -1;
                player.seats[i].frameOffset = 0;
              }
            }
            // If several seats are active, the last one found sets itemCount and cursorIndex.
            if ((nType == 1) && (player.seats[i] != null) && (player.seats[i].isActive()))
            {
              itemCount = totMon;
              applyBet(1, getSlotValue(1) - totMon);
              cursorIndex = (-totMon);
            }
          }
          player.buttonSeat = byteRecords[currentLevel][482];
          player.smallBlindSeat = byteRecords[currentLevel][483];
          player.bigBlindSeat = byteRecords[currentLevel][484];
          for (int i = 0; i < 6; i++) {
            player.seatStackA[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 512);
          }
          for (int i = 0; i < 6; i++) {
            player.seatStackB[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 536);
          }
          for (int i = 0; i < player.starUnseen.length; i++) {
            player.starUnseen[i] = (byteRecords[currentLevel][(560 + i)] != 0);
          }
          player.unseenCount = byteRecords[currentLevel][565];
          // stats ints start at 572 and bestRank sits at 632, so stats must hold at most 15
          // entries.
          for (int i = 0; i < stats.length; i++) {
            stats[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 572);
          }
          bestRank = byteRecords[currentLevel][632];
          for (int i = 0; i < 5; i++)
          {
            bestCards[i] = byteRecords[currentLevel][(633 + i)];
            bestKickers[i] = byteRecords[currentLevel][(638 + i)];
          }
          bestScore = GameUtils.readInt(byteRecords[currentLevel], 643);
          currentScore = byteRecords[currentLevel][647];
          for (int i = 0; i < 5; i++)
          {
            fadeAlpha[i] = byteRecords[currentLevel][(648 + i)];
            fadeSpeed[i] = byteRecords[currentLevel][(653 + i)];
          }
          bonusA = GameUtils.readInt(byteRecords[currentLevel], 658);
          bonusB = byteRecords[currentLevel][662];
          for (int i = 0; i < 5; i++)
          {
            bonusCountsB[i] = byteRecords[currentLevel][(663 + i)];
            bestHand[i] = byteRecords[currentLevel][(668 + i)];
          }
          // queue holds 60 ints at bytes 673..912, so maxSeats is capped at 60 even when handLimit
          // is larger.
          if (player.handLimit > 60) {
            maxSeats = 60;
          } else {
            maxSeats = player.handLimit;
          }
          for (int i = 0; i < 60; i++) {
            queue[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 673);
          }
          // recentCount follows queue directly at 913, and nine action ints follow at 914..949.
          PokerTable.recentCount = byteRecords[currentLevel][913];
          for (int i = 0; i < 9; i++) {
            PokerTable.recentActions[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 914);
          }
        }
        break;
      }
      // Reached only when the guarded block above was skipped, because that block ends in its own
      // break. Only seat 0 is refreshed here, and only if a table was already built.
      if (player != null)
      {
        player.seatValues[0] = getInstance().nextSelection;
        player.seatStates[0] = getInstance().discardSuit;
        player.seatSuits[0] = getInstance().jokerValue;
        player.seats[0].frameIndex = jokerValue;
        player.seats[0].frameOffset = discardSuit;
        player.seats[0].createView();
      }
      break;
    }
    case 2: 
      if (bReload)
      {
        GameUtils.beginSection("/12");
        // A reload only needs the one widget sprite for the current dealt card.
        int k = dealtCards[coins];
        cacheWidgets[(k + 0)] = createSprite(k + 0, "/12", 0, true, true);
        GameUtils.endSection();
      }
      else
      {
        if (!player.isDrawPhase) {}
        int nCheat = playerState[4];
        byte[] tIds = player.getCardStatus();
        int[] tAddIds = new int[tIds.length];
        for (int i = 0; i < tAddIds.length; i++) {
          tAddIds[i] = tIds[i];
        }
        // The result is used to index tIds, so every entry must stay within 0..tIds.length-1.
        tAddIds = GameUtils.shuffleIndices(tAddIds);
        
        GameUtils.beginSection("/10");
        for (int i = 0; i < tIds.length; i++) {
          if (tIds[tAddIds[i]] != -1)
          {
            byte nCard = tIds[tAddIds[i]];
            // Card 9 is replaced by nextSelection. Cards 6 and 8 reuse the sprites of 5 and 7,
            // which is why only 5 and 7 receive extra frame data below.
            if (nCard == 9) {
              nCard = nextSelection;
            }
            if (nCard == 6) {
              nCard = 5;
            } else if (nCard == 8) {
              nCard = 7;
            }
            if (m_pCardSprites[(0 + nCard)] == null) {
              m_pCardSprites[(0 + nCard)] = createSprite(0 + nCard, "/10", 0, nCard < 5, nCard < 5);
            }
          }
        }
        if (m_pCardSprites[5] != null) {
          for (int i = 0; i < 2; i++)
          {
            byte[] arrTest = GameUtils.readBytes(i + 9);
            m_pCardSprites[5].setFrameData(i, arrTest);
          }
        }
        if (m_pCardSprites[7] != null) {
          for (int i = 0; i < 2; i++)
          {
            byte[] arrTest = GameUtils.readBytes(i + 19);
            m_pCardSprites[7].setFrameData(i, arrTest);
          }
        }
        GameUtils.endSection();
      }
      break;
    case 3: 
      if (!bReload)
      {
        byte[] tIds = player.getCardStatus();
        int[] tAddIds = new int[tIds.length];
        for (int i = 0; i < tAddIds.length; i++) {
          tAddIds[i] = tIds[i];
        }
        tAddIds = GameUtils.shuffleIndices(tAddIds);
        
        GameUtils.beginSection("/12");
        
        int tPopupFound = 0;
        int tPopupFoundBox = 0;
        for (int i = 0; i < tIds.length; i++) {
          if ((tIds[tAddIds[i]] != -1) && (tIds[tAddIds[i]] != 9))
          {
            byte nCard = tIds[tAddIds[i]];
            nCard = (byte)categoryOf(nCard);
            // Categories 5 and 6 are not loaded from "/12". They come from "/11" at indices 0 and
            // 1 below.
            if (nCard == 5) {
              tPopupFoundBox = 1;
            } else if (nCard == 6) {
              tPopupFound = 1;
            } else if (popups[nCard] == null) {
              popups[nCard] = createSprite(nCard, "/12", 0, true, true);
              clearTextRows(popups[nCard], 0);
              popups[nCard].load();
            }
          }
        }
        GameUtils.endSection();
        if ((tPopupFoundBox != 0) || (tPopupFound != 0))
        {
          GameUtils.beginSection("/11");
          if ((tPopupFoundBox != 0) && (popups[5] == null)) {
            popups[5] = createSprite(0, "/11", 0, true, true);
          }
          if ((tPopupFound != 0) && (popups[6] == null)) {
            popups[6] = createSprite(1, "/11", 0, true, true);
          }
          GameUtils.endSection();
        }
      }
      if (restartFlag)
      {
        hudOffset = 15;
        loadChained = true;
      }
      // When both flags are set, lockedFlag runs second, so hudOffset ends at 7.
      if (lockedFlag)
      {
        hudOffset = 7;
        loadChained = true;
      }
      break;
    case 4: 
      // Both slots then refer to the same sprite object.
      hudSprites[4] = hudSprites[0];
      break;
    case 6: 
      GameUtils.endSection();
      break;
    case 7: 
    {
      byte location = player.getDifficulty();
      if (bReload)
      {
        GameUtils.beginSection("/13");
        
        int ii = getCredits();
        if (challengeSprites[2] == null)
        {
          challengeSprites[2] = createSprite(2, "/13", 0, true, true);
          
          challengeSprites[2].setIndex(ii);
        }
        if (challengeSprites[6] == null)
        {
          challengeSprites[6] = createSprite(6, "/13", 0, true, true);
          
          challengeSprites[6].setIndex(0);
        }
        GameUtils.endSection();
        if (lockedFlag)
        {
          hudOffset = 11;
          loadChained = true;
        }
        // In the reload path this break skips loadRecords.
        break;
      }
      loadRecords(location);
      System.out.println("------------------------------------------------loadScene(location)" + location);
      break;
    }
    case 8: 
      GameUtils.beginSection("/7");
      buttonsMain[2] = createSprite(2, "/7", 0, true, true);
      GameUtils.endSection();
      if (!bReload) {
        startAnte();
      }
      break;
    case 9: 
      GameUtils.beginSection("/13");
      sprites[18] = createSprite(8, "/13", 0, true, true);
      
      GameUtils.endSection();
      if (!bReload) {
        startNext();
      }
      break;
    case 10: 
      if (!bReload) {
        startRound();
      }
      break;
    case 11: 
      GameUtils.beginSection("/9");
      if (!lockedFlag)
      {
        buttonSprites[0] = createSprite(0, "/9", 0, true, true);
        buttonSprites[1] = createSprite(1, "/9", 0, true, true);
        buttonSprites[2] = createSprite(2, "/9", 0, true, true);
        buttonSprites[3] = createSprite(3, "/9", 0, true, true);
        buttonSprites[4] = createSprite(4, "/9", 0, true, true);
        buttonSprites[6] = createSprite(6, "/9", 0, true, true);
        buttonSprites[7] = createSprite(7, "/9", 0, true, true);
        buttonSprites[11] = createSprite(11, "/9", 0, true, true);
      }
      if (!bReload) {
        buttonSprites[8] = createSprite(8, "/9", 0, true, true);
      } else {
        buttonSprites[5] = createSprite(5, "/9", 0, true, true);
        soundPlayer = new PlayerView();
        soundPlayer.setFrame(buttonSprites[5]);
        // difficulty2 of 1 shifts the player view offset to 9.
        if (difficulty2 == 1) {
          soundPlayer.setOffset(9, -1);
        } else {
          soundPlayer.setOffset(0, -1);
        }
      }
      if (!lockedFlag)
      {
        buttonSprites[9] = createSprite(9, "/9", 0, true, true);
        byte[] indicatorData = GameUtils.readBytes(12);
        byte[] indicatorStopData = GameUtils.readBytes(13);
        byte[] moneyBarData = GameUtils.readBytes(14);
        // Frame data must be read while the "/9" section is still open, and only when slot 3 was
        // created above.
        buttonSprites[3].setFrameData(0, indicatorData);
        buttonSprites[3].setFrameData(1, indicatorStopData);
        buttonSprites[3].setFrameData(2, moneyBarData);
      }
      GameUtils.endSection();
      if (lockedFlag)
      {
        GameUtils.beginSection("/7");
        buttonsMain[2] = createSprite(2, "/7", 0, true, true);
        GameUtils.endSection();
      }
      break;
    case 12: 
      if (lockedFlag)
      {
        hudOffset = 15;
        loadChained = true;
      }
      break;
    case 13: 
      // lastKey holds the parity of the credit count, 0 or 1.
      lastKey = getCredits() % 2;
      
      PlayerView.addEntry("/6", 4);
      PlayerView.addEntry("/6", 1);
      PlayerView.addEntry("/6", 2);
      PlayerView.addEntry("/6", 3);
      PlayerView.addEntry("/6", 13);
      PlayerView.addEntry("/6", 14);
      PlayerView.addEntry("/6", 15);
      PlayerView.addEntry("/6", 16);
      PlayerView.addEntry("/6", 20);
      PlayerView.addEntry("/6", 21);
      PlayerView.addEntry("/6", 22);
      PlayerView.addEntry("/6", 23);
      PlayerView.addEntry("/6", 24);
      PlayerView.addEntry("/6", 25);
      PlayerView.addEntry("/6", 26);
      PlayerView.addEntry("/6", 27);
      
      break;
    case 14: 
      GameUtils.beginSection("/1");
      HoldemPlayer.strategyData = GameUtils.readBytes(0);
      // The strategy blob has an 8-byte header: the int at 0 is the end, the int at 4 is the
      // offset, and data starts at byte 8.
      HoldemPlayer.strategyStart = 8;
      HoldemPlayer.strategyEnd = GameUtils.readInt(HoldemPlayer.strategyData, 0);
      HoldemPlayer.strategyOffset = GameUtils.readInt(HoldemPlayer.strategyData, 4);
      GameUtils.endSection();
      HoldemPlayer.preflopEquity = new int[13][13];
      for (int i = 0; i < 13; i++) {
        for (int k = 0; k < 13; k++) {
          // Equals historyBytes * 100 exactly, since (x << 10) * 1000 / 10240 = x * 1024000 /
          // 10240; for example 37 gives 3700. A negative byte gives a negative equity.
          HoldemPlayer.preflopEquity[i][k] = ((PokerTable.historyBytes[i][k] << 10) * 1000 / 10240);
        }
      }
      break;
    case 15: 
    {
      HoldemPlayer[] seats = player.seats;
      // The heads-up rebuild runs only when idxScene is exactly 15. The higher seat indices that
      // clamp to case 15 skip it.
      if ((bReload) && (idxScene == 15) && (!inputLocked) && (!menuLocked) && (!autoHold))
      {
        if (player.variant != 2)
        {
          HoldemPlayer HeadsUpPlayer = null;
          for (int i = 0; i < seats.length; i++) {
            if ((seats[i] != null) && (seats[i].isInactive()))
            {
              HeadsUpPlayer = seats[i];
              seats[i] = null;
              break;
            }
          }
          seats[1] = HeadsUpPlayer;
          int oldSeat = HeadsUpPlayer.seatNumber;
          // The old seat is cleared before seat 1 is written, so a player already at seat 1 still
          // ends up populated.
          player.seatValues[oldSeat] = -1;
          player.seatSuits[oldSeat] = 0;
          player.seatStates[oldSeat] = 0;
          player.seatValues[1] = HeadsUpPlayer.playerType;
          player.seatSuits[1] = ((byte)HeadsUpPlayer.frameIndex);
          player.seatStates[1] = ((byte)HeadsUpPlayer.frameOffset);
          HeadsUpPlayer.seatNumber = 1;
        }
        player.isDrawPhase = true;
        System.out.println("++++++++++++ m_Tournament.m_headsUpView = true;");
        
        backupData = seats[1];
        backupData.setChips(backupData.getChips());
        backupData.setStateFlags((byte)32);
      }
      // ID is taken from the unclamped idxScene, so scenes 15..23 address seats 0..8. Anything
      // above 23 runs past the 9 seats.
      int ID = idxScene - 15;
      if ((seats[ID] != null) && (seats[ID].hasFlagD()))
      {
        seats[ID].createView();
        if ((!inputLocked) && (!menuLocked) && (!autoHold)) {
          seats[ID].setStateFlags((byte)1);
        }
        seats[ID].betThisRound = seats[ID].getChips();
      }
      // The saved hand resumes only after the scene for the last seat, seat 8, has loaded.
      if ((isTransition) && (ID == 8) && (!inputLocked) && (!menuLocked) && (!autoHold)) {
        player.resumeSaved();
      }
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Maps 0..4 to themselves, 5 and 6 to 5, and 7 and above to 6. Negative ids pass through
   * unchanged, so callers filter -1 beforehand.
   */
  static int categoryOf(int idCat)
  {
    if (idCat >= 7) {
      return 6;
    }
    if (idCat >= 5) {
      return 5;
    }
    return idCat;
  }
  
  /**
   * Clears the idle timer on every call. In variant 1 outside phase 1, byte 369 of the current
   * record is zeroed and committed before the scene changes.
   */
  public static void finishTurn()
  {
    idleTimer = 0;
    if ((player.variant == 1) && (player.phase != 1))
    {
      clearAnimation();
      
      byteRecords[currentLevel][369] = 0;
      commitFrame();
    }
    if (difficulty == 14) {
      switchScene(0);
    } else {
      switchScene(1);
    }
  }
  
  public static void updateTick()
  {
    idleTimer += GameUtils.tickDelta;
    // Fires on flagsF[0], on a positive state for key 5 or 11, or on a negative state for key 18.
    // The idle timer restarts in each case.
    if ((flagsF[0]) || (GameUtils.keyStates[5] > 0) || (GameUtils.keyStates[11] > 0) || (GameUtils.keyStates[18] < 0))
    {
      clearInput();
      dirty = true;
      idleTimer = 0;
      switch (mapType)
      {
      case 0: 
        if (playerState[4] == 1) {
          switchScene(4);
        } else {
          // Mode 2 turns auto-play off before the game is reset.
          if (playerState[4] == 2) {
            updateAutoPlay(false);
          }
          resetGame();
        }
        break;
      case 1: 
        if (isRoundOver()) {
          switchScene(2);
        } else if (playerState[4] == 1) {
          switchScene(4);
        } else {
          resetGame();
        }
        break;
      case 2: 
        switchScene(4);
        break;
      case 4: 
        resetGame();
        break;
      default: 
        break;
      }
    }
  }
}

/*
 * Runs one Texas Hold'em table. It seats the human and computer players, deals from a 52-card deck
 * and drives each hand through stages 0 to 6. It splits the pot into side pots, pays the winners,
 * and draws the table, cards and chip animations. advance does the work of the current stage,
 * prepareDecision and endTurn handle each turn, hasNextTurn finds who acts next, collectBets
 * closes a street and moves stage on, and settlePot, settleHand and endHand finish the hand and
 * prepare the next. The static evaluator methods read four per-suit rank bit masks and hand
 * results back through shared static scratch fields, so one evaluation must finish before the next
 * begins. analyzeCards fills the static outs table from the board, while tryAction, decideAction
 * and the check methods queue hint texts through static fields shared with GameState.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

// Hold'em table: seats, deck, betting rounds, hand evaluation and table drawing.
class PokerTable
{
	/**
	 * Small and big blind per level, two ints per level: level n uses entries 2n and 2n + 1, read
	 * by the constructor and by endHand.
	 */
	public static int[] blindSchedule;
	/**
	 * seatOrder, dealOrder, aiProfiles and aiAggression each hold a low and high byte per index;
	 * fillSeatValues draws AI values between them, the first and third table by rank index, the
	 * second and fourth by style index.
	 */
	public static byte[] seatOrder;
	public static byte[] dealOrder;
	public static byte[] aiProfiles;
	public static byte[] aiAggression;
	/**
	 * Low and high byte per rank and style pair, at (rank index * 4 + style index) * 2, for the
	 * sixth AI value.
	 */
	public static byte[] aiBluff;
	/**
	 * 16 rows of 7 bytes: 0 rank index, 1 style index, 2 and 3 a count range for applyCards (byte
	 * 3 is also the row weight in seatPlayers), 4 and 5 the range of the fifth AI value, 6 the
	 * group number applyCards walks.
	 */
	public static byte[] chipLayout;
	/**
	 * Six bytes per player kind at kind * 6, copied into a player's AI fields by applyRateTable.
	 */
	public static byte[] tableData;
	/**
	 * After sortResults, seat indices in the reverse of GameUtils.sortOrder's order over
	 * reservedAmount.
	 */
	public static int[] rankOrder;
	public static int[] seatFlags;
	// recently eliminated opponents, newest last
	public static int[] recentActions;
	/**
	 * Number of filled recentActions entries; it stops at 9 and recordHistory shifts after that.
	 */
	public static int recentCount;
	static byte[][] historyBytes;
	static int[][] historyInts;

	// hand evaluator scratch state
	static int straightHigh;
	/**
	 * Suit and top rank of the first suit hasFlush finds holding five cards.
	 */
	static int flushSuit;
	static int flushHigh;
	/**
	 * Top rank of the made straight flush, flush or straight, set by evaluateHand and
	 * evaluateFlushOrStraight.
	 */
	static int bestHigh;
	/**
	 * Highest rank held in three or more suits, set by hasTrips.
	 */
	static int tripRank;
	/**
	 * OR of all four suit masks; detectStraight only adds to it with |=, so clearEvalState must
	 * zero it before each hand or ranks from an earlier hand would stay in it.
	 */
	static int combinedMask;
	/**
	 * Highest and lowest board ranks found by analyzeCards, -1 when the board is empty.
	 */
	static int highBoardRank;
	static int lowBoardRank;
	/**
	 * Board cards per suit, counted by analyzeCards.
	 */
	static int[] rankCounts;
	/**
	 * Set by analyzeCards when two board ranks lie within three ranks of a run's first rank.
	 */
	static boolean twoPairFlag;
	/**
	 * Bit n set means outs[n] holds the outs for hand category n (10 down to 4).
	 */
	static int outcomeFlags;
	/**
	 * Suit of the latest flush or straight flush draw analyzeCards found, -1 when none.
	 */
	static int drawSuit;
	/**
	 * Out count per hand category, -1 until analyzeCards fills it; the index matches outs and the
	 * outcomeFlags bits.
	 */
	static int[] outCounts;
	/**
	 * Two candidate cards per category; rank 13 with suit 4 marks an empty slot, and suit 4 on a
	 * real rank stands for a card of any suit.
	 */
	static Card[][] outs;

	static PlayerView tableAnimation;
	static PlayerView potAnimation;
	static PlayerView cardAnimation;

	public static int allInCount = 0;
	/**
	 * Counts consecutive decideAction(2) calls; any other id except 7 puts it back to 0.
	 */
	public static int statB = 0;
	// bit set of hints already shown
	public static int usedMask = 0;
	/**
	 * Hint cooldowns for ids below 19 and for the rest; tryAction needs the matching one at 0, and
	 * advance lowers each by one per hand.
	 */
	public static int cooldownLow = 0;
	public static int cooldownHigh = 0;
	public static boolean hintsShown = false;
	public static boolean hintsReady = false;
	/**
	 * Set by tryAction when a hint is queued.
	 */
	public static boolean paused = false;
	/**
	 * Ticks a queued hint stays up (tryAction sets 60) and the argument that picks its text
	 * variant in getActionText.
	 */
	public static int pendingTimer = -1;
	public static int pendingArg = -1;
	/**
	 * Counts of small bets made with a weak tier and large bets made with a strong tier, for hint
	 * 14; five of either fires it.
	 */
	public static int weakCount = 0;
	public static int strongCount = 0;
	// Flags GameState reads and sets; the table's rules do not use them.
	public static boolean autoContinue = false;

	/**
	 * Players still due to act this street: collectBets sets it to liveCount, endTurn lowers it,
	 * and hasNextTurn keeps the street going while it is above 0.
	 */
	public int pendingActions;
	/**
	 * Index of the next card nextCard hands out from tableCache; resetDeck puts it back to 0.
	 */
	public byte deckCursor;
	/**
	 * Number of true entries in starUnseen, kept in step by resetPool and removeFromPool.
	 */
	public int unseenCount;
	/**
	 * Seat now playing its talk animation, and the time left until updateSpeaker may pick another.
	 */
	public HoldemPlayer speakingPlayer;
	public int speakTimer;
	// what stage is table on
	public byte stage;
	/**
	 * 0 until the current street's cards are dealt in advance; collectBets puts it back to 0 when
	 * the street changes.
	 */
	public byte roundPhaseFlag;
	/**
	 * Highest commitment of any seat, compared with each seat's roundCommitted; collectBets keeps
	 * it across streets and resetRound clears it.
	 */
	public int currentBet;
	public int pot;
	/**
	 * Pot at the end of the last street, taken by collectBets from stage 2 on.
	 */
	public int previousPot;
	public int lastBetKind;
	/**
	 * Smallest raise allowed: the big blind at the start of each street, then the size of the
	 * largest raise made.
	 */
	public int minRaise;
	/**
	 * Set to 9999999 by every setTimeoutTicks call and to 0 by resetRound.
	 */
	public int timeoutTicks;
	/**
	 * Pot result text now on screen, one actionLabels entry.
	 */
	public String statusText;
	/**
	 * True once the chip animations have all arrived.
	 */
	boolean animDone;
	/**
	 * Raises and calls counted this street; a raise also puts callCount back to 0.
	 */
	public int raiseCount;
	public int callCount;
	public int currentSeat;
	/**
	 * Seat that last raised the high bet, -1 until one does; at stage 6 advance fills it in when
	 * unset.
	 */
	public int lastRaiserSeat;
	/**
	 * Biggest stack still in play, recomputed by settleHand.
	 */
	public int maxSeatPot;
	/**
	 * Set by settlePot; advance does nothing more while it is true, and endHand counts the hand
	 * only then.
	 */
	public boolean roundReady;
	/**
	 * When true, drawCards paints the board with palette 1.
	 */
	public boolean dealingRemaining;
	public int tauntTicks;
	/**
	 * Winners of the pot being shown; after settlePot they are the main-pot winners, and
	 * winnerIndex picks the pot whose label is shown.
	 */
	public int winnerCount;
	public int[] winnerSeats;
	public int winnerIndex;
	/**
	 * Deal round reached by the deal animation, from 0 up to 2, or 4 when GameState.variant is 1.
	 */
	int promptStage;
	/**
	 * During the deal animation, the seat dealt to last; -1 makes updateDeal start at
	 * firstDealSeat.
	 */
	int lastBet;
	int dealTicks;
	int dealStep;
	/**
	 * First in-hand seat at or after the button; each lap back to it ends a deal round.
	 */
	int firstDealSeat;
	/**
	 * Time since all winner chips arrived, summed by updatePotAnimation.
	 */
	int idleTicks;
	/**
	 * Size of the main pot paid out, kept for drawing after pot is zeroed.
	 */
	int lastBetTotal;
	/**
	 * Per seat chip sprite position packed as x << 16 | y, -1 when idle and -983056 once arrived
	 * at the seat.
	 */
	int[] seatAnimPos;
	public byte difficulty;
	/**
	 * tableType 1 keeps the blinds fixed and refills the table; 0 raises blinds and announces
	 * places.
	 */
	public byte tableType;
	public byte roundType;
	/**
	 * Percent applied to two of each kind's tableData bytes in applyRateTable.
	 */
	public byte strengthScale;
	/**
	 * Cap on the number of pool players seated, at most 5.
	 */
	public byte maxPlays;
	/**
	 * Rounds left; isMatchOver lowers it each time it refills a tournament table.
	 */
	public byte stageId;
	public byte levelIndex;
	// blind level index
	public byte blindLevel;
	// small blind
	public int smallBlind;
	// big blind
	public int bigBlind;
	/**
	 * Set when the hands are laid open, by showdown() or by collectBets once at most one seat in
	 * the hand has chips; endHand clears it after a finished hand.
	 */
	public boolean showdown;
	/**
	 * Switches to the alternate layout and skips the deal and chip animations.
	 */
	public boolean spectating;
	/**
	 * seatCount is 9; activeCount counts players with chips, liveCount those who can still act
	 * (not folded, not all-in), inHandCount those not folded.
	 */
	public int seatCount;
	public int activeCount;
	public int liveCount;
	public int inHandCount;
	/**
	 * Result text per pot, filled by settlePot; entries past the last pot stay null.
	 */
	public String[] actionLabels;
	public int handsPlayed;
	public HoldemPlayer[] seats;
	/**
	 * The 52-card deck, card rank * 4 + suit after resetDeck, then shuffled in place.
	 */
	public Card[] tableCache;
	/**
	 * Five board slots, null until dealt.
	 */
	public Card[] board;
	public byte[] seatStateBytes;
	/**
	 * Seats whose raise this street was bigger than the pot.
	 */
	boolean[] raisedSeats;
	boolean strongFlag;
	boolean weakFlag;
	boolean lockedFlag;
	/**
	 * Chip budget in units of 1500, nine per round.
	 */
	public byte budgetUnits;
	public boolean preflopChecked;
	/**
	 * Five pool kinds, 0 to 4; true while that kind is free to be seated.
	 */
	public boolean[] starUnseen;
	/**
	 * Portrait grids for kinds 5 and 7: 8 rows, each a mask of 6 used columns.
	 */
	public int[] seatStackA;
	public int[] seatStackB;
	/**
	 * Kind per seat, -1 when free; seatSuits and seatStates hold the portrait column and row.
	 */
	public byte[] seatValues;
	public byte[] seatSuits;
	public byte[] seatStates;
	/**
	 * Button seat and the two blind seats, the latter set by assignBlinds.
	 */
	public int buttonSeat;
	public int smallBlindSeat;
	public int bigBlindSeat;
	/**
	 * Hands between blind rises in table type 0: 5, 7 or 10 by difficulty.
	 */
	public byte handsPerLevel;
	/**
	 * Hands until isMatchOver refills a fixed-blind table, -1 when no count is running.
	 */
	public int refillCountdown;
	public boolean quickMode;
	public boolean silentMode;
	public boolean timedMode;
	public boolean allInConfirmed;
	public boolean callConfirmRequired;
	public boolean betConfirmRequired;
	public boolean frameReady;
	public boolean isOnline;
	public int viewMode;

	// config is GameState.playerState: [0] table location (0-based), [3] blind speed, [4] game mode (0 quick, 1
	// career, 2 heads-up), [5] table type (1 fixed blinds), [8] rounds, [9] and [10] blinds, [11] strength percent,
	// [12] pool players.
	public PokerTable(int[] config)
	{
		difficulty = (byte) config[3];
		tableType = (byte) config[5];
		roundType = (byte) config[4];
		strengthScale = (byte) config[11];
		maxPlays = (byte) config[12];
		// Capped at 5, the number of pool slots.
		if(maxPlays > 5)
		{
			maxPlays = 5;
		}
		stageId = (byte) config[8];
		levelIndex = (byte) config[0];
		blindLevel = 0;
		// Fixed-blind tables take both blinds from config; others start at blindSchedule level 0
		// with nine budget units per round, so 3 rounds give 27 units, 40500 chips over the table.
		if(tableType == 1)
		{
			smallBlind = config[9];
			bigBlind = config[10];
		}
		else
		{
			smallBlind = blindSchedule[blindLevel * 2 + 0];
			bigBlind = blindSchedule[blindLevel * 2 + 1];
			budgetUnits = (byte) (stageId * 9);
		}
		showdown = false;
		spectating = false;
		seatCount = 9;
		activeCount = 0;
		liveCount = 0;
		inHandCount = 0;
		actionLabels = new String[9];
		handsPlayed = 0;
		seats = new HoldemPlayer[seatCount];
		tableCache = new Card[52];
		board = new Card[5];
		// getSeatCount returns seatCount, so this array and initSeatAnim need seatCount set above
		// first.
		seatStateBytes = new byte[getSeatCount()];
		raisedSeats = new boolean[9];
		strongFlag = false;
		weakFlag = false;
		lockedFlag = false;
		recentActions = new int[9];
		for(int i = 0; i < 9; i++)
		{
			recentActions[i] = 0;
			raisedSeats[i] = false;
		}
		preflopChecked = false;
		hintsReady = true;
		recentCount = 0;
		starUnseen = new boolean[5];
		seatStackA = new int[8];
		for(int i = 0; i < 8; i++)
		{
			seatStackA[i] = 0;
		}
		seatStackB = new int[8];
		for(int i = 0; i < 8; i++)
		{
			seatStackB[i] = 0;
		}
		// starUnseen must exist before resetPool.
		resetPool();
		// Every seat starts with no kind (-1); applyMode and seatPlayers fill them in.
		seatValues = new byte[9];
		seatSuits = new byte[9];
		seatStates = new byte[9];
		for(int i = 0; i < 9; i++)
		{
			seatValues[i] = -1;
			seatSuits[i] = -1;
			seatStates[i] = 0;
		}
		buttonSeat = 0;
		smallBlindSeat = 0;
		bigBlindSeat = 0;
		initSeatAnim();
		// deck and board must be allocated before resetRound.
		resetRound();
		// Difficulty 2 raises the blinds every 5 hands, 1 every 7, anything else every 10.
		if(difficulty == 2)
		{
			handsPerLevel = 5;
		}
		else if(difficulty == 1)
		{
			handsPerLevel = 7;
		}
		else
		{
			handsPerLevel = 10;
		}
		refillCountdown = -1;
		paused = false;
		rankOrder = new int[9];
		seatFlags = new int[9];
		for(int i = 0; i < seatFlags.length; i++)
		{
			seatFlags[i] = -1;
		}
	}

	/**
	 * Three-way comparison: -1, 0 or 1 for less, equal or greater.
	 */
	public static int compareInts(int a, int b)
	{
		return a < b ? -1 : a > b ? 1 : 0;
	}

	public static int compareKickers(int a, int b)
	{
		return a < b ? -1 : a > b ? 1 : 0;
	}

	// masks: one bit set of ranks per suit; fills the five best ranks and suits, returns the hand category
	public static byte evaluateHand(int[] masks, int[] ranks, int[] suits)
	{
		// The scratch fields must start at zero; combinedMask in particular is only ORed into.
		clearEvalState();
		byte result = 0;
		// Tries categories from the top down: flush and straight family (9), quads (8), full house
		// or trips (7), two pair (3), pair (2), high card (1). A miss moves step to the next case,
		// and six passes cover that longest chain; once a case succeeds the step stays put, and
		// later passes repeat it with the same result.
		int step = 9;
		for(int pass = 0; pass < 6; pass++)
		{
			switch(step)
			{
				case 1:
				{
					// High card: the five highest distinct ranks, each with the first suit
					// suitOfRank finds holding it.
					int remaining = masks[2] | masks[1] | masks[0] | masks[3];
					for(int k = 0; k < 5; k++)
					{
						ranks[k] = highestBit(remaining);
						suits[k] = suitOfRank(masks, ranks[k]);
						remaining &= ~(1 << ranks[k]);
					}
					result = 1;
					break;
				}
				case 2:
					result = evaluatePair(masks, ranks, suits);
					if(result == 0)
					{
						step = 1;
					}
					break;
				case 3:
					result = evaluateTwoPair(masks, ranks, suits);
					if(result == 0)
					{
						step = 2;
					}
					break;
				case 7:
					result = evaluateFullHouse(masks, ranks, suits);
					if(result == 0)
					{
						step = 3;
					}
					break;
				case 8:
					result = evaluateQuads(masks, ranks, suits);
					if(result == 0)
					{
						step = 7;
					}
					break;
				// Testing flush and straight before quads and full house loses nothing: seven
				// cards cannot hold a flush or a straight together with quads or a full house.
				case 9:
					result = evaluateFlushOrStraight(masks, ranks, suits);
					if(result != 9 && result != 10)
					{
						// Plain flush: the top five ranks of flushSuit.
						if(result == 6)
						{
							bestHigh = flushHigh;
							ranks[0] = flushHigh;
							suits[0] = flushSuit;
							int mask = masks[flushSuit] & ~(1 << flushHigh);
							for(int k = 1; k < 5; k++)
							{
								ranks[k] = highestBit(mask);
								suits[k] = flushSuit;
								mask &= ~(1 << ranks[k]);
							}
							break;
						}
						// Plain straight: ranks counting down from straightHigh; for the
						// ace-to-five straight (straightHigh 3) the fifth card is the ace, rank
						// 12.
						if(result == 5)
						{
							bestHigh = straightHigh;
							ranks[0] = straightHigh;
							ranks[1] = straightHigh - 1;
							ranks[2] = straightHigh - 2;
							ranks[3] = straightHigh - 3;
							if(straightHigh == 3)
							{
								ranks[4] = 12;
							}
							else
							{
								ranks[4] = straightHigh - 4;
							}
							suits[0] = suitOfRank(masks, straightHigh);
							suits[1] = suitOfRank(masks, straightHigh - 1);
							suits[2] = suitOfRank(masks, straightHigh - 2);
							suits[3] = suitOfRank(masks, straightHigh - 3);
							if(straightHigh == 3)
							{
								suits[4] = suitOfRank(masks, 12);
								break;
							}
							suits[4] = suitOfRank(masks, straightHigh - 4);
							break;
						}
						// Neither a straight nor a flush: go on with quads.
						step = 8;
					}
					break;
				default:
					break;
			}
		}
		return result;
	}

	/**
	 * Returns the suit holding rank, trying suits 2, 3, 1 and 0 in that order, or -1 when none
	 * does.
	 */
	public static int suitOfRank(int[] masks, int rank)
	{
		return (masks[2] & 1 << rank) != 0 ? 2
				: (masks[3] & 1 << rank) != 0 ? 3 : (masks[1] & 1 << rank) != 0 ? 1 : (masks[0] & 1 << rank) != 0 ? 0 : -1;
	}

	/**
	 * Compares two five-rank layouts of the same category, as the evaluators fill them: index 0
	 * first, then only the positions that can still differ. A positive result means first wins;
	 * category 0 compares equal.
	 */
	public static int compareHands(int[] first, int[] second, int category)
	{
		int result;
		if(category == 0)
		{
			result = 0;
		}
		else
		{
			result = compareKickers(first[0], second[0]);
			if(result == 0)
			{
				compare: switch(category)
				{
					// High card, straight, flush and straight flush: every position in turn.
					case 1:
					case 5:
					case 6:
					case 9:
						for(int k = 1; k < 5; k++)
						{
							if(first[k] < second[k])
							{
								result = -1;
								break compare;
							}
							if(first[k] > second[k])
							{
								result = 1;
								break compare;
							}
						}
						result = 0;
						break;
					// Pair: index 1 equals index 0, so only the kickers at 2 to 4 remain.
					case 2:
						for(int k = 2; k < 5; k++)
						{
							if(first[k] < second[k])
							{
								result = -1;
								break compare;
							}
							if(first[k] > second[k])
							{
								result = 1;
								break compare;
							}
						}
						result = 0;
						break;
					// Two pair: the low pair at 2, then the kicker at 4.
					case 3:
						result = compareKickers(first[2], second[2]);
						if(result == 0)
						{
							result = compareKickers(first[4], second[4]);
						}
						break;
					// Trips: the two kickers at 3 and 4.
					case 4:
						for(int k = 3; k < 5; k++)
						{
							if(first[k] < second[k])
							{
								result = -1;
								break compare;
							}
							if(first[k] > second[k])
							{
								result = 1;
								break compare;
							}
						}
						result = 0;
						break;
					// Full house: the pair rank at 3.
					case 7:
						result = compareKickers(first[3], second[3]);
						break;
					// Quads: the kicker at 4. Category 10 has no case, so index 0 alone decides
					// it.
					case 8:
						result = compareKickers(first[4], second[4]);
						break;
					default:
						break;
				}
			}
		}
		return result;
	}

	/**
	 * Builds a short rank text: the top rank for high card and flush, every rank in the array for
	 * grouped hands, top and fifth rank for straights; null for any other category.
	 */
	public static String describeHand(byte category, int[] ranks)
	{
		String s;
		switch(category)
		{
			case 1:
			case 6:
				s = Card.rankName(ranks[0]) + "";
				break;
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
				s = "";
				for(int i = 0; i < ranks.length; i++)
				{
					s = s + Card.rankName(ranks[i]);
				}
				break;
			case 5:
			case 9:
			case 10:
				s = Card.rankName(ranks[0]) + " - " + Card.rankName(ranks[4]);
				break;
			default:
				s = null;
				break;
		}
		return s;
	}

	public static final void drawHoleCard(Graphics g, Card card, int mode, int x, int y)
	{
		// Modes 0 and 1 draw the card face on the back frame of that number, with the suit
		// sprite's palette set by mode; mode 2 draws frame 2 of the back alone, and other modes
		// draw nothing. The rank sits 6 px above y and the suit 6 px below; suits 1 and 2 use rank
		// palette 1.
		if(card != null)
		{
			Sprite back = GameState.cardSprites[5];
			Sprite rankSprite = GameState.cardSprites[1];
			Sprite suitSprite = GameState.cardSprites[2];
			if(mode != 0 && mode != 1)
			{
				if(mode == 2)
				{
					back.paintFrame(g, 2, x, y, 0, 0, 0);
				}
			}
			else
			{
				back.paintFrame(g, mode + 0, x, y, 0, 0, 0);
				if(card.getSuit() != 2 && card.getSuit() != 1)
				{
					rankSprite.setPalette(0);
				}
				else
				{
					rankSprite.setPalette(1);
				}
				if(mode == 0)
				{
					suitSprite.setPalette(0);
				}
				else
				{
					suitSprite.setPalette(1);
				}
				rankSprite.paintFrame(g, card.getRank(), x, y - 6 + 0, 0, 0, 0);
				suitSprite.paintFrame(g, card.getSuit(), x, y + 6, 0, 0, 0);
			}
		}
	}

	// finds the cards that would improve the given board, per hand category
	public static void analyzeCards(Card[] cards, int stage)
	{
		// Resets the counters and flags; outs receives new Card objects on every call.
		resetEvaluator();
		int[] masks = new int[4];
		// The board holds as many cards as the stage number: 3, 4 or 5 from flop to river.
		int count = stage - 3 + 3;
		for(int k = 0; k < count; k++)
		{
			// Ranks are stored one bit higher than in evaluateHand, so bit 13 is the ace and bit 0
			// is free for a low-ace copy.
			masks[cards[k].getSuit()] |= 1 << cards[k].getRank() + 1;
		}
		int allRanks = masks[0] | masks[1] | masks[2] | masks[3];
		// Bit 0 is skipped so the low copy never lowers lowBoardRank; both are stored back as ranks,
		// bit - 1.
		for(int bit = 13; bit > 0; bit--)
		{
			if((1 << bit & allRanks) != 0)
			{
				if(highBoardRank == -1)
				{
					highBoardRank = bit - 1;
				}
				lowBoardRank = bit - 1;
			}
		}
		// Walking down, a present rank within three of the run's first rank extends the run, and
		// two such ranks set twoPairFlag; a rank four or more below starts a new run. Bits 12 and
		// 9 set it, bits 12 and 8 do not.
		boolean connected = false;
		int runStart = -1;
		int runLength = 0;
		for(int bit = 13; bit > -1; bit--)
		{
			if((1 << bit & allRanks) != 0)
			{
				if(runStart == -1)
				{
					runStart = bit;
				}
				if(runStart - bit < 4)
				{
					if(++runLength >= 2)
					{
						connected = true;
					}
				}
				else
				{
					runStart = bit;
					runLength = 1;
				}
			}
		}
		twoPairFlag = connected;
		// rankCounts gets the number of board cards in each suit.
		for(int suit = 0; suit < 4; suit++)
		{
			int n = 0;
			for(int bit = 13; bit > 0; bit--)
			{
				if((masks[suit] & 1 << bit) != 0)
				{
					n++;
				}
			}
			rankCounts[suit] = n;
		}
		// royal flush draw
		for(int suit = 0; suit < 4; suit++)
		{
			// The low-ace copy made here does not affect the ten-to-ace window (bits 9 to 13) but
			// stays in masks for the later scans.
			if((masks[suit] & 0x2000) != 0)
			{
				masks[suit] |= 1;
			}
			boolean found = false;
			int start = -1;
			int length = 0;
			// Inside bits 9 to 13 no rank lies five or more from the start, so found just means
			// three or more of ten to ace in this suit; a later suit overwrites drawSuit.
			for(int bit = 9; bit < 14; bit++)
			{
				if((masks[suit] & 1 << bit) != 0)
				{
					if(start == -1)
					{
						start = bit;
					}
					if(bit - start < 5)
					{
						if(++length >= 3)
						{
							found = true;
						}
					}
					else
					{
						start = bit;
						length = 1;
					}
				}
			}
			if(found)
			{
				outcomeFlags |= 0x400;
				drawSuit = suit;
			}
		}
		if((outcomeFlags & 0x400) != 0)
		{
			int royalMask = 0x3e00 & masks[drawSuit];
			int outs = 0;
			// Each missing ten-to-ace rank of drawSuit is an out: three present leave two, four
			// leave one and the second slot is padded, five leave none.
			for(int bit = 9; bit < 14; bit++)
			{
				if((masks[drawSuit] & 1 << bit) == 0)
				{
					PokerTable.outs[10][outs].setRank((byte) (bit - 1));
					PokerTable.outs[10][outs].setSuit((byte) drawSuit);
					outs++;
				}
			}
			outCounts[10] = outs;
			for(; outs < 2; outs++)
			{
				PokerTable.outs[10][outs].setRank((byte) 13);
				PokerTable.outs[10][outs].setSuit((byte) 4);
			}
		}
		// straight flush draw
		for(int suit = 0; suit < 4; suit++)
		{
			if((masks[suit] & 0x2000) != 0)
			{
				masks[suit] |= 1;
			}
			boolean found = false;
			int start = -1;
			int length = 0;
			// Same run test over bits 0 to 12, which include the low-ace copy.
			for(int bit = 0; bit < 13; bit++)
			{
				if((masks[suit] & 1 << bit) != 0)
				{
					if(start == -1)
					{
						start = bit;
					}
					if(bit - start < 5)
					{
						if(++length >= 3)
						{
							found = true;
						}
					}
					else
					{
						start = bit;
						length = 1;
					}
				}
			}
			if(found)
			{
				outcomeFlags |= 0x200;
				drawSuit = suit;
			}
		}
		if((outcomeFlags & 0x200) != 0)
		{
			// Every five-rank window from bits 0-4 up to 8-12 missing at most two suited ranks
			// fills outs[9], and a higher window overwrites a lower one. Bit 0 maps back to the
			// ace, rank 12; the ten-to-ace window is left to category 10.
			for(int start = 0; start < 9; start++)
			{
				int window = 31 << start;
				int missing = window & ~(masks[drawSuit] & window);
				int missingCount = 0;
				for(int bit = start; bit < start + 5; bit++)
				{
					if((1 << bit & missing) != 0)
					{
						missingCount++;
					}
				}
				if(missingCount <= 2)
				{
					int outs = 0;
					for(int bit = start; bit < start + 5; bit++)
					{
						if((1 << bit & missing) != 0)
						{
							PokerTable.outs[9][outs].setRank((byte) (bit == 0 ? 12 : bit - 1));
							PokerTable.outs[9][outs].setSuit((byte) drawSuit);
							outs++;
						}
					}
					outCounts[9] = outs;
					for(; outs < 2; outs++)
					{
						PokerTable.outs[9][outs].setRank((byte) 13);
						PokerTable.outs[9][outs].setSuit((byte) 4);
					}
				}
			}
		}
		// Any rank on two or more board cards enables both the quads and the full house draws.
		int pairedRank = -1;
		for(int bit = 1; bit < 14; bit++)
		{
			int present = 0;
			for(int suit = 0; suit < 4; suit++)
			{
				if((masks[suit] & 1 << bit) != 0)
				{
					present++;
				}
			}
			if(present >= 2)
			{
				pairedRank = bit - 1;
			}
		}
		if(pairedRank != -1)
		{
			outcomeFlags |= 0x100;
			outcomeFlags |= 0x80;
		}
		// four of a kind draw
		if((outcomeFlags & 0x100) != 0)
		{
			// Each rank held by two or more suits overwrites the last, so the highest one wins;
			// its missing suits are the quads outs, and a made quads gives 0.
			for(int bit = 1; bit < 14; bit++)
			{
				int missingSuits = 0;
				int missingCount = 0;
				for(int suit = 0; suit < 4; suit++)
				{
					if((masks[suit] & 1 << bit) == 0)
					{
						missingSuits |= 1 << suit;
						missingCount++;
					}
				}
				if(missingCount <= 2)
				{
					int outs = 0;
					for(int suit = 0; suit < 4; suit++)
					{
						if((1 << suit & missingSuits) != 0)
						{
							PokerTable.outs[8][outs].setRank((byte) (bit - 1));
							PokerTable.outs[8][outs].setSuit((byte) suit);
							outs++;
						}
					}
					outCounts[8] = outs;
					for(; outs < 2; outs++)
					{
						PokerTable.outs[8][outs].setRank((byte) 13);
						PokerTable.outs[8][outs].setSuit((byte) 4);
					}
				}
			}
		}
		// full house draw
		if((outcomeFlags & 0x80) != 0)
		{
			// Scans ranks from the ace down with suit 4 for any suit. The first rank held twice
			// becomes pairRank and its third card is an out; the next rank held once gives
			// another. Two cards at bit 12 and one at bit 6 give outs rank 11 and rank 5, count 2.
			// A rank held three times restarts the scan with it as pairRank (bit = 14, then
			// bit--), and a second pair then ends it with no outs.
			int pairRank = -1;
			int outs = 0;
			for(int bit = 13; bit > 0; bit--)
			{
				if(pairRank != bit)
				{
					int present = 0;
					for(int suit = 0; suit < 4; suit++)
					{
						if((masks[suit] & 1 << bit) != 0)
						{
							present++;
						}
					}
					if(pairRank == -1 && present >= 2)
					{
						pairRank = bit;
					}
					if(present == 0)
					{
						if(pairRank != -1 && outs == 0)
						{
							for(; outs < 2; outs++)
							{
								PokerTable.outs[7][outs].setRank((byte) (bit - 1));
								PokerTable.outs[7][outs].setSuit((byte) 4);
							}
							break;
						}
					}
					else
					{
						if(present == 1)
						{
							if(pairRank != -1)
							{
								PokerTable.outs[7][outs].setRank((byte) (bit - 1));
								PokerTable.outs[7][outs].setSuit((byte) 4);
								outs++;
								break;
							}
							for(; outs < 2; outs++)
							{
								PokerTable.outs[7][outs].setRank((byte) (bit - 1));
								PokerTable.outs[7][outs].setSuit((byte) 4);
							}
							break;
						}
						if(present == 2)
						{
							if(pairRank == -1)
							{
								PokerTable.outs[7][outs].setRank((byte) (bit - 1));
								PokerTable.outs[7][outs].setSuit((byte) 4);
								outs++;
							}
							else
							{
								if(pairRank != bit)
								{
									break;
								}
								PokerTable.outs[7][outs].setRank((byte) (bit - 1));
								PokerTable.outs[7][outs].setSuit((byte) 4);
								outs++;
							}
						}
						else if(present >= 3)
						{
							if(pairRank != bit)
							{
								break;
							}
							bit = 14;
						}
					}
					if(outs == 2)
					{
						break;
					}
				}
			}
			outCounts[7] = outs;
			for(; outs < 2; outs++)
			{
				PokerTable.outs[7][outs].setRank((byte) 13);
				PokerTable.outs[7][outs].setSuit((byte) 4);
			}
		}
		// flush draw
		int suitIndex = 0;
		// Flush draw: the first suit with three or more board cards. The highest missing rank of
		// that suit, looking at no more than five ranks from the ace down, fills slot 0. With
		// exactly three suited cards the count gets one more and the pad slot keeps drawSuit,
		// standing for any further card of that suit.
		int suitCardCount;
		while(true)
		{
			if(suitIndex >= 4)
			{
				suitCardCount = 0;
				break;
			}
			suitCardCount = 0;
			for(int bit = 1; bit < 14; bit++)
			{
				if((masks[suitIndex] & 1 << bit) != 0)
				{
					suitCardCount++;
				}
			}
			if(suitCardCount >= 3)
			{
				outcomeFlags |= 0x40;
				drawSuit = suitIndex;
				break;
			}
			suitIndex++;
		}
		if((outcomeFlags & 0x40) != 0)
		{
			int bit = 13;
			int checked = 0;
			int outs;
			while(true)
			{
				if(bit <= 0)
				{
					outs = 0;
					break;
				}
				if((masks[drawSuit] & 1 << bit) == 0)
				{
					PokerTable.outs[6][0].setRank((byte) (bit - 1));
					PokerTable.outs[6][0].setSuit((byte) drawSuit);
					outs = 0 + 1;
					break;
				}
				if(++checked == 5)
				{
					outs = 0;
					break;
				}
				bit--;
			}
			outCounts[6] = suitCardCount == 3 ? outs + 1 : outs;
			for(; outs < 2; outs++)
			{
				PokerTable.outs[6][outs].setRank((byte) 13);
				PokerTable.outs[6][outs].setSuit(suitCardCount == 3 ? (byte) drawSuit : (byte) 4);
			}
		}
		for(int suit = 0; suit < 4; suit++)
		{
			if((masks[suit] & 0x2000) != 0)
			{
				masks[suit] |= 1;
			}
		}
		// straight draw
		boolean straightDraw = false;
		// Straight draw: three ranks present in a five-rank span, the same run test as above over
		// all suits.
		int start = -1;
		int length = 0;
		for(int bit = 0; bit < 14; bit++)
		{
			boolean present = false;
			for(int suit = 0; suit < 4; suit++)
			{
				if((masks[suit] & 1 << bit) != 0)
				{
					present = true;
				}
			}
			if(present)
			{
				if(start == -1)
				{
					start = bit;
				}
				if(bit - start < 5)
				{
					if(++length >= 3)
					{
						straightDraw = true;
					}
				}
				else
				{
					start = bit;
					length = 1;
				}
			}
		}
		if(straightDraw)
		{
			outcomeFlags |= 0x20;
		}
		if((outcomeFlags & 0x20) != 0)
		{
			int all = masks[0] | masks[1] | masks[2] | masks[3];
			// From the highest window (bits 9 to 13) down, the first window missing at most two
			// ranks gives the straight outs with suit 4. Board ranks at bits 9, 10 and 11 with
			// nothing above leave bits 12 and 13 missing, so ranks 11 and 12 are the outs.
			int windowStart = 9;
			int outs;
			while(true)
			{
				if(windowStart <= -1)
				{
					outs = 0;
					break;
				}
				int window = 31 << windowStart;
				int missing = window & ~(all & window);
				int missingCount = 0;
				for(int bit = windowStart; bit < windowStart + 5; bit++)
				{
					if((1 << bit & missing) != 0)
					{
						missingCount++;
					}
				}
				if(missingCount > 2)
				{
					windowStart--;
					continue;
				}
				outs = 0;
				for(int bit = windowStart; bit < windowStart + 5; bit++)
				{
					if((1 << bit & missing) != 0)
					{
						PokerTable.outs[5][outs].setRank((byte) (bit == 0 ? 12 : bit - 1));
						PokerTable.outs[5][outs].setSuit((byte) 4);
						outs++;
					}
				}
				break;
			}
			outCounts[5] = outs;
			for(; outs < 2; outs++)
			{
				PokerTable.outs[5][outs].setRank((byte) 13);
				PokerTable.outs[5][outs].setSuit((byte) 4);
			}
		}
		// three of a kind draw
		outcomeFlags |= 0x10;
		if((outcomeFlags & 0x10) != 0)
		{
			// Trips draw uses the highest board rank: a pair needs one more card (one out), a
			// single needs two (both slots that rank), a made trips gives 0, and quads are passed
			// over.
			int bit = 13;
			int outs;
			while(true)
			{
				if(bit <= 0)
				{
					outs = 0;
					break;
				}
				int missingSuits = 0;
				int missingCount = 0;
				for(int suit = 0; suit < 4; suit++)
				{
					if((masks[suit] & 1 << bit) == 0)
					{
						missingSuits |= 1 << suit;
						missingCount++;
					}
				}
				if(missingCount == 0 || missingCount == 4)
				{
					bit--;
					continue;
				}
				if(missingCount == 1)
				{
					outs = 0;
				}
				else
				{
					outs = 0;
					for(int suit = 0; suit < 4 && outs < missingCount - 1; suit++)
					{
						if((1 << suit & missingSuits) != 0)
						{
							PokerTable.outs[4][outs].setRank((byte) (bit - 1));
							PokerTable.outs[4][outs].setSuit((byte) 4);
							outs++;
						}
					}
				}
				break;
			}
			outCounts[4] = outs;
			for(; outs < 2; outs++)
			{
				PokerTable.outs[4][outs].setRank((byte) 13);
				PokerTable.outs[4][outs].setSuit((byte) 4);
			}
		}
		// order each pair of outs: higher rank first, then higher suit
		for(int k = 0; k < 11; k++)
		{
			int category = 10 - k;
			if((outcomeFlags & 1 << category) != 0)
			{
				Card first = PokerTable.outs[category][0];
				Card second = PokerTable.outs[category][1];
				// Placeholders (rank 13, suit 4) count as -1 here, so real cards come before
				// padding.
				byte firstRank = first.getRank() == 13 ? -1 : first.getRank();
				byte secondRank = second.getRank() == 13 ? -1 : second.getRank();
				if(firstRank != secondRank)
				{
					Card high = firstRank > secondRank ? first : second;
					if(firstRank > secondRank)
					{
						first = second;
					}
					PokerTable.outs[category][0] = high;
					PokerTable.outs[category][1] = first;
				}
				else
				{
					byte firstSuit = first.getSuit() == 4 ? -1 : first.getSuit();
					byte secondSuit = second.getSuit() == 4 ? -1 : second.getSuit();
					if(firstSuit != secondSuit)
					{
						Card high = firstSuit > secondSuit ? first : second;
						if(firstSuit > secondSuit)
						{
							first = second;
						}
						PokerTable.outs[category][0] = high;
						PokerTable.outs[category][1] = first;
					}
				}
			}
		}
	}

	/**
	 * Returns 10 for an ace-high straight flush, 9 for any other straight flush, 6 for a flush, 5
	 * for a straight and 0 otherwise; a straight and a flush in different cards fall through to
	 * the flush.
	 */
	public static byte evaluateFlushOrStraight(int[] masks, int[] ranks, int[] suits)
	{
		boolean straight = detectStraight(masks);
		boolean flush = hasFlush(masks);
		if(straight && flush)
		{
			// Only ranks of flushSuit count, and each five-bit window from straightHigh down is
			// tested.
			int suited = combinedMask & masks[flushSuit];
			for(int high = straightHigh; high >= 3; high--)
			{
				if((suited >> high - 4 & 0x1f) == 31)
				{
					bestHigh = high;
					for(int k = 0; k < 5; k++)
					{
						ranks[k] = bestHigh - k;
						suits[k] = flushSuit;
					}
					return bestHigh != 12 ? (byte) 9 : (byte) 10;
				}
			}
			// five-high straight flush
			if((suited & 4111) == 4111)
			{
				bestHigh = 3;
				for(int k = 0; k < 4; k++)
				{
					ranks[k] = bestHigh - k;
					suits[k] = flushSuit;
				}
				ranks[4] = 12;
				suits[4] = flushSuit;
				return 9;
			}
		}
		return flush ? (byte) 6 : straight ? (byte) 5 : (byte) 0;
	}

	public static final void drawSmallCard(Graphics g, Card card, int mode, int x, int y)
	{
		// Draws face frame rank * 4 + suit with palette equal to mode, 20 px above y; other modes
		// and null cards draw nothing.
		if(card != null && (mode == 0 || mode == 1))
		{
			int frame = card.getRank() * 4 + card.getSuit();
			GameState.smallCardSprites[1].setPalette(mode - 0);
			GameState.smallCardSprites[1].paintFrame(g, frame, x, y - 20, 0, 0, 0);
		}
	}

	public static boolean hasFlush(int[] masks)
	{
		// Stops at the first suit reaching five cards, so flushSuit is the lowest-numbered suit
		// with five; seven cards cannot hold two flushes.
		for(int suit = 0; suit < 4; suit++)
		{
			if(masks[suit] > 0)
			{
				int n = 0;
				for(int bit = 0; bit < 13; bit++)
				{
					if((1 << bit & masks[suit]) != 0)
					{
						n++;
					}
					if(n == 5)
					{
						flushSuit = suit;
						for(int high = 13; high >= 0; high--)
						{
							if((masks[suit] >> high & 1) == 1)
							{
								flushHigh = high;
								break;
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Scans bits 12 down to 0 and returns -1 for an empty mask; bits above 12 are not looked at.
	 */
	public static int highestBit(int mask)
	{
		int bit;
		for(bit = 12; bit >= 0; bit--)
		{
			if((mask >> bit & 1) == 1)
			{
				return bit;
			}
		}
		bit = -1;
		return bit;
	}

	public static byte evaluateQuads(int[] masks, int[] ranks, int[] suits)
	{
		// A rank present in all four suits is quads; the kicker is the highest other rank.
		int common = masks[2] & masks[3] & masks[1] & masks[0];
		int result;
		if(common != 0)
		{
			int rank = highestBit(common);
			for(int suit = 0; suit < 4; suit++)
			{
				ranks[suit] = rank;
				suits[suit] = suit;
			}
			ranks[4] = highestBit(~(1 << rank) & (masks[2] | masks[3] | masks[1] | masks[0]));
			suits[4] = suitOfRank(masks, ranks[4]);
			result = 8;
		}
		else
		{
			result = 0;
		}
		return (byte) result;
	}

	public static boolean detectStraight(int[] masks)
	{
		for(int suit = 0; suit < 4; suit++)
		{
			combinedMask |= masks[suit];
		}
		boolean found;
		// Windows from bits 8-12 down to 0-4: the first full window sets straightHigh to its top
		// bit, so a window at bit 8 gives 12, the ace.
		for(int bit = 8; bit >= 0; bit--)
		{
			if((combinedMask >> bit & 0x1f) == 31)
			{
				bit += 4;
				straightHigh = bit;
				found = true;
				return found;
			}
		}
		// A-2-3-4-5
		if((combinedMask & 0x100f) == 4111)
		{
			straightHigh = 3;
			found = true;
		}
		else
		{
			found = false;
		}
		return found;
	}

	public static byte evaluateFullHouse(int[] masks, int[] ranks, int[] suits)
	{
		int result;
		// Trips first; the three suits listed are those holding tripRank, found from which suit
		// lacks it.
		if(hasTrips(masks))
		{
			ranks[0] = tripRank;
			ranks[1] = tripRank;
			ranks[2] = tripRank;
			if((masks[1] & 1 << tripRank) == 0)
			{
				suits[0] = 2;
				suits[1] = 3;
				suits[2] = 0;
			}
			else if((masks[2] & 1 << tripRank) == 0)
			{
				suits[0] = 1;
				suits[1] = 3;
				suits[2] = 0;
			}
			else if((masks[3] & 1 << tripRank) == 0)
			{
				suits[0] = 2;
				suits[1] = 1;
				suits[2] = 0;
			}
			else
			{
				suits[0] = 2;
				suits[1] = 3;
				suits[2] = 1;
			}
			// Any rank held in two suits other than tripRank completes the full house, a second
			// trips included; without one the hand is trips (category 4) with two kickers.
			int pairs = (masks[1] & masks[2] | masks[1] & masks[3] | masks[1] & masks[0] | masks[2] & masks[3] | masks[2] & masks[0] | masks[3] & masks[0])
					& ~(1 << tripRank);
			if(pairs != 0)
			{
				int pairRank = highestBit(pairs);
				ranks[3] = pairRank;
				ranks[4] = pairRank;
				// The pair's two suits are read from which two suits lack the rank; the last case
				// takes suits 1 and 2.
				if((masks[1] & 1 << pairRank) == 0 && (masks[2] & 1 << pairRank) == 0)
				{
					suits[3] = 3;
					suits[4] = 0;
				}
				else if((masks[1] & 1 << pairRank) == 0 && (masks[3] & 1 << pairRank) == 0)
				{
					suits[3] = 2;
					suits[4] = 0;
				}
				else if((masks[1] & 1 << pairRank) == 0 && (masks[0] & 1 << pairRank) == 0)
				{
					suits[3] = 2;
					suits[4] = 3;
				}
				else if((masks[2] & 1 << pairRank) == 0 && (masks[3] & 1 << pairRank) == 0)
				{
					suits[3] = 1;
					suits[4] = 0;
				}
				else if((masks[2] & 1 << pairRank) == 0 && (1 << pairRank & masks[0]) == 0)
				{
					suits[3] = 1;
					suits[4] = 3;
				}
				else
				{
					suits[3] = 1;
					suits[4] = 2;
				}
				result = 7;
			}
			else
			{
				int rest = (masks[0] | masks[1] | masks[2] | masks[3]) & ~(1 << tripRank);
				ranks[3] = highestBit(rest);
				ranks[4] = highestBit(rest & ~(1 << ranks[3]));
				suits[3] = suitOfRank(masks, ranks[3]);
				suits[4] = suitOfRank(masks, ranks[4]);
				result = 4;
			}
		}
		else
		{
			result = 0;
		}
		return (byte) result;
	}

	public static boolean hasTrips(int[] masks)
	{
		// Ranks held in at least three suits, from the OR of every three-suit AND.
		int trips = masks[1] & masks[2] & masks[3] | masks[1] & masks[3] & masks[0] | masks[1] & masks[2] & masks[0] | masks[2] & masks[3] & masks[0];
		boolean found;
		if(trips != 0)
		{
			tripRank = highestBit(trips);
			found = true;
		}
		else
		{
			found = false;
		}
		return found;
	}

	public static byte evaluateTwoPair(int[] masks, int[] ranks, int[] suits)
	{
		// Ranks held in any two suits; the top two form the two pair, and the kicker is the
		// highest remaining rank, which may be a third pair.
		int pairs = masks[1] & masks[2] | masks[1] & masks[3] | masks[1] & masks[0] | masks[2] & masks[3] | masks[2] & masks[0] | masks[3] & masks[0];
		int high = highestBit(pairs);
		if(high != -1)
		{
			int rest = pairs & ~(1 << high);
			if(rest != 0)
			{
				int low = highestBit(rest);
				int kicker = highestBit((masks[1] | masks[2] | masks[3] | masks[0]) & ~(1 << high) & ~(1 << low));
				ranks[0] = high;
				ranks[1] = high;
				ranks[2] = low;
				ranks[3] = low;
				ranks[4] = kicker;
				if((masks[1] & 1 << high) == 0 && (masks[2] & 1 << high) == 0)
				{
					suits[0] = 3;
					suits[1] = 0;
				}
				else if((masks[1] & 1 << high) == 0 && (masks[3] & 1 << high) == 0)
				{
					suits[0] = 2;
					suits[1] = 0;
				}
				else if((masks[1] & 1 << high) == 0 && (masks[0] & 1 << high) == 0)
				{
					suits[0] = 2;
					suits[1] = 3;
				}
				else if((masks[2] & 1 << high) == 0 && (masks[3] & 1 << high) == 0)
				{
					suits[0] = 1;
					suits[1] = 0;
				}
				else if((masks[2] & 1 << high) == 0 && (1 << high & masks[0]) == 0)
				{
					suits[0] = 1;
					suits[1] = 3;
				}
				else
				{
					suits[0] = 1;
					suits[1] = 2;
				}
				if((masks[1] & 1 << low) == 0 && (masks[2] & 1 << low) == 0)
				{
					suits[2] = 3;
					suits[3] = 0;
				}
				else if((masks[1] & 1 << low) == 0 && (masks[3] & 1 << low) == 0)
				{
					suits[2] = 2;
					suits[3] = 0;
				}
				else if((masks[1] & 1 << low) == 0 && (masks[0] & 1 << low) == 0)
				{
					suits[2] = 2;
					suits[3] = 3;
				}
				else if((masks[2] & 1 << low) == 0 && (masks[3] & 1 << low) == 0)
				{
					suits[2] = 1;
					suits[3] = 0;
				}
				else if((masks[2] & 1 << low) == 0 && (1 << low & masks[0]) == 0)
				{
					suits[2] = 1;
					suits[3] = 3;
				}
				else
				{
					suits[2] = 1;
					suits[3] = 2;
				}
				suits[4] = suitOfRank(masks, kicker);
				return 3;
			}
		}
		return 0;
	}

	public static void resetEvaluator()
	{
		// Arrays are created on first use and reused afterwards.
		if(outCounts == null)
		{
			outCounts = new int[11];
		}
		for(int i = 0; i < 11; i++)
		{
			outCounts[i] = -1;
		}
		if(outs == null)
		{
			int[] dims = {11, 2};
			outs = (Card[][]) Array.newInstance(Card.class, dims);
		}
		for(int i = 0; i < 11; i++)
		{
			for(int j = 0; j < 2; j++)
			{
				PokerTable.outs[i][j] = new Card();
			}
		}
		if(rankCounts == null)
		{
			rankCounts = new int[4];
		}
		for(int i = 0; i < 4; i++)
		{
			rankCounts[i] = 0;
		}
		outcomeFlags = 0;
		drawSuit = -1;
		highBoardRank = -1;
		lowBoardRank = -1;
		twoPairFlag = false;
	}

	public static void clearEvalState()
	{
		// Clears the evaluator scratch; evaluateHand calls it first.
		straightHigh = 0;
		flushSuit = 0;
		flushHigh = 0;
		bestHigh = 0;
		tripRank = 0;
		combinedMask = 0;
	}

	public static byte evaluatePair(int[] masks, int[] ranks, int[] suits)
	{
		// Highest rank held twice, then three kickers taken in turn from the remaining ranks.
		int rank = highestBit(masks[1] & masks[2] | masks[1] & masks[3] | masks[1] & masks[0] | masks[2] & masks[3] | masks[2] & masks[0] | masks[3] & masks[0]);
		int result;
		if(rank != -1)
		{
			int rest = (masks[1] | masks[2] | masks[3] | masks[0]) & ~(1 << rank);
			int kicker1 = highestBit(rest);
			int rest2 = rest & ~(1 << kicker1);
			int kicker2 = highestBit(rest2);
			int kicker3 = highestBit(rest2 & ~(1 << kicker2));
			ranks[0] = rank;
			ranks[1] = rank;
			ranks[2] = kicker1;
			ranks[3] = kicker2;
			ranks[4] = kicker3;
			if((masks[1] & 1 << rank) == 0 && (masks[2] & 1 << rank) == 0)
			{
				suits[0] = 3;
				suits[1] = 0;
			}
			else if((masks[1] & 1 << rank) == 0 && (masks[3] & 1 << rank) == 0)
			{
				suits[0] = 2;
				suits[1] = 0;
			}
			else if((masks[1] & 1 << rank) == 0 && (masks[0] & 1 << rank) == 0)
			{
				suits[0] = 2;
				suits[1] = 3;
			}
			else if((masks[2] & 1 << rank) == 0 && (masks[3] & 1 << rank) == 0)
			{
				suits[0] = 1;
				suits[1] = 0;
			}
			else if((masks[2] & 1 << rank) == 0 && (1 << rank & masks[0]) == 0)
			{
				suits[0] = 1;
				suits[1] = 3;
			}
			else
			{
				suits[0] = 1;
				suits[1] = 2;
			}
			suits[2] = suitOfRank(masks, kicker1);
			suits[3] = suitOfRank(masks, kicker2);
			suits[4] = suitOfRank(masks, kicker3);
			result = 2;
		}
		else
		{
			result = 0;
		}
		return (byte) result;
	}

	public final void drawFreeSpot(Graphics g)
	{
		// Paints frame 17 of uiSprites[2] at buttonSeat's point in coords table 3; nothing while
		// spectating.
		if(!spectating)
		{
			int x = GameState.coords[3][buttonSeat * 2 + 0];
			int y = GameState.coords[3][buttonSeat * 2 + 1];
			GameState.uiSprites[2].paintFrame(g, 17, x, y, 0, 0, 0);
		}
	}

	public final void drawChipStack(Graphics g)
	{
		GameState.getInstance();
		if(!GameState.isBusy)
		{
			int amount;
			// settlePot zeroes previousPot, so from stage 6 the pile shows lastBetTotal, the main
			// pot that was paid.
			if(stage >= 6 && getPreviousPot() == 0)
			{
				amount = this.lastBetTotal;
			}
			else
			{
				amount = getPreviousPot();
			}
			if(amount != 0)
			{
				// Pile size in big blinds: up to 5 is frame 1, up to 25 frame 2, more frame 3;
				// 1200 with a 100 big blind is 12, frame 2. bigBlind must not be zero.
				int units = amount / getBigBlind();
				int level = units <= 5 ? 1 : units <= 25 ? 2 : 3;
				GameState.cardSprites[15].paintFrame(g, level, ScreenSizes.halfScreenWidth, 90, 0, 0, 0);
			}
		}
	}

	public final void drawHand(Graphics g)
	{
		// At any stage but 6 only the board is drawn. At stage 6 board cards the first winner's
		// isOnBoard accepts are raised 4 px; the rest are lowered 4 px and drawn with palette 1.
		// Each active seat's hole cards follow.
		if(getRound() != 6)
		{
			drawCards(g);
		}
		else
		{
			// Five cards 21 px apart, centred: the first sits 42 px left of the screen centre.
			int x = ScreenSizes.halfScreenWidth - (board.length >> 1) * 21;
			int dY;
			if(spectating)
			{
				dY = 172;
			}
			else
			{
				dY = 91;
			}
			for(int i = 0; i < board.length; i++)
			{
				if(seats[winnerSeats[0]].isOnBoard(board[i]))
				{
					drawSmallCard(g, board[i], 0, x, dY - 4);
				}
				else
				{
					drawSmallCard(g, board[i], 1, x, dY + 4);
				}
				x += 21;
			}
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s))
				{
					Card[] hand = seats[s].getHoleCards();
					int tY;
					int tX;
					if(!spectating)
					{
						GameState.getInstance();
						if(GameState.variant == 1)
						{
							tX = GameState.coords[5][s * 2 + 0];
							tY = GameState.coords[5][s * 2 + 1];
						}
						else
						{
							tX = GameState.coords[4][s * 2 + 0];
							tY = GameState.coords[4][s * 2 + 1];
						}
					}
					else
					{
						tX = seats[s].isInactive() ? 153 : 160;
						tY = seats[s].isInactive() ? 122 : 218;
					}
					for(int j = 0; j < hand.length; j++)
					{
						int l;
						int k;
						// A winner's cards accepted by its isOnBoard stand 4 px higher in mode 0;
						// the others use mode 1.
						if(seats[s].hasFlagA() && seats[s].isOnBoard(hand[j]))
						{
							l = 4;
							k = 0;
						}
						else
						{
							l = 0;
							k = 1;
						}
						if(!spectating)
						{
							drawHoleCard(g, hand[j], k, tX, tY - l);
							tX += GameState.cardSprites[5].getFrameWidth(0);
						}
						else
						{
							drawSmallCard(g, hand[j], k, tX, tY - l);
							tX += 11;
						}
					}
				}
			}
		}
	}

	/**
	 * Deals count cards into board from index and gives each to every active seat; runStage uses
	 * it for the flop (0, 3), turn (3, 1) and river (4, 1).
	 */
	public final void dealRemainingCards(int index, int count)
	{
		for(int dealt = 0; dealt < count; dealt++)
		{
			board[index] = nextCard();
			for(int k = 0; k < seatCount; k++)
			{
				if(isSeatActive(k))
				{
					seats[k].addCard(board[index]);
				}
			}
			index++;
		}
	}

	/**
	 * rank is not read: true for seats 3, 4 and 5.
	 */
	public final boolean isMiddleRank(int rank, int seat)
	{
		return seat >= 3 && seat < 6;
	}

	public final int findSeat(int count, int rank)
	{
		// Returns the first free middle seat reached after count free seats have been passed;
		// failing that, the last free middle seat seen, or -1. With seats 1 to 8 free and count 4,
		// seat 5 is returned.
		int k = -1;
		int j = 0;
		for(int i = 0; i < 9; i++)
		{
			if(seatValues[i] == -1)
			{
				boolean fits = isMiddleRank(rank, i);
				if(j >= count && fits)
				{
					return i;
				}
				if(fits)
				{
					k = i;
				}
				j++;
			}
		}
		return k;
	}

	public void seatPlayers(int count, int totalPlayers)
	{
		// h counts free seats; each new player goes to a random one, and h then drops by one.
		int h = 9 - getPlayerCount();
		// k counts seated computer players of kinds other than 5 to 8; poolLimit caps how many of
		// those may sit.
		int k = 0;
		for(int l = 0; l < 9; l++)
		{
			if(isSeatInHand(l) && seats[l].isInactive() && (seats[l].getPlayerType() < 5 || seats[l].getPlayerType() > 8))
			{
				k++;
			}
		}
		int poolLimit;
		int added;
		if(roundType == 2)
		{
			poolLimit = 1;
			added = 0;
		}
		else if(roundType == 0)
		{
			GameState.getInstance();
			if(GameState.mode == 6)
			{
				poolLimit = GameUtils.randomRange(0, 2);
				added = 0;
			}
			else
			{
				poolLimit = GameUtils.randomRange(0, 2);
				added = 0;
			}
		}
		else
		{
			poolLimit = maxPlays;
			added = 0;
		}
		// Per player: pick a free seat (not in hand and not sitting out), choose a kind, build the
		// player with chips and AI values, and seat it.
		while(added < count)
		{
			int pick = GameUtils.randomRange(0, h);
			int free = 0;
			int l = 0;
			while(true)
			{
				if(l >= 9)
				{
					l = free;
					break;
				}
				if(!isSeatInHand(l) && !isSittingOut(l))
				{
					if(free == pick)
					{
						break;
					}
					free++;
				}
				l++;
			}
			// A pool kind (0 to 4) is drawn only while pool slots remain and fewer than poolLimit
			// such players sit, and on fixed-blind tables also fewer than maxPlays; it is placed
			// only on a middle seat, otherwise the seat gets a portrait kind.
			boolean fromPool = tableType == 1 ? k < maxPlays && unseenCount > 0 && k < poolLimit : unseenCount > 0 && k < poolLimit;
			if(fromPool)
			{
				int poolSeat = findPoolSeat(GameUtils.randomRange(0, unseenCount));
				if(poolSeat != -1 && isMiddleRank(poolSeat, l))
				{
					seatValues[l] = (byte) poolSeat;
					removeFromPool(poolSeat);
					k++;
				}
				else
				{
					seatValues[l] = (byte) pickCardForSeat(l);
				}
			}
			else
			{
				seatValues[l] = (byte) pickCardForSeat(l);
			}
			byte bt = seatSuits[l];
			byte ix = seatStates[l];
			byte jt = seatValues[l];
			String lN = formatCard(bt, ix, jt);
			HoldemPlayer p = new HoldemPlayer(lN, jt, (byte) 0, this, l);
			// Portrait kinds keep their grid column and row in frameIndex and frameOffset, which
			// endHand uses to free the grid bit.
			if(jt >= 5 && jt <= 8)
			{
				p.frameIndex = bt;
				p.frameOffset = ix;
			}
			else
			{
				p.frameIndex = -1;
				p.frameOffset = 0;
			}
			// Fixed-blind tables: a random number of big blinds, in career mode between levelTable
			// row playerState[6] columns 4 and 5 divided by bigBlind, otherwise 20 to 100.
			if(tableType == 1)
			{
				int bigBlinds;
				if(roundType == 1)
				{
					GameState.getInstance();
					int[][] table = GameState.levelTable;
					GameState.getInstance();
					int max = table[GameState.playerState[6]][5] / bigBlind;
					GameState.getInstance();
					int[][] table2 = GameState.levelTable;
					GameState.getInstance();
					bigBlinds = GameUtils.randomRange(table2[GameState.playerState[6]][4] / bigBlind, max);
				}
				else
				{
					bigBlinds = GameUtils.randomRange(20, 101);
				}
				p.setChips(bigBlinds * bigBlind);
			}
			else
			{
				// Tournament stacks: a share of the budget, then a random amount from a third up
				// to three times it, cut to whole big blinds. 18 units over 9 players give a 3000
				// share and 1000 to just under 9000 chips.
				int budget = budgetUnits * 1500 / totalPlayers;
				int conti = GameUtils.randomRange(budget / 3, budget * 3);
				p.setChips(conti - conti % bigBlind);
			}
			if(jt >= 5 && jt <= 8)
			{
				// chipLayout rows are walked cyclically from a random row; a row is taken when its
				// byte 3 is non-zero and a roll from 0 to byte 3 is non-zero, so a weight of 3
				// takes it three times in four.
				byte[] rates = chipLayout;
				int row = GameUtils.randomRange(0, 16);
				int offset = 0;
				byte styleIndex = 0;
				byte rankIndex = 0;
				boolean found = false;
				while(!found)
				{
					offset = row * 7;
					int roll = GameUtils.randomRange(0, rates[offset + 3] + 1);
					if(rates[offset + 3] != 0 && roll != 0)
					{
						rankIndex = rates[offset + 0];
						styleIndex = rates[offset + 1];
						found = true;
					}
					row++;
					row %= 16;
				}
				// Same six-slot layout as fillSeatValues: slot 4 is the config value, slot 5 the
				// aiBluff value.
				int[] rtSeat = new int[6];
				fillSeatValues(rtSeat, 0, offset, rankIndex, styleIndex);
				p.preflopLooseness = rtSeat[0];
				p.raiseLevel = rtSeat[1];
				p.postflopAggression = rtSeat[2];
				p.betLevel = rtSeat[3];
				p.bluffChance = rtSeat[5];
				p.riskLevel = rtSeat[4];
			}
			else
			{
				// Other kinds take their fixed tableData values.
				applyRateTable(p, jt);
			}
			seatPlayer(p, l);
			added++;
			h--;
		}
		// spread the remaining bankroll over the frozen seats
		if(tableType == 0 && stageId == 1)
		{
			int target = budgetUnits * 1500;
			int total = 0;
			for(int m = 0; m < 9; m++)
			{
				if(isSeatInHand(m))
				{
					total += seats[m].getChips();
				}
			}
			// mean is the chip gap to budgetUnits * 1500; each flag-0x20 seat gets an even share
			// rounded to the big blind, and the seat where the rest drops below a share also takes
			// the rest. count must not be zero.
			int mean = target - total;
			int share = Math.abs(mean) / count;
			share = (share - share % bigBlind) * (mean < 0 ? -1 : 1);
			for(int m = 0; m < 9; m++)
			{
				if(isSittingOut(m))
				{
					seats[m].addChips(share);
					mean -= share;
					if(Math.abs(mean) < Math.abs(share))
					{
						seats[m].addChips(mean);
					}
				}
			}
			int tt = 0;
			for(int m = 0; m < 9; m++)
			{
				if(isSeatInHand(m))
				{
					tt += seats[m].getChips();
				}
			}
		}
	}

	public final boolean hasCardOfRankSuit(int rank, int suit)
	{
		// Looks through the first stage-many board cards, which is the number dealt on the flop,
		// turn and river.
		int count = getRound() - 3 + 3;
		boolean found;
		for(int i = 0; i < count; i++)
		{
			if(board[i].getRank() == rank && board[i].getSuit() == suit)
			{
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	public boolean tryAction(int id, int arg)
	{
		boolean ok;
		// Queues hint id for 60 ticks unless its usedMask bit is set, play is paused or over, or
		// GameState.timer is below 45000. Ids below 19 wait for cooldownLow, the rest for cooldownHigh.
		// The bit is not set here; isTaskDone only reads it.
		if((usedMask & 1 << id) == 0 && !GameState.isPaused && !GameState.gameOver && GameState.inGame && GameState.timer >= 45000L)
		{
			// pendingMode is 1 for the lower ids and 0 for the rest; pendingArg is stored before
			// getActionText runs, so the text variant matches it.
			if(id < 19 && cooldownLow == 0)
			{
				pendingArg = arg;
				GameState.pendingId = id;
				pendingTimer = 60;
				GameState.pendingMode = 1;
				GameState.pendingText = getActionText(id);
				paused = true;
				ok = true;
			}
			else if(id >= 19 && cooldownHigh == 0)
			{
				pendingArg = arg;
				GameState.pendingId = id;
				pendingTimer = 60;
				GameState.pendingMode = 0;
				GameState.pendingText = getActionText(id);
				paused = true;
				ok = true;
			}
			else
			{
				ok = false;
			}
		}
		else
		{
			ok = false;
		}
		return ok;
	}

	public final int maxBetFor(HoldemPlayer p)
	{
		// Largest total wagered among isInactive seats in the hand; if p has not passed it, the
		// result is the pot plus p's call plus that amount again. Pot 300, top 100, p at 40: 300 +
		// 60 + 100 = 460. Otherwise just the pot.
		int t = getPot();
		int max = 0;
		for(int i = 0; i < seats.length; i++)
		{
			if(isSeatInHand(i) && seats[i].isInactive())
			{
				int total = seats[i].getTotalWagered();
				if(max < total)
				{
					max = total;
				}
			}
		}
		return p.getTotalWagered() <= max ? t + (max - p.getTotalWagered() + max) : t;
	}

	public final String formatCard(byte bt, byte ix, byte jt)
	{
		// Kinds 5 and 7 index a grid of 6 columns by row ix and column bt: kind 5, row 2, column
		// 4 gives string 3211 + 16 = 3227.
		return jt == 5 ? GameUtils.getString(ix * 6 + bt + 3211) : jt == 7 ? GameUtils.getString(ix * 6 + bt + 3271) : GameUtils.getString(jt + 3200);
	}

	public final void applyRateTable(HoldemPlayer p, int kind)
	{
		// tableData has 6 bytes per kind; bytes 1 and 4 scale by strengthScale percent, so 40
		// at 150 becomes 60.
		int offset = kind * 6;
		int line = tableData[offset + 4] * strengthScale / 100;
		int scaled = tableData[offset + 1] * strengthScale / 100;
		p.preflopLooseness = tableData[offset + 0];
		p.raiseLevel = scaled;
		p.postflopAggression = tableData[offset + 2];
		p.betLevel = tableData[offset + 3];
		p.bluffChance = tableData[offset + 5];
		p.riskLevel = line;
	}

	public final void startHand(HoldemPlayer human, int[] values, int chips)
	{
		// human takes seat 0 and is counted by seatPlayer like any other player.
		seatPlayer(human, 0);
		allInCount = 0;
		statB = 0;
		weakCount = 0;
		strongCount = 0;
		if(tableType == 1)
		{
			human.setChips(chips);
		}
		// Outside heads-up, seats are walked with step 1 and a player is created for each empty
		// seat whose kind applyMode set. placed counts eight empty seats, filled or not, and
		// selects the six-value block of values, so seat n uses block n - 1 when seat 0 is taken.
		if(roundType != 2)
		{
			int step = getSeatCount() / 9;
			int placed = 0;
			int seat = 0;
			while(placed < 8)
			{
				if(!hasPlayer(seat))
				{
					byte bt = seatSuits[seat];
					byte ix = seatStates[seat];
					byte jt = seatValues[seat];
					if(jt == -1)
					{
						placed++;
						seat += step;
						continue;
					}
					String name = formatCard(bt, ix, jt);
					HoldemPlayer p = new HoldemPlayer(name, jt, (byte) 0, this, seat);
					if(jt >= 5 && jt <= 8)
					{
						p.frameIndex = bt;
						p.frameOffset = ix;
					}
					else
					{
						p.frameIndex = -1;
						p.frameOffset = 0;
					}
					if(tableType == 1)
					{
						int bigBlinds;
						if(roundType == 1)
						{
							GameState.getInstance();
							int[][] table = GameState.levelTable;
							GameState.getInstance();
							int max = table[GameState.playerState[6]][5] / bigBlind;
							GameState.getInstance();
							int[][] table2 = GameState.levelTable;
							GameState.getInstance();
							bigBlinds = GameUtils.randomRange(table2[GameState.playerState[6]][4] / bigBlind, max);
						}
						else
						{
							// Fixed-blind quick play: 20 to 150 big blinds.
							bigBlinds = GameUtils.randomRange(20, 151);
						}
						p.setChips(bigBlinds * bigBlind);
					}
					// Portrait kinds take their six values from the block applyCards filled.
					if(jt >= 5 && jt <= 8)
					{
						int offset = placed * 6;
						p.preflopLooseness = values[offset + 0];
						p.raiseLevel = values[offset + 1];
						p.postflopAggression = values[offset + 2];
						p.betLevel = values[offset + 3];
						p.bluffChance = values[offset + 5];
						p.riskLevel = values[offset + 4];
					}
					else
					{
						applyRateTable(p, jt);
					}
					seatPlayer(p, seat);
					placed++;
				}
				seat += step;
			}
		}
		else
		{
			// Heads-up: the one opponent's kind is GameState.dealtCards at index GameState.coins,
			// seated at seat 1.
			GameState.getInstance();
			int[] kinds = GameState.dealtCards;
			GameState.getInstance();
			byte kind = (byte) kinds[GameState.coins];
			String name = GameUtils.getString(kind + 3200);
			HoldemPlayer p = new HoldemPlayer(name, kind, (byte) 0, this, 1);
			applyRateTable(p, kind);
			seatPlayer(p, 1);
		}
		buttonSeat = 0;
		// Walks past skip occupied seats from seat 0; skip is below inHandCount and every placed
		// seat counted there, so buttonSeat stays in range.
		int skip = GameUtils.randomRange(0, inHandCount);
		while(skip > 0)
		{
			buttonSeat++;
			if(seats[buttonSeat] != null)
			{
				skip--;
			}
		}
		statusText = "";
		GameState.getInstance();
		GameState.resetHud();
		GameState.getInstance();
		GameState.collapse(human.getChips());
	}

	public final void applyCards(int[] out)
	{
		// Gives six AI values to each of eight opponent slots. Groups go in order 1, 2 and on: the
		// first chipLayout row with that group number hands its rank and style indices to a random
		// count (bytes 2 to 3) of unused slots, picked at random among those left.
		int idx = 0;
		boolean[] used = new boolean[8];
		for(int i = 0; i < 8; i++)
		{
			used[i] = false;
		}
		byte[] btL = chipLayout;
		int group = 1;
		int remaining = 8;
		while(idx < 8)
		{
			int row = 0;
			while(row < 16)
			{
				int offset = row * 7;
				if(btL[offset + 6] != group)
				{
					row++;
					continue;
				}
				int amount = GameUtils.randomRange(btL[offset + 2], btL[offset + 3] + 1);
				byte rankIndex = btL[offset + 0];
				byte styleIndex = btL[offset + 1];
				int placed = 0;
				for(; placed < amount && idx < 8; idx++)
				{
					// Take the pick-th unused slot and mark it used.
					int pick = GameUtils.randomRange(0, remaining);
					int seat = 0;
					for(int kk = 0; kk < 8; kk++)
					{
						if(!used[kk])
						{
							if(pick == seat)
							{
								used[kk] = true;
								seat = kk;
								break;
							}
							seat++;
						}
					}
					fillSeatValues(out, seat, offset, rankIndex, styleIndex);
					placed++;
					remaining--;
				}
				break;
			}
			group++;
		}
	}

	public final void fillSeatValues(int[] out, int seat, int confIdx, int rnkIdx, int stlIdx)
	{
		byte[] btL = chipLayout;
		byte[] tableA = seatOrder;
		byte[] tableB = dealOrder;
		byte[] tableC = aiProfiles;
		byte[] tableD = aiAggression;
		byte[] tableE = aiBluff;
		// Writes six values at out[seat * 6]: 0 and 2 by rank index, 1 and 3 by style index, 4
		// from the chipLayout row at confIdx with its upper byte reachable, 5 by the rank and
		// style pair. Callers copy them to preflopLooseness, raiseLevel, postflopAggression,
		// betLevel, riskLevel and bluffChance.
		int base = seat * 6;
		out[base + 0] = GameUtils.randomRange(tableA[rnkIdx * 2 + 0], tableA[rnkIdx * 2 + 1]);
		out[base + 1] = GameUtils.randomRange(tableB[stlIdx * 2 + 0], tableB[stlIdx * 2 + 1]);
		out[base + 2] = GameUtils.randomRange(tableC[rnkIdx * 2 + 0], tableC[rnkIdx * 2 + 1]);
		out[base + 3] = GameUtils.randomRange(tableD[stlIdx * 2 + 0], tableD[stlIdx * 2 + 1]);
		int combined = rnkIdx * 4 + stlIdx;
		out[base + 4] = GameUtils.randomRange(btL[confIdx + 4], btL[confIdx + 5] + 1);
		out[base + 5] = GameUtils.randomRange(tableE[combined * 2 + 0], tableE[combined * 2 + 1]);
	}

	/**
	 * Counts in-hand seats from the small blind up to p's seat, so the small blind itself is 0; p
	 * must be seated for the walk to end.
	 */
	public final int getTableIndex(HoldemPlayer p)
	{
		int seat = this.smallBlindSeat;
		int count = 0;
		for(; seats[seat] != p; seat++, seat %= seatCount)
		{
			if(isSeatInHand(seat))
			{
				count++;
			}
		}
		return count;
	}

	public final void drawNamePlate(Graphics g, int seat, boolean visible)
	{
		// Only seats whose isActive is false and that still have chips.
		if(!seats[seat].isActive() && seats[seat].getChips() > 0)
		{
			GameState.getInstance();
			if(!GameState.overlayHidden)
			{
				Sprite font = GameState.textSprites[0];
				int x = GameState.coords[1][seat * 2 + 0];
				int y = GameState.coords[1][seat * 2 + 1];
				int chips = seats[seat].getChips();
				// hide the winnings until the chips reached the winner
				if(seats[seat].hasFlagA() && idleTicks < 750)
				{
					chips -= lastBetTotal / winnerSeats.length;
				}
				// The shown figure does not go below 0.
				int shown = chips < 0 ? 0 : chips;
				String name = seats[seat].getName();
				int width = GameState.uiSprites[2].getFrameWidth(12);
				int height = GameState.uiSprites[2].getFrameHeight(12);
				// Centred on the seat's label point, over the seat; the 480-wide copy's top-left
				// corner there put the right-hand plates past the screen's edge.
				x -= width >> 1;
				y -= height >> 1;
				GameState.uiSprites[2].paintFrame(g, 12, x, y, 0, 0, 20);
				font.drawString(g, name, x + (width >> 1), (height >> 1) + y - 3, 33);
				font.setPalette(2);
				GameState.getInstance();
				font.drawString(g, GameState.formatMoney(shown), x + (width >> 1), (height >> 1) + y + 5, 17);
				font.setPalette(0);
			}
		}
	}

	public final boolean seatPlayer(HoldemPlayer p, int s)
	{
		boolean placed;
		// Counts rise only when the seat was not in the hand, so replacing a seated player leaves
		// liveCount, inHandCount and activeCount alone; out-of-range seats return false.
		if(s >= 0 && s < seatCount)
		{
			if(!isSeatInHand(s))
			{
				liveCount++;
				inHandCount++;
				activeCount++;
			}
			seats[s] = p;
			placed = true;
		}
		else
		{
			placed = false;
		}
		return placed;
	}

	public final void removeFromPool(int i)
	{
		// Call only for an open slot: unseenCount drops on every call.
		starUnseen[i] = false;
		unseenCount--;
	}

	public final int findPoolSeat(int index)
	{
		// Maps index to the index-th true entry of starUnseen: with slots 0 and 2 taken, index 1
		// gives 3; -1 when fewer are open.
		int i = 0;
		int n = 0;
		for(; i < 5; i++)
		{
			if(starUnseen[i])
			{
				if(index == n)
				{
					return i;
				}
				n++;
			}
		}
		return -1;
	}

	public final void applyMode(int players)
	{
		// Seat 0 takes kind 9, the kind whose stack and bets this class sends to
		// GameState.collapse and GameState.advanceAnimations.
		seatValues[0] = 9;
		// j is how many pool kinds are sought: 1 heads-up, otherwise 1 or 2.
		int j = players == 2 ? 1 : players == 6 ? GameUtils.randomRange(1, 3) : players == 9 ? GameUtils.randomRange(1, 3) : GameUtils.randomRange(1, 3);
		int freeSeats = 9 - 1;
		byte plays = this.maxPlays;
		int ix = 1;
		// Each try draws an open pool slot and a skip of 3 to 6 for findSeat; the slot leaves the
		// pool whether or not a middle seat was free.
		for(int left = plays; left != 0 && ix <= j; left--)
		{
			int jt = GameUtils.randomRange(0, unseenCount);
			int k2 = GameUtils.randomRange(3, 7);
			int first = findPoolSeat(jt);
			int kt = findSeat(k2, first);
			if(kt != -1)
			{
				seatValues[kt] = (byte) first;
				freeSeats--;
				ix++;
			}
			removeFromPool(first);
		}
		int l;
		// Portrait kinds fill the empty seats in order until the table has players seats, starting
		// at seat 2 for six players.
		if(players == 6)
		{
			l = 2;
		}
		else
		{
			l = 0;
		}
		for(; l < 9 && ix < players; l++)
		{
			if(seatValues[l] == -1)
			{
				seatValues[l] = (byte) pickCardForSeat(l);
				ix++;
			}
		}
	}

	public final int pickCardForSeat(int seat)
	{
		int deckKind;
		int[] used;
		// One time in three the portrait comes from grid 7, else grid 5; each grid is 8 rows of 6
		// column bits. Up to 100 random rows are tried in search of an untouched row, then a
		// random clear column is taken. endHand clears it again through frameIndex (column) and
		// frameOffset (row).
		if(GameUtils.randomRange(0, 3) == 0)
		{
			used = this.seatStackB;
			deckKind = 7;
		}
		else
		{
			used = seatStackA;
			deckKind = 5;
		}
		GameState.getInstance();
		// If GameState.nextSelection names this grid, the portrait at row discardSuit, column
		// jokerValue is marked taken first.
		if(deckKind == GameState.nextSelection)
		{
			GameState.getInstance();
			byte row = GameState.discardSuit;
			GameState.getInstance();
			used[row] |= 1 << GameState.jokerValue;
		}
		int fullMask = 0;
		for(int k = 0; k < 6; k++)
		{
			fullMask |= 1 << k;
		}
		int tries = 0;
		int row;
		do
		{
			row = GameUtils.randomRange(0, 8);
			tries++;
		}
		while(used[row] != 0 && tries < 100);
		int free = 0;
		for(int k = 0; k < 6; k++)
		{
			if((used[row] & 1 << k) == 0)
			{
				free++;
			}
		}
		int pick = GameUtils.randomRange(0, free);
		int col = 0;
		int n = 0;
		while(true)
		{
			if(col >= 6)
			{
				col = pick;
				break;
			}
			if((used[row] & 1 << col) == 0)
			{
				if(pick == n)
				{
					break;
				}
				n++;
			}
			col++;
		}
		used[row] |= 1 << col;
		// col is below 6, so the kind is deckKind itself, 5 or 7.
		int kind = col / 6 + deckKind;
		seatSuits[seat] = (byte) (col % 6);
		seatStates[seat] = (byte) row;
		return kind;
	}

	public void updateDeal(int st)
	{
		// Deal animation tick for stage 1. Each time progressBar finishes, the next in-hand seat
		// gets anim promptStage * 9 + seat, and a lap back to firstDealSeat ends a round. After
		// the last round the seats move to their resting anim, and finishDeal runs once all have
		// reached it.
		if(lastBet == -1)
		{
			lastBet = firstDealSeat;
		}
		int rounds = 2;
		GameState.getInstance();
		if(GameState.variant == 1)
		{
			rounds = 4;
		}
		if(getRound() == 1 && promptStage != rounds)
		{
			if(GameState.progressBar.isFinished())
			{
				lastBet = (lastBet + 1) % getSeatCount();
				while(!isSeatInHand(lastBet))
				{
					lastBet = (lastBet + 1) % getSeatCount();
				}
				GameState.progressBar.setAnim(lastBet + 0, 1);
				GameState.playSound(0, 18, 1, GameState.soundOn2 ? 100 : 0, 0);
				if(isSeatInHand(lastBet))
				{
					seats[lastBet].view.setAnim(promptStage * 9 + 0 + lastBet, 1);
				}
				if(firstDealSeat == lastBet)
				{
					promptStage++;
				}
			}
		}
		else
		{
			GameState.progressBar.setAnim(9, -1);
		}
		boolean allDealt = true;
		for(int l = 0; l < getSeatCount(); l++)
		{
			if(isSeatInHand(l))
			{
				// The seat's one view also plays its actions: HoldemPlayer.updateView puts a computer
				// seat back on its base anim as soon as a deal anim ends, which counts as ended too.
				if(promptStage == rounds && (seats[l].view.isFinished() || seats[l].view.getAnim() == seats[l].frameBase))
				{
					GameState.getInstance();
					if(GameState.variant == 1)
					{
						seats[l].view.setAnim(l + 54, -1);
					}
					else
					{
						seats[l].view.setAnim(l + 36, -1);
					}
				}
				GameState.getInstance();
				// A seat is settled once its frame reaches 36, or 54 when GameState.variant == 1; only when
				// all are settled after the last round does finishDeal run.
				if(GameState.variant != 1 || seats[l].view.getAnim() >= 54)
				{
					GameState.getInstance();
					if(GameState.variant != 0 || seats[l].view.getAnim() >= 36)
					{
						continue;
					}
				}
				allDealt = false;
			}
		}
		if(allDealt && promptStage == rounds)
		{
			finishDeal();
		}
	}

	// stores the seat's chip position packed as x << 16 | y
	void storeSeatPos(int seat)
	{
		int pot_x = GameState.coords[0][(seat << 1) + 0];
		int pot_y = GameState.coords[0][(seat << 1) + 1];
		int pos_x = GameState.coords[6][(seat << 1) + 0];
		int pos_y = GameState.coords[6][(seat << 1) + 1];
		seatAnimPos[seat] = (pos_x & 0xffff) << 16 | pos_y & 0xffff;
	}

	// -983056 marks a seat whose chips have arrived
	void updatePotAnimation(int dt)
	{
		// Moves each winner's chip sprite half the remaining distance to its seat's bet point per
		// call: a 120 px gap steps 60, 30, 15, 7, 4, 2, 1. A gap of 1 halves to 0 and counts as
		// arrived, while -1 stays -1 under >> and takes one more step. Once all have arrived it
		// waits for idleTicks to reach 1500, then puts the winners back to -1.
		animDone = true;
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seatAnimPos[seat] != -1 && seatAnimPos[seat] != -983056)
			{
				int x = GameState.coords[6][(seat << 1) + 0];
				int y = GameState.coords[6][(seat << 1) + 1];
				animDone = false;
				// The high half is read with >>, so a negative x survives; y is read unsigned.
				int dx = ((seatAnimPos[seat] & ~0xffff) >> 16) - x >> 1;
				int dy = (seatAnimPos[seat] & 0xffff) - y >> 1;
				if(dx == 0 && dy == 0)
				{
					seatAnimPos[seat] = -983056;
				}
				else
				{
					seatAnimPos[seat] = (((seatAnimPos[seat] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatAnimPos[seat] & 0xffff) - dy & 0xffff;
				}
			}
		}
		if(animDone)
		{
			idleTicks += dt;
			if(idleTicks < 1500)
			{
				animDone = false;
			}
			else
			{
				idleTicks = 0;
				for(int i = 0; i < winnerSeats.length; i++)
				{
					seatAnimPos[winnerSeats[i]] = -1;
				}
			}
		}
		else
		{
			idleTicks = 0;
		}
	}

	/**
	 * Winners show their share of the main pot, others their wager, both in big blinds, as frame 1
	 * to 3 with the same bands as drawChipStack.
	 */
	int getSeatChipLevel(int seat)
	{
		int units;
		if(seats[seat].hasFlagA())
		{
			units = lastBetTotal / getBigBlind() / winnerSeats.length;
		}
		else if(seats[seat] == null)
		{
			units = 0;
		}
		else
		{
			units = seats[seat].getTotalWagered() / getBigBlind();
		}
		return units <= 5 ? 1 : units <= 25 ? 2 : 3;
	}

	/**
	 * null outside seats 0 to 8.
	 */
	public final HoldemPlayer getSeat(int i)
	{
		return i >= 0 && i < seatCount ? seats[i] : null;
	}

	public final boolean hasPlayer(int i)
	{
		return seats[i] != null;
	}

	public final boolean isSeatActive(int i)
	{
		// Active (in the hand) also excludes folded seats but keeps flag-0x20 seats; isSeatInHand is the
		// reverse.
		return seats[i] != null && !seats[i].hasFlagC() && !seats[i].hasFlagB() && !seats[i].hasFlagE();
	}

	public final boolean isSeatInHand(int i)
	{
		return seats[i] != null && !seats[i].hasFlagB() && !seats[i].hasFlagE() && !seats[i].hasFlagD();
	}

	public final boolean isSittingOut(int i)
	{
		return seats[i] != null && seats[i].hasFlagD();
	}

	public final void setPotSize(int i)
	{
		this.minRaise = i;
	}

	/**
	 * The argument is not read.
	 */
	public final void setTimeoutTicks(int i)
	{
		timeoutTicks = 9999999;
	}

	/**
	 * Keeps the last nine entries: once full, the walk down from index 8 writes the new entry at 8
	 * and moves each older one down by one, dropping index 0; full a to i plus j gives b to i, j.
	 */
	public void recordHistory(int encodedAction)
	{
		if(recentCount < 9)
		{
			recentActions[recentCount++] = encodedAction;
		}
		else
		{
			int i = 8;
			while(i >= 0)
			{
				int tmp = recentActions[i];
				recentActions[i] = encodedAction;
				i--;
				encodedAction = tmp;
			}
		}
	}

	public void decideAction(int id)
	{
		// id 2 clears strongFlag and weakFlag, bumps statB and on stage 5 rates seat 0's hand; id
		// 7 runs only the checks shared by all ids below; ids 0 and 1 first run their own hint
		// checks. A check that queues a hint points GameState.nextAction at a random opponent seat
		// and ends the method.
		if(2 == id)
		{
			strongFlag = false;
			weakFlag = false;
			statB++;
			if(getRound() == 5 && !lockedFlag)
			{
				HoldemPlayer h = seats[0];
				if(h.hasBeatingCombo())
				{
					strongFlag = true;
				}
				else if(isWeakHand(h))
				{
					weakFlag = true;
				}
			}
		}
		else if(7 != id)
		{
			statB = 0;
			if(id == 1)
			{
				// Hint 11: seat 0 bets more than the pot.
				if(!isTaskDone(11))
				{
					int move = seats[0].getBetAmount();
					GameState.getInstance();
					if(move > GameState.player.getPot() && tryAction(11, 1))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
				}
				check12:
				{
					// Hint 12 on a bet of exactly the big blind, or on the flop a bet between a
					// third and half the pot: a 900 pot fires for 301 to 449.
					if(!isTaskDone(12))
					{
						int move = seats[0].getBetAmount();
						GameState.getInstance();
						if(move != GameState.player.getBigBlind())
						{
							if(getRound() != 3)
							{
								break check12;
							}
							int move1 = seats[0].getBetAmount();
							GameState.getInstance();
							if(move1 <= GameState.player.getPot() / 3)
							{
								break check12;
							}
							int move2 = seats[0].getBetAmount();
							GameState.getInstance();
							if(move2 >= GameState.player.getPot() / 2)
							{
								break check12;
							}
						}
						if(tryAction(12, 1))
						{
							GameState.getInstance();
							GameState.nextAction = GameState.player.pickRandomSeat();
							return;
						}
					}
				}
				// Hint 13 when isStrongHand holds, or with a four-card draw and a bet over half
				// the pot.
				if(!isTaskDone(13))
				{
					if(isStrongHand(seats[0]))
					{
						if(tryAction(13, 0))
						{
							GameState.getInstance();
							GameState.nextAction = GameState.player.pickRandomSeat();
							return;
						}
					}
					else if(hasCompleteDraw(seats[0]))
					{
						int move = seats[0].getBetAmount();
						GameState.getInstance();
						if(move > GameState.player.getPot() / 2 && tryAction(13, 1))
						{
							GameState.getInstance();
							GameState.nextAction = GameState.player.pickRandomSeat();
							return;
						}
					}
				}
				// Hint 14 counts bets under a third of the pot made with tier 3 or 4 and bets over
				// half the pot made with tier 0 or 1; five of either kind shows it.
				if(!isTaskDone(14))
				{
					int move = seats[0].getBetAmount();
					GameState.getInstance();
					if(move < GameState.player.getPot() / 3 && (seats[0].getStrengthTier() == 3 || seats[0].getStrengthTier() == 4))
					{
						weakCount++;
					}
					else
					{
						int move1 = seats[0].getBetAmount();
						GameState.getInstance();
						if(move1 > GameState.player.getPot() / 2 && (seats[0].getStrengthTier() == 0 || seats[0].getStrengthTier() == 1))
						{
							strongCount++;
						}
					}
					if(strongCount >= 5 && tryAction(14, 0))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
					if(weakCount >= 5 && tryAction(14, 1))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
				}
			}
			else if(id == 0)
			{
				check11:
				{
					// Hint 11 variant 0 when seat 0's last bet type is set and GameState.phase is
					// 0 or 1.
					if(!isTaskDone(11) && seats[0].hasLastBetType())
					{
						GameState.getInstance();
						if(GameState.phase != 1)
						{
							GameState.getInstance();
							if(GameState.phase != 0)
							{
								break check11;
							}
						}
						if(tryAction(11, 0))
						{
							GameState.getInstance();
							GameState.nextAction = GameState.player.pickRandomSeat();
							return;
						}
					}
				}
				if(!isTaskDone(12) && getRound() > 2 && seats[0].hasLastBetType())
				{
					GameState.getInstance();
					if(GameState.phase == 3 && tryAction(12, 0))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
				}
				// Hint 13 variant 2 after exactly one raise and one call this street.
				if(!isTaskDone(13) && getPassCount() == 1 && getLimperCount() == 1 && tryAction(13, 2))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
					return;
				}
			}
		}
		// More than 25 hands in stats[0] are required first, which also keeps the division off
		// zero.
		if(!isTaskDone(5) && GameState.stats[0] > 25 && (GameState.stats[10] * 100 / GameState.stats[0] < 20 || GameState.stats[10] * 100 / GameState.stats[0] > 65)
				&& GameState.stats[10] * 100 / GameState.stats[0] < 20)
		{
			if(tryAction(5, 0))
			{
				GameState.getInstance();
				GameState.nextAction = GameState.player.pickRandomSeat();
				return;
			}
			if(tryAction(5, 1))
			{
				GameState.getInstance();
				GameState.nextAction = GameState.player.pickRandomSeat();
				return;
			}
		}
		if(!isTaskDone(6))
		{
			int raisePercent;
			if(GameState.stats[14] > 0)
			{
				// Raise share: stats 4 to 7 over stats 14 minus stats 1, 0 when that difference is
				// not positive.
				int movCount = GameState.stats[14] - GameState.stats[1];
				int raises = GameState.stats[4] + GameState.stats[5] + GameState.stats[6] + GameState.stats[7];
				if(movCount > 0)
				{
					raisePercent = raises * 100 / movCount;
				}
				else
				{
					raisePercent = 0;
				}
			}
			else
			{
				raisePercent = 0;
			}
			// With 50 moves, 10 of them in stats[1], and 6 raises: 6 * 100 / 40 = 15, under 20, so
			// it fires.
			if(GameState.stats[0] > 25 && (raisePercent < 20 || raisePercent > 65) && raisePercent < 20)
			{
				if(tryAction(6, 0))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
					return;
				}
				if(tryAction(6, 1))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
					return;
				}
			}
		}
		if(!isTaskDone(7))
		{
			GameState.getInstance();
			// reservedCount holds the stack from hand start, so this fires once the stack falls below
			// half of it.
			if(GameState.gamePhase == 11 && !seats[0].hasFlagA() && seats[0].chips < seats[0].reservedCount / 2 && canDoAction(7))
			{
				GameState.getInstance();
				GameState.nextAction = GameState.player.pickRandomSeat();
				return;
			}
		}
		// Stage-specific checks: preflop, stage 6 only for GameState.variant 1 (hint 18), and
		// stages 3 to 5 for the rest.
		if(getRound() == 2)
		{
			decidePreFlop(id);
		}
		else if(getRound() == 6)
		{
			GameState.getInstance();
			if(GameState.variant == 1 && !isTaskDone(18))
			{
				if(GameState.stats[8] >= 5 && tryAction(18, 2))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
				}
				else if(!seats[0].hasFlagA() && seats[0].getHandStrength() >= 900 && tryAction(18, GameUtils.randomRange(0, 2)))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
				}
			}
		}
		else if(getRound() > 2)
		{
			decidePostFlop(id);
		}
	}

	public void decidePreFlop(int id)
	{
		seats[0].getHandCategory();
	}

	public void decidePostFlop(int id)
	{
		HoldemPlayer h = seats[0];
		// Hint 4 on the flop when isStrongHand holds.
		if(!isTaskDone(4) && getRound() == 3 && isStrongHand(h) && canDoAction(4))
		{
			GameState.getInstance();
			GameState.nextAction = GameState.player.pickRandomSeat();
		}
	}

	public boolean isTaskDone(int id)
	{
		return (usedMask & 1 << id) != 0;
	}

	/**
	 * tryAction with arg -1; the ids passed here all take a random text variant.
	 */
	public boolean canDoAction(int id)
	{
		return tryAction(id, -1);
	}

	public String getActionText(int id)
	{
		// Returns a random variant from a block of string ids, or the variant pendingArg selects
		// for hints 3, 5, 6, 13 and 14; unknown ids give an empty string.
		String text = "";
		switch(id)
		{
			case 2:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3819);
				break;
			case 3:
				text = GameUtils.getString(pendingArg + 3821);
				break;
			case 4:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3823);
				break;
			case 5:
				text = GameUtils.getString(pendingArg + 3825);
				break;
			case 6:
				text = GameUtils.getString(pendingArg + 3827);
				break;
			case 7:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3829);
				break;
			case 8:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3831);
				break;
			case 9:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3833);
				break;
			case 10:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3835);
				break;
			case 11:
				text = pendingArg == 1 ? GameUtils.getString(3838) : GameUtils.getString(GameUtils.randomRange(0, 2) == 0 ? 3837 : 3839);
				break;
			case 12:
				// Hint 12 variant 1 picks its text by whether seat 0 bet exactly the big blind.
				if(pendingArg == 1)
				{
					int move = seats[0].getBetAmount();
					GameState.getInstance();
					text = GameUtils.getString(move == GameState.player.getBigBlind() ? 3840 : 3842);
					break;
				}
				text = GameUtils.getString(3841);
				break;
			case 13:
				text = GameUtils.getString(pendingArg + 3843);
				break;
			case 14:
				text = GameUtils.getString(pendingArg + 3846);
				break;
			case 15:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3848);
				break;
			case 16:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3850);
				break;
			case 17:
				text = GameUtils.getString(GameUtils.randomRange(0, 2) + 3852);
				break;
			case 18:
				text = GameUtils.getString(GameUtils.randomRange(0, 3) + 3854);
				break;
			case 19:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3774);
				break;
			case 20:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3779);
				break;
			case 21:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3784);
				break;
			case 22:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3789);
				break;
			case 23:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3794);
				break;
			case 24:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3799);
				break;
			case 25:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3804);
				break;
			case 26:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3809);
				break;
			case 27:
				text = GameUtils.getString(GameUtils.randomRange(0, 5) + 3814);
				break;
			default:
				break;
		}
		return text;
	}

	public final void runStage(byte i)
	{
		switch(i)
		{
			case 0:
			{
				int rounds = 2;
				GameState.getInstance();
				if(GameState.variant == 1)
				{
					rounds = 4;
				}
				// Hole cards go one at a time round the table from currentSeat: 2 rounds, or 4
				// when GameState.variant == 1.
				for(int j = 0; j < rounds; j++)
				{
					int l = this.currentSeat;
					do
					{
						if(isSeatActive(l))
						{
							Card tmp = nextCard();
							seats[l].addCard(tmp);
						}
						l++;
						l %= seatCount;
					}
					while(l != this.currentSeat);
				}
				// Only the first hand sets blinds here; later hands get them in advance.
				if(handsPlayed == 0)
				{
					assignBlinds();
				}
				break;
			}
			case 1:
			{
				// The first card off the deck is burned before each street.
				nextCard();
				dealRemainingCards(0, 3);
				break;
			}
			case 2:
			{
				nextCard();
				dealRemainingCards(3, 1);
				break;
			}
			case 3:
			{
				nextCard();
				dealRemainingCards(4, 1);
				break;
			}
			default:
				break;
		}
	}

	public boolean isStrongHand(HoldemPlayer h)
	{
		// Reads only the flop and the hole cards. True when all three flop cards share a suit
		// neither hole card has, when hasStraightDraw holds, or when two different hole ranks from
		// 9 to 12 both miss the flop.
		byte suit = board[0].getSuit();
		boolean strongHand;
		if(suit == board[1].getSuit() && suit == board[2].getSuit() && h.holeCards[0].getSuit() != suit && h.holeCards[1].getSuit() != suit)
		{
			strongHand = true;
		}
		else if(hasStraightDraw(h))
		{
			strongHand = true;
		}
		else if(h.holeCards[0].getRank() != h.holeCards[1].getRank())
		{
			boolean high0 = h.holeCards[0].getRank() == 12 || h.holeCards[0].getRank() == 11 || h.holeCards[0].getRank() == 10 || h.holeCards[0].getRank() == 9;
			boolean high1 = h.holeCards[1].getRank() == 12 || h.holeCards[1].getRank() == 11 || h.holeCards[1].getRank() == 10 || h.holeCards[1].getRank() == 9;
			if(high0 && high1)
			{
				strongHand = true;
				for(int k = 0; k < 3 && strongHand; k++)
				{
					if(h.holeCards[0].getRank() == board[k].getRank())
					{
						strongHand = false;
					}
					if(h.holeCards[1].getRank() == board[k].getRank())
					{
						strongHand = false;
					}
				}
			}
			else
			{
				strongHand = false;
			}
		}
		else
		{
			strongHand = false;
		}
		return strongHand;
	}

	// Face-up hands stand as poker's own do (GameState.drawAllHoleCards): the first card on the
	// seat's point, each next one a card's width on.
	public final void drawPlayerCards(Graphics g, int s)
	{
		Card[] hand = seats[s].getHoleCards();
		int tY;
		int tX;
		if(!spectating)
		{
			GameState.getInstance();
			if(GameState.variant == 1)
			{
				tX = GameState.coords[5][s * 2 + 0];
				tY = GameState.coords[5][s * 2 + 1];
			}
			else
			{
				tX = GameState.coords[4][s * 2 + 0];
				tY = GameState.coords[4][s * 2 + 1];
			}
		}
		else
		{
			// Spectating uses fixed points, one for isInactive seats and one for the rest, with
			// small cards 11 px apart.
			tX = seats[s].isInactive() ? 153 : 160;
			tY = seats[s].isInactive() ? 122 : 218;
		}
		for(int j = 0; j < hand.length; j++)
		{
			if(!spectating)
			{
				drawHoleCard(g, hand[j], 0, tX, tY);
				tX += GameState.cardSprites[5].getFrameWidth(0);
			}
			else
			{
				drawSmallCard(g, hand[j], 0, tX, tY);
				tX += 11;
			}
		}
	}

	// true when the flop is three distinct, nearly consecutive ranks and the hole cards miss the completing ranks
	public boolean hasStraightDraw(HoldemPlayer h)
	{
		byte[] needed = new byte[4];
		byte[] ord = new byte[3];
		for(int i = 0; i < 3; i++)
		{
			ord[i] = board[i].getRank();
		}
		boolean drawFound;
		if(ord[0] != ord[1] && ord[0] != ord[2] && ord[1] != ord[2])
		{
			boolean sorted = false;
			while(!sorted)
			{
				sorted = true;
				for(int i = 0; i < 2; i++)
				{
					if(ord[i] > ord[i + 1])
					{
						byte tmp = ord[i];
						ord[i] = ord[i + 1];
						ord[i + 1] = tmp;
						sorted = false;
					}
				}
			}
			// After sorting, distinct ranks two apart from first to last form a run, and needed
			// lists the ranks that would extend it: 4, 5, 6 needs 3, 2, 7 or 8. Runs at the ends
			// of the rank range use the fixed lists below, and ranks 0, 1 and 12 need 2 or 3.
			boolean straightAttempt = ord[2] - ord[0] == 2;
			int size;
			if(ord[2] == 12 && ord[0] == 0 && ord[1] == 1)
			{
				needed[0] = 2;
				needed[1] = 3;
				straightAttempt = true;
				size = 2;
			}
			else
			{
				if(!straightAttempt)
				{
					return false;
				}
				if(ord[0] > 1 && ord[2] < 11)
				{
					needed[0] = (byte) (ord[0] - 1);
					needed[1] = (byte) (ord[0] - 2);
					needed[2] = (byte) (ord[2] + 1);
					needed[3] = (byte) (ord[2] + 2);
					size = 4;
				}
				else if(ord[0] == 1)
				{
					needed[0] = 12;
					needed[1] = 0;
					needed[2] = 4;
					needed[3] = 5;
					size = 4;
				}
				else if(ord[0] == 0)
				{
					needed[0] = 12;
					needed[1] = 3;
					needed[2] = 4;
					size = 3;
				}
				else if(ord[2] == 11)
				{
					needed[0] = 7;
					needed[1] = 8;
					needed[2] = 12;
					size = 3;
				}
				else
				{
					needed[0] = 8;
					needed[1] = 9;
					size = 2;
				}
			}
			if(straightAttempt)
			{
				drawFound = true;
				for(int i = 0; i < size && drawFound; i++)
				{
					if(h.holeCards[0].getRank() == needed[i])
					{
						drawFound = false;
					}
					if(h.holeCards[1].getRank() == needed[i])
					{
						drawFound = false;
					}
				}
			}
			else
			{
				drawFound = false;
			}
		}
		else
		{
			drawFound = false;
		}
		return drawFound;
	}

	/**
	 * Prints the seat's total wager at its coords table 7 point when above 0.
	 */
	public final void drawSeatInfo(Graphics g, int seat)
	{
		if(isSeatInHand(seat))
		{
			Sprite font = GameState.textSprites[0];
			int x = GameState.coords[7][seat * 2 + 0];
			int y = GameState.coords[7][seat * 2 + 1];
			font.setPalette(0);
			if(seats[seat].getTotalWagered() > 0)
			{
				GameState.getInstance();
				font.drawString(g, GameState.formatMoney(seats[seat].getTotalWagered()), x, y, 33);
			}
		}
	}

	// four to a flush, or four to a straight without a made straight
	public boolean hasCompleteDraw(HoldemPlayer h)
	{
		int size = getRound() - 3 + 3;
		byte[] familyCounter = new byte[4];
		Card[] common = new Card[size + 2];
		for(int i = 0; i < size; i++)
		{
			common[i] = board[i];
		}
		common[size] = h.holeCards[0];
		common[size + 1] = h.holeCards[1];
		for(int i = 0; i < size + 2; i++)
		{
			familyCounter[common[i].getSuit()]++;
		}
		boolean flushMade = false;
		boolean flushDraw = false;
		for(int i = 0; i < 4 && !flushDraw && !flushMade; i++)
		{
			if(familyCounter[i] == 4)
			{
				flushDraw = true;
			}
			if(familyCounter[i] >= 5)
			{
				flushMade = true;
			}
		}
		boolean drawFound;
		if(flushDraw)
		{
			drawFound = true;
		}
		else
		{
			// present[r + 1] marks rank r and present[0] the ace again, so the ten windows run
			// from ace-to-five up to ten-to-ace.
			boolean[] present = new boolean[14];
			for(int i = 0; i < 14; i++)
			{
				present[i] = false;
			}
			for(int i = 0; i < size + 2; i++)
			{
				present[common[i].getRank() + 1] = true;
				if(common[i].getRank() == 12)
				{
					present[0] = true;
				}
			}
			boolean straightMade = false;
			boolean straightDraw = false;
			for(int i = 0; !straightMade && i < 10; i++)
			{
				int misses = 0;
				int hits = 0;
				// A window stops at its second miss; four hits is a draw, five a made straight
				// that cancels it. Ranks 3, 4, 5, 6 and 11 hit four in the window starting at
				// index 3.
				for(int j = 0; j < 5 && misses < 2; j++)
				{
					if(present[i + j])
					{
						hits++;
					}
					else
					{
						misses++;
					}
				}
				if(hits == 4)
				{
					straightDraw = true;
				}
				if(hits == 5)
				{
					straightMade = true;
				}
			}
			drawFound = straightDraw && !straightMade;
		}
		return drawFound;
	}

	public boolean isMatchOver()
	{
		// Refills empty seats between hands and returns true only when it seated someone; the size
		// limit is GameState.mode for fixed-blind quick play, else 9.
		byte limit;
		if(tableType == 1 && roundType == 0)
		{
			GameState.getInstance();
			limit = GameState.mode;
		}
		else
		{
			limit = 9;
		}
		// An empty pool is refilled, less the pool kinds already seated.
		if(tableType == 1 && unseenCount == 0)
		{
			resetPool();
			for(int i = 0; i < 9; i++)
			{
				if(isSeatInHand(i) && seats[i].isInactive() && (seats[i].getPlayerType() < 5 || seats[i].getPlayerType() > 8))
				{
					removeFromPool(seats[i].getPlayerType());
				}
			}
		}
		boolean refilled;
		if(getPlayerCount() == limit)
		{
			refilled = false;
		}
		else
		{
			// Fixed blinds: a countdown of 2 to 5 hands, cut short below two thirds of the limit.
			// Limit 9 with 5 players: twoThirds is 6, the countdown goes 0 then -1, and 1 to 4
			// players are added.
			if(tableType == 1)
			{
				if(getPlayerCount() < limit * 2 / 3)
				{
					refillCountdown = 0;
				}
				if(refillCountdown == -1)
				{
					refillCountdown = GameUtils.randomRange(2, 6);
				}
				else
				{
					refillCountdown--;
					if(refillCountdown <= 0)
					{
						refillCountdown = -1;
						int empty = limit - getPlayerCount();
						int twoThirds = limit * 2 / 3;
						int min = getPlayerCount() < twoThirds ? twoThirds - getPlayerCount() : 1;
						empty++;
						int add = GameUtils.randomRange(min, empty);
						seatPlayers(add, 0);
						if(getPlayerCount() < limit)
						{
							refillCountdown = GameUtils.randomRange(2, 6);
						}
						return true;
					}
				}
			}
			else
			{
				// Tournament: the last round (stageId 1) adds no one; otherwise the target grows
				// with the rounds left and stageId drops by one.
				if(stageId == 1)
				{
					return false;
				}
				if(stageId > 2)
				{
					// 5 players at stageId 3: target 18 minus 0 to 2, perRound 8 or 9, so 3 or 4
					// join.
					int target = (getPlayerCount() < 6 ? 6 : getPlayerCount()) * stageId - GameUtils.randomRange(0, stageId);
					int perRound = target / (stageId - 1);
					if(perRound <= 9)
					{
						int add = perRound - getPlayerCount();
						stageId--;
						seatPlayers(add, target);
						return true;
					}
				}
				else
				{
					// 4 players at stageId 2: target 7 or 8, so 3 or 4 join.
					int target = getPlayerCount() * 2 - GameUtils.randomRange(0, 2);
					if(target <= 9)
					{
						int add = target - getPlayerCount();
						stageId--;
						seatPlayers(add, target);
						return true;
					}
				}
			}
			refilled = false;
		}
		return refilled;
	}

	/**
	 * Seats not in the hand, stepping by seatCount / 9, which is 1.
	 */
	public int countEmptySeats()
	{
		int seat = 0;
		int step = getSeatCount() / 9;
		int empty = 0;
		for(int i = 0; i < 9; i++)
		{
			if(!isSeatInHand(seat))
			{
				empty++;
			}
			seat += step;
		}
		return empty;
	}

	// The hand is over (GameState phase 11, after state 12 paid the pot): the hands in it are laid
	// open until endHand.
	public void showdown()
	{
		showdown = true;
	}

	// splits the pot into side pots and pays the winners of each
	public void settlePot()
	{
		int totalPot = getPot();
		int[] contributions = new int[9];
		int[] potSizes = new int[9];
		int[] tied = new int[9];
		int[] dims = {9, 9};
		int[][] potSeats = (int[][]) Array.newInstance(int.class, dims);
		int[] dims2 = {9, 9};
		int[][] payouts = (int[][]) Array.newInstance(int.class, dims2);
		for(int i = 0; i < 9; i++)
		{
			this.actionLabels[i] = null;
		}
		winnerIndex = 0;
		for(int i = 0; i < 9; i++)
		{
			for(int j = 0; j < 9; j++)
			{
				potSeats[i][j] = -1;
				payouts[i][j] = 0;
			}
		}
		// Seats out of the hand get -1 and never join a pot; folded seats keep their contribution.
		for(int i = 0; i < 9; i++)
		{
			if(isSeatInHand(i))
			{
				contributions[i] = seats[i].roundCommitted;
			}
			else
			{
				contributions[i] = -1;
			}
		}
		GameState.getInstance();
		int[] order = GameUtils.sortOrder(contributions);
		int potCount = 0;
		for(int k = 0; k < 9; k++)
		{
			int seat = order[k];
			// A pot is cut at the contribution of each seat in hand that is all-in (busted) or
			// matched the current bet. Every contributor, folded or not, pays up to that level,
			// but only seats in hand can win. Cutting 100 first from 100, 300, 300: pot 0 is 300
			// for all three, pot 1 is 400 for the two others.
			if(contributions[seat] > 0 && isSeatActive(seat) && (seats[seat].isBusted() || seats[seat].roundCommitted == getHighBet()))
			{
				int level = contributions[seat];
				int n = 0;
				for(int s = 0; s < 9; s++)
				{
					if(contributions[s] > 0)
					{
						int take;
						if(contributions[s] > level)
						{
							take = level;
						}
						else
						{
							take = contributions[s];
						}
						contributions[s] -= take;
						potSizes[potCount] = take + potSizes[potCount];
						if(isSeatActive(s))
						{
							potSeats[potCount][n] = s;
							n++;
						}
					}
				}
				potCount++;
			}
		}
		for(int s = 0; s < 9; s++)
		{
			if(isSeatInHand(s) && !seats[s].hasFlagC() && getRound() == 6)
			{
				GameState.seatStats[s][8]++;
			}
		}
		// Pots are paid in the order they were cut, stopping at the first empty one. Each pot goes
		// to the best handRank among its eligible seats, ties broken by compareHands on the five
		// ranks.
		for(int p = 0; p < 9 && potSizes[p] != 0; p++)
		{
			winnerIndex = p;
			HoldemPlayer best = seats[potSeats[p][0]];
			tied[0] = potSeats[p][0];
			int tiedCount = 1;
			for(int k = 1; k < 9 && potSeats[p][k] != -1; k++)
			{
				int s = potSeats[p][k];
				int cmp = compareInts(best.getHandRank(), seats[s].getHandRank());
				if(cmp == 0)
				{
					cmp = compareHands(best.getCommunityRanks(), seats[s].getCommunityRanks(), best.getHandRank());
				}
				if(cmp < 0)
				{
					best = seats[s];
					tied[0] = s;
					tiedCount = 1;
				}
				else if(cmp == 0)
				{
					tied[tiedCount] = s;
					tiedCount++;
				}
			}
			pot = potSizes[p];
			winnerCount = tiedCount;
			winnerSeats = new int[winnerCount];
			// allCommitted turns false when some in-hand seat with isActive false has not folded;
			// awards 20 and 21 need it true.
			boolean allCommitted = true;
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s) && !seats[s].isActive() && !seats[s].hasFlagC())
				{
					allCommitted = false;
				}
			}
			for(int k = 0; k < winnerCount; k++)
			{
				winnerSeats[k] = tied[k];
				HoldemPlayer winner = seats[winnerSeats[k]];
				if(allCommitted && winner.isActive())
				{
					if(winner.isBusted())
					{
						GameState.award(20, 1);
					}
					else
					{
						GameState.getInstance();
						if(GameState.variant == 1 && getPot() - winner.getBetAmount() <= winner.getBetAmount())
						{
							GameState.award(21, 1);
						}
					}
				}
				// A split pot's odd chips go to the first winner, so no chip leaves the table.
				winner.addChips(potSizes[p] / winnerCount + (k == 0 ? potSizes[p] % winnerCount : 0));
			}
			if(tiedCount == 1)
			{
				payouts[p][tied[0]] = potSizes[p];
				// Single-winner labels differ for isInactive seats, for a lone pot, and for the
				// main pot against side pots.
				int labelId = seats[tied[0]].isInactive() ? potSizes[1] == 0 ? 3132 : p == 0 ? 3136 : 3140
						: potSizes[1] == 0 ? 3133 : p == 0 ? 3137 : 3141;
				String[] labels = this.actionLabels;
				GameState.getInstance();
				labels[p] = GameState.getLocalizedString(labelId);
			}
			else
			{
				// Split labels differ by whether seat 0 shares the pot and whether it is the main
				// pot.
				boolean humanWins = false;
				for(int k = 0; k < tiedCount; k++)
				{
					payouts[p][tied[k]] = potSizes[p] / tiedCount;
					if(tied[k] == 0)
					{
						humanWins = true;
					}
				}
				int labelId = humanWins ? p == 0 ? 3139 : 3143 : p == 0 ? 3138 : 3142;
				String[] labels = this.actionLabels;
				GameState.getInstance();
				labels[p] = GameState.getLocalizedString(labelId);
			}
		}
		// winnerSeats ends as the main-pot winners, which drawing and the animations read.
		int mainWinners = 0;
		for(int s = 0; s < 9; s++)
		{
			if(payouts[0][s] != 0)
			{
				mainWinners++;
			}
		}
		pot = totalPot;
		winnerCount = mainWinners;
		winnerSeats = new int[winnerCount];
		int n = 0;
		for(int s = 0; s < 9; s++)
		{
			if(payouts[0][s] != 0)
			{
				winnerSeats[n] = s;
				n++;
			}
		}
		// The pot is paid: roundReady stops advance, and lastBetTotal keeps the main pot size for
		// drawing.
		roundReady = true;
		pot = 0;
		previousPot = 0;
		lastBetTotal = potSizes[0];
		for(int k = 0; k < winnerCount; k++)
		{
			// addFlagA(16) marks the winners; hasFlagA is tested from here on.
			seats[winnerSeats[k]].addFlagA((byte) 16);
			int idx = seats[winnerSeats[k]].getSeatNumber();
			if(getRound() == 6)
			{
				GameState.seatStats[idx][9]++;
			}
			GameState.seatStats[idx][10]++;
		}
		// Seats still playing show anim 6 if they won, 7 otherwise.
		for(int s = 0; s < 9; s++)
		{
			if(isSeatInHand(s))
			{
				int anim;
				if(seats[s].hasFlagA())
				{
					anim = 6;
				}
				else
				{
					anim = 7;
				}
				if(!seats[s].hasFlagC())
				{
					seats[s].activateSeat(anim);
					if(spectating)
					{
						GameState.getInstance();
						GameState.setPlayerFrame(anim);
					}
				}
			}
		}
		for(int s = 0; s < 9; s++)
		{
			if(isSeatInHand(s))
			{
				// reservedCount holds the stack at hand start, so profit is this hand's net result.
				int profit = seats[s].chips - seats[s].reservedCount;
				if(seats[s].getPlayerType() == 9 && stage > 2)
				{
					if(profit < 0)
					{
						GameState.getInstance();
						GameState.recordBestHandCards(profit, seats[s].getHandRank(), seats[s].getCommunityRanks(), seats[s].getCommunitySuits());
					}
					else if(seats[s].hasFlagA())
					{
						GameState.getInstance();
						GameState.recordBestHand(profit, seats[s].getHandRank(), seats[s].getCommunityRanks(), seats[s].getCommunitySuits());
					}
					GameState.getInstance();
					GameState.recordBestHand(seats[s].getHandRank(), seats[s].getCommunityRanks(), seats[s].getCommunitySuits());
				}
				if(seats[s].getPlayerType() == 9)
				{
					if(seats[s].action == 5 && seats[s].hasFlagA())
					{
						GameState.getInstance();
						GameState.collapse(seats[s].chips);
					}
					else
					{
						GameState.getInstance();
						GameState.advanceAnimations(profit);
					}
				}
				else if(spectating)
				{
					if(seats[s].action == 5 && seats[s].hasFlagA())
					{
						GameState.getInstance();
						GameState.showNeutral(seats[s].chips);
					}
					else
					{
						GameState.getInstance();
						GameState.showChange(profit);
					}
				}
			}
		}
		winnerIndex = 0;
		// The first pot's label is shown first; nextResultMessage steps through the others.
		statusText = this.actionLabels[winnerIndex];
		GameState.getInstance();
		if(GameState.bag.hasFlagA() && getRound() == 6)
		{
			GameState.getInstance();
			if(GameState.bag.getHandRank() >= 1)
			{
				GameState.getInstance();
				GameState.award(GameState.bag.getHandRank() + 39 - 1, 1);
			}
		}
		triggerHints();
	}

	/**
	 * Joins the winners' names with commas.
	 */
	public String getWinnerNames()
	{
		String s;
		if(winnerCount == 1)
		{
			s = seats[winnerSeats[0]].getName();
		}
		else
		{
			String names = "";
			for(int i = 0; i < winnerCount - 1; i++)
			{
				names = names + seats[winnerSeats[i]].getName() + ", ";
			}
			s = names + seats[winnerSeats[winnerCount - 1]].getName();
		}
		return s;
	}

	/**
	 * At stage 6 the hand category name and its ranks; earlier, one of two texts by whether more
	 * than two players remain.
	 */
	public String getHandSummary()
	{
		return getRound() == 6
				? GameUtils.getString(10 - getWinningRank() + 194) + " (" + describeHand(getSeat(winnerSeats[0]).getHandRank(), getSeat(winnerSeats[0]).getCommunityRanks()) + ")"
				: activeCount > 2 ? GameUtils.getString(3145) : GameUtils.getString(3144);
	}

	/**
	 * " n" for pot n, empty when winnerIndex is 1 with a single winner.
	 */
	public String getPotLabelSuffix()
	{
		String s = " " + winnerIndex;
		return winnerIndex == 1 && winnerCount == 1 ? "" : s;
	}

	public final void postBlinds()
	{
		// currentSeat is pointed at each blind before addToPot, because addToPot lifts currentBet
		// to seats[currentSeat]'s commitment. A blind that empties a stack makes that seat all-in
		// (action 5) and no longer live.
		currentSeat = smallBlindSeat;
		addToPot(seats[smallBlindSeat].commitChips(smallBlind), true);
		if(seats[smallBlindSeat].getChips() <= 0)
		{
			liveCount--;
			seats[smallBlindSeat].setAction((byte) 5);
		}
		currentSeat = bigBlindSeat;
		addToPot(seats[bigBlindSeat].commitChips(bigBlind), true);
		if(seats[bigBlindSeat].getChips() <= 0)
		{
			liveCount--;
			seats[bigBlindSeat].setAction((byte) 5);
		}
		setPotSize(bigBlind);
	}

	/**
	 * Moves the button to the next active seat and reseats the blinds.
	 */
	public final void advanceDealer()
	{
		do
		{
			buttonSeat = (buttonSeat + 1) % seatCount;
		}
		while(!isSeatActive(buttonSeat));
		assignBlinds();
	}

	public final boolean hasNextTurn()
	{
		if(liveCount >= 1)
		{
			int start = this.currentSeat;
			this.currentSeat = (this.currentSeat + 1) % seatCount;
			// Skips seats out of the hand and all-in (busted) seats; stops back at the start seat
			// if none qualify.
			while((!isSeatActive(this.currentSeat) || seats[this.currentSeat].isBusted()) && this.currentSeat != start)
			{
				this.currentSeat = (this.currentSeat + 1) % seatCount;
			}
			// With two or more live players the street goes on while some are still due or the
			// next seat owes chips; with one live player only an owed call keeps it going, e.g.
			// currentBet 200 against 100 committed.
			if(liveCount > 1)
			{
				if(pendingActions > 0)
				{
					return true;
				}
				if(seats[this.currentSeat].getRoundCommitted() < currentBet)
				{
					return true;
				}
			}
			else if(seats[this.currentSeat].getRoundCommitted() < currentBet)
			{
				return true;
			}
		}
		return false;
	}

	public final int pickRandomSeat()
	{
		// Starts at a random seat and walks to an active one other than seat 0, giving up after 11
		// steps.
		int seat = (GameUtils.randomRange(0, seatCount) + 1) % seatCount;
		int tries = 0;
		while((!isSeatActive(seat) || seat == 0) && tries <= 10)
		{
			seat++;
			seat %= seatCount;
			tries++;
		}
		return seat;
	}

	/**
	 * hasNextTurn starts one past currentSeat, so the walk begins at the seat after the button.
	 */
	public final boolean findFirstToAct()
	{
		currentSeat = buttonSeat;
		return hasNextTurn();
	}

	public final void prepareDecision()
	{
		// Fills the three action slots, 6 marking an empty one. endTurn treats 0 and 1 as
		// raises, 2 as a call, 4 as leaving the hand and 5 as all-in.
		int toCall = currentBet - seats[currentSeat].getRoundCommitted();
		HoldemPlayer player = seats[currentSeat];
		boolean allInOpen = false;
		boolean raiseOpen = false;
		boolean opponentHasChips = false;
		// opponentHasChips: another active seat has chips and this player can cover the call.
		// raiseOpen and allInOpen: some active opponent has committed more, or the same and still
		// has chips.
		for(int s = 0; s < seatCount; s++)
		{
			if(seats[s] != null && seats[s] != player && isSeatActive(s))
			{
				if(seats[s].getChips() > 0 && player.getChips() >= toCall)
				{
					opponentHasChips = true;
				}
				if(seats[s].getRoundCommitted() >= player.getRoundCommitted() && (seats[s].getRoundCommitted() != player.getRoundCommitted() || seats[s].getChips() > 0))
				{
					allInOpen = true;
					raiseOpen = true;
				}
			}
		}
		player.setLastBet(toCall);
		player.setBet(toCall);
		// Owing chips: a stack covering the call but not call plus minRaise gets all-in (5) in the
		// first slot instead of a raise, e.g. toCall 100, minRaise 200, 250 chips. A stack at or
		// below the call gets no first option, and its bet is set to all its chips.
		if(toCall > 0)
		{
			if(player.getChips() > toCall)
			{
				int first = opponentHasChips ? 0 : 6;
				int second = raiseOpen ? 2 : 6;
				int third = allInOpen ? 4 : 6;
				player.setStageState(player.getChips() <= toCall + getMinRaise() ? opponentHasChips ? (byte) 5 : (byte) 6 : (byte) first, (byte) second, (byte) third);
				player.setAction((byte) 2);
			}
			else
			{
				player.setStageState((byte) 6, raiseOpen ? (byte) 2 : (byte) 6, allInOpen ? (byte) 4 : (byte) 6);
				player.setAction((byte) 2);
				player.setBet(seats[currentSeat].getChips());
			}
		}
		else
		{
			// Nothing owed: the big blind preflop (stage 2) gets 0 in its first slot, others 1;
			// the second slot is 3.
			if(currentSeat == bigBlindSeat && stage == 2)
			{
				int first = opponentHasChips ? 0 : 6;
				int second = raiseOpen ? 3 : 6;
				int third = allInOpen ? 4 : 6;
				System.out.println("2222222222 set check action");
				player.setStageState((byte) first, (byte) second, (byte) third);
			}
			else
			{
				int first = opponentHasChips ? 1 : 6;
				int second = raiseOpen ? 3 : 6;
				int third = allInOpen ? 4 : 6;
				System.out.println("111111111111 set check action");
				player.setStageState((byte) first, (byte) second, (byte) third);
			}
			System.out.println("set action check");
			player.setAction((byte) 3);
			// Seat 0's bet starts at minRaise, capped at its chips.
			if(currentSeat == 0)
			{
				player.setBet(minRaise);
				if(minRaise > player.getChips())
				{
					player.setBet(player.getChips());
				}
			}
		}
	}

	public void endTurn()
	{
		// applyAction commits the chosen amount before any check here; addToPot runs last, so the
		// comparisons use the currentBet from before this action.
		HoldemPlayer player = getCurrentPlayer();
		player.applyAction();
		if(player.getRoundCommitted() > currentBet)
		{
			lastRaiserSeat = currentSeat;
		}
		byte action = player.getAction();
		switch(action)
		{
			case 0:
			case 1:
				raiseCount++;
				callCount = 0;
				if(player.getBetAmount() > getPot())
				{
					raisedSeats[currentSeat] = true;
				}
				// A raise larger than the last becomes the new minimum: currentBet 200 and 700
				// committed make minRaise 500.
				if(player.getRoundCommitted() - currentBet > minRaise)
				{
					setPotSize(player.getRoundCommitted() - currentBet);
				}
				setTimeoutTicks(timeoutTicks + player.getBetAmount());
				break;
			case 2:
				callCount++;
				setTimeoutTicks(timeoutTicks + player.getBetAmount());
				break;
			case 4:
				inHandCount--;
				liveCount--;
				break;
			// All-in: a stake reaching the current bet counts as a raise (action 0), a shorter one
			// as a call (2).
			case 5:
				liveCount--;
				if(player.getRoundCommitted() >= currentBet)
				{
					raiseCount++;
					callCount = 0;
					if(player.getRoundCommitted() - currentBet > minRaise)
					{
						setPotSize(player.getRoundCommitted() - currentBet);
						action = 0;
					}
					else
					{
						action = 0;
					}
				}
				else
				{
					callCount++;
					action = 2;
				}
				setTimeoutTicks(timeoutTicks + player.getBetAmount());
				break;
			default:
				break;
		}
		// Each action uses up one pending turn.
		pendingActions--;
		// A raise reopens betting: every other seat in hand and not all-in must act again.
		if(action == 1 || action == 0)
		{
			byte st = this.stage;
			for(int s = (currentSeat + 1) % seatCount; s != currentSeat; s++, s %= seatCount)
			{
				if(isSeatActive(s) && !seats[s].isBusted())
				{
					seats[s].hasActed = false;
					seats[s].seatFlags[st] = false;
				}
			}
			player.seatFlags[st] = true;
			player.actionCounts[st]++;
		}
		// Chip displays update for kind 9, and for other kinds in heads-up play or while
		// spectating.
		if(player.getPlayerType() == 9)
		{
			GameState.getInstance();
			GameState.distributeChips(0, player.getBetAmount());
			GameState.getInstance();
			GameState.advanceAnimations(-player.getBetAmount());
		}
		if(player.getPlayerType() != 9 && (roundType == 2 || spectating))
		{
			GameState.getInstance();
			GameState.distributeChips(8, player.getBetAmount());
			GameState.getInstance();
			GameState.showChange(-player.getBetAmount());
		}
		addToPot(player.getBetAmount(), false);
	}

	public final void collectBets()
	{
		// Closes a street below stage 6: clears per-street flags and counts, moves stage on by
		// one, refills pendingActions with liveCount and resets minRaise to the big blind.
		if(stage < 6)
		{
			for(int i = 0; i < 9; i++)
			{
				raisedSeats[i] = false;
			}
			preflopChecked = false;
			lockedFlag = false;
			strongFlag = false;
			weakFlag = false;
			if(stage >= 2)
			{
				previousPot = pot;
			}
			raiseCount = 0;
			callCount = 0;
			stage++;
			roundPhaseFlag = 0;
			pendingActions = liveCount;
			lastBetKind = 0;
			setPotSize(getBigBlind());
			setTimeoutTicks(pot);
			// Between the flop and river, once at most one seat in the hand has chips while two or
			// more remain, no betting is left and the hands are shown.
			if(!showdown)
			{
				int inHand = 0;
				int withChips = 0;
				for(int s = 0; s < getSeatCount(); s++)
				{
					if(isSeatActive(s))
					{
						if(seats[s].getChips() > 0)
						{
							withChips++;
						}
						inHand++;
					}
				}
				if(withChips <= 1 && inHand > 1 && stage > 2 && stage < 6)
				{
					showdown = true;
				}
			}
		}
		// return the uncalled part of a lone top bet
		if(stage > 2 && stage <= 6 && liveCount <= 1)
		{
			int topSeat = 0;
			int topCount = 0;
			for(int s = 0; s < seatCount; s++)
			{
				if(isSeatActive(s) && seats[s].getRoundCommitted() == getHighBet())
				{
					topCount++;
					topSeat = s;
				}
			}
			if(topCount == 1)
			{
				int second = 0;
				for(int s = 0; s < seatCount; s++)
				{
					if(seats[s] != null && seats[s].getRoundCommitted() < getHighBet() && second < seats[s].getRoundCommitted())
					{
						second = seats[s].getRoundCommitted();
					}
				}
				// Top 500 with the next highest at 200: 300 returns to the top seat and leaves pot
				// and currentBet.
				int excess = getHighBet() - second;
				seats[topSeat].roundCommitted -= excess;
				seats[topSeat].addChips(excess);
				seats[topSeat].setChips(seats[topSeat].getChips());
				pot -= excess;
				currentBet -= excess;
				previousPot = pot;
			}
		}
		for(int s = 0; s < seatCount; s++)
		{
			if(isSeatInHand(s))
			{
				seats[s].actionCount = 0;
				seats[s].hasActed = false;
				seats[s].setLastBet(0);
				seats[s].setBet(0);
				// Folded seats drop their wager at once; from the flop on every in-hand seat's
				// wager is reset each street.
				if(seats[s].getAction() == 4)
				{
					seats[s].resetTotalWagered();
				}
				if(seats[s].isInactive())
				{
					seats[s].isAggressor = false;
					seats[s].isSlowPlaying = false;
				}
				if(stage > 2)
				{
					seats[s].resetTotalWagered();
					if(seats[s].getPlayerType() == 9)
					{
						GameState.getInstance();
						GameState.distributeChips(0, 0);
					}
					if(seats[s].getPlayerType() != 9 && (roundType == 2 || spectating))
					{
						GameState.getInstance();
						GameState.distributeChips(8, 0);
					}
				}
			}
		}
	}

	public boolean advance()
	{
		boolean busy;
		// Does the work of the current stage and returns false only once the hand has been paid
		// (roundReady).
		if(roundReady)
		{
			busy = false;
		}
		else
		{
			switch(stage)
			{
				case 0:
				{
					// Shuffles the deck resetRound refilled. After the first hand the button moves
					// on, unless GameState.keepDealer asks to keep it, in which case only the
					// blinds are reassigned.
					shuffleDeck();
					if(handsPlayed > 0)
					{
						if(!GameState.keepDealer)
						{
							advanceDealer();
						}
						else
						{
							assignBlinds();
							GameState.keepDealer = false;
						}
					}
					if(cooldownLow > 0)
					{
						cooldownLow--;
					}
					if(cooldownHigh > 0)
					{
						cooldownHigh--;
					}
					runStage((byte) 0);
					triggerHints();
					// Blinds go in after the hole cards; postBlinds leaves currentSeat on the big
					// blind so hasNextTurn moves to the first player to act.
					postBlinds();
					hasNextTurn();
					// Moves to stage 1; finishDeal moves on to 2 when the deal animation ends.
					collectBets();
					startDealAnim();
					break;
				}
				case 1:
				{
					GameState.getInstance();
					GameState.dealPhase = 1;
					break;
				}
				case 2:
					// The hole cards are already out at this stage; only the flag is set.
					if(roundPhaseFlag == 0)
					{
						roundPhaseFlag = 1;
					}
					break;
				case 3:
					// Flop, turn and river: deal once per street (roundPhaseFlag), rebuild the
					// outs table and let every seat rate its cards.
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 1);
						analyzeCards(board, stage);
						// Every seat in the hand rates its cards on the new street (updatePlayers).
						GameState.updatePlayers();
						roundPhaseFlag = 1;
					}
					break;
				case 4:
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 2);
						triggerHints();
						analyzeCards(board, stage);
						GameState.updatePlayers();
						roundPhaseFlag = 1;
					}
					break;
				case 5:
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 3);
						triggerHints();
						analyzeCards(board, stage);
						GameState.updatePlayers();
						roundPhaseFlag = 1;
					}
					break;
				case 6:
					// With two or more players live and no raiser, the first active seat before
					// the button becomes lastRaiserSeat.
					if(liveCount > 1 && lastRaiserSeat < 0)
					{
						lastRaiserSeat = buttonSeat;
						do
						{
							lastRaiserSeat = (lastRaiserSeat + seatCount - 1) % seatCount;
						}
						while(!isSeatActive(lastRaiserSeat));
					}
					triggerHints();
					break;
				default:
					break;
			}
			busy = true;
		}
		return busy;
	}

	public void startDealAnim()
	{
		// The deal starts at the first in-hand seat from the button; in-hand views wait on anim
		// 72.
		promptStage = 0;
		lastBet = buttonSeat;
		while(!isSeatInHand(lastBet))
		{
			lastBet = (lastBet + 1) % getSeatCount();
		}
		firstDealSeat = lastBet;
		dealStep = 0;
		dealTicks = 0;
		if(!spectating)
		{
			GameState.progressBar.setAnim(lastBet + 0, 1);
			// -1 makes updateDeal begin at firstDealSeat.
			lastBet = -1;
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s))
				{
					seats[s].view.setAnim(72, -1);
				}
			}
		}
	}

	public void finishDeal()
	{
		// At stage 1, collectBets opens preflop betting as stage 2; views then go to their resting
		// anim s + 36, or s + 54 for variant 1.
		if(stage == 1)
		{
			GameState.getInstance();
			GameState.preflopDealt = true;
			collectBets();
		}
		if(!spectating)
		{
			GameState.progressBar.setAnim(9, -1);
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s))
				{
					GameState.getInstance();
					if(GameState.variant == 1)
					{
						seats[s].view.setAnim(s + 54, -1);
					}
					else
					{
						seats[s].view.setAnim(s + 36, -1);
					}
				}
			}
		}
	}

	void updateChipAnimation()
	{
		animDone = true;
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seatAnimPos[seat] != -1)
			{
				animDone = false;
				// Same halving as updatePotAnimation, towards the pot pile at (ScreenSizes.halfScreenWidth, 90) drawn
				// by drawChipStack; -1 on arrival.
				int dx = ((seatAnimPos[seat] & ~0xffff) >> 16) - ScreenSizes.halfScreenWidth >> 1;
				int dy = (seatAnimPos[seat] & 0xffff) - 90 >> 1;
				if(dx == 0 && dy == 0)
				{
					seatAnimPos[seat] = -1;
				}
				else
				{
					seatAnimPos[seat] = (((seatAnimPos[seat] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatAnimPos[seat] & 0xffff) - dy & 0xffff;
				}
			}
		}
	}

	boolean isChipAnimationDone()
	{
		return spectating ? true : animDone;
	}

	/**
	 * Starts every seat with a wager at its bet point, for updateChipAnimation to move into the
	 * pot.
	 */
	void prepareChipAnimation()
	{
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seats[seat] != null && seats[seat].getTotalWagered() > 0)
			{
				storeSeatPos(seat);
			}
		}
	}

	/**
	 * Starts each winner's chips at the pot pile (ScreenSizes.halfScreenWidth, 90) for
	 * updatePotAnimation to move out.
	 */
	void startNextHand()
	{
		for(int i = 0; i < winnerSeats.length; i++)
		{
			int seat = winnerSeats[i];
			seatAnimPos[seat] = (ScreenSizes.halfScreenWidth & 0xffff) << 16 | 0x5a;
		}
	}

	/**
	 * True if any seat in the hand is all-in (action 5).
	 */
	boolean hasAllIn()
	{
		boolean found = false;
		for(int seat = 0; seat < 9; seat++)
		{
			if(isSeatInHand(seat) && seats[seat].action == 5)
			{
				found = true;
			}
		}
		return found;
	}

	boolean updateTaunt()
	{
		tauntTicks++;
		// Only on the 8th tick: randomRange(0, 100) is tested against 40 in mode 1, 5 in mode 2, else
		// 75.
		if(tauntTicks == 8 && getCurrentPlayer().isAggressor)
		{
			GameState.getInstance();
			int mode = GameState.modes[2];
			int chance = mode == 1 ? 40 : mode == 2 ? 5 : 75;
			if(GameUtils.randomRange(0, 100) <= chance)
			{
				getCurrentPlayer().activateSeat(8);
			}
		}
		// Reports whether the current player's anim is at frameBase + 8.
		return getCurrentPlayer().getFrameIndex() - getCurrentPlayer().frameBase == 8;
	}

	public final Card[] getBoard()
	{
		return board;
	}

	public final int getSmallBlind()
	{
		return smallBlind;
	}

	public final int getBigBlind()
	{
		return bigBlind;
	}

	/**
	 * Swaps each position with a random one of all 52.
	 */
	public final void shuffleDeck()
	{
		for(int i = 0; i < 52; i++)
		{
			int j = GameUtils.randomRange(0, 52);
			Card tmp = tableCache[i];
			tableCache[i] = tableCache[j];
			tableCache[j] = tmp;
		}
	}

	/**
	 * null once all 52 cards are out.
	 */
	public final Card nextCard()
	{
		return deckCursor >= 0 && deckCursor < 52 ? tableCache[deckCursor++] : null;
	}

	public final void resetPool()
	{
		for(int i = 0; i < 5; i++)
		{
			starUnseen[i] = true;
		}
		unseenCount = 5;
	}

	/**
	 * Fresh deck and cleared betting state for a new hand; lastRaiserSeat -1 and winnerSeats null
	 * mean none yet.
	 */
	public final void resetRound()
	{
		resetDeck();
		pendingActions = 0;
		maxSeatPot = 0;
		stage = 0;
		roundPhaseFlag = 0;
		currentBet = 0;
		pot = 0;
		previousPot = 0;
		lastBetKind = 0;
		minRaise = 0;
		timeoutTicks = 0;
		raiseCount = 0;
		callCount = 0;
		currentSeat = 0;
		lastRaiserSeat = -1;
		roundReady = false;
		winnerCount = 0;
		winnerSeats = null;
	}

	/**
	 * Stores each in-hand stack as reservedAmount (0 for other seated players), the value
	 * sortResults ranks by.
	 */
	public final void saveChipCounts()
	{
		for(int i = 0; i < seatCount; i++)
		{
			if(isSeatInHand(i))
			{
				seats[i].reservedAmount = seats[i].getChips();
			}
			else if(seats[i] != null)
			{
				seats[i].reservedAmount = 0;
			}
		}
	}

	/**
	 * Recounts for a new hand: seats with chips are reset and counted, empty stacks get state flag
	 * 8, and all three counts start equal.
	 */
	public final void resumeSaved()
	{
		inHandCount = 0;
		pendingActions = 0;
		preflopChecked = false;
		for(int i = 0; i < seatCount; i++)
		{
			raisedSeats[i] = false;
			if(isSeatInHand(i))
			{
				if(seats[i].getChips() > 0)
				{
					seats[i].reset();
					// reservedCount keeps the starting stack for the profit figure in settlePot
					// and the half-stack hint.
					seats[i].reservedCount = seats[i].getChips();
					inHandCount++;
				}
				else
				{
					seats[i].setStateFlags((byte) 8);
				}
			}
		}
		activeCount = liveCount = inHandCount;
	}

	/**
	 * Counts in-hand seats with chips into all three counters.
	 */
	public final void startGame()
	{
		inHandCount = 0;
		pendingActions = 0;
		for(int i = 0; i < seatCount; i++)
		{
			if(isSeatInHand(i) && seats[i].getChips() > 0)
			{
				inHandCount++;
			}
		}
		activeCount = liveCount = inHandCount;
	}

	/**
	 * Index rank * 4 + suit holds that card until the shuffle.
	 */
	public final void resetDeck()
	{
		deckCursor = 0;
		for(byte rank = 0; rank < 13; rank++)
		{
			for(byte suit = 0; suit < 4; suit++)
			{
				tableCache[rank * 4 + suit] = new Card(rank, suit);
			}
		}
		for(int i = 0; i < 5; i++)
		{
			board[i] = null;
		}
	}

	/**
	 * Every seat starts idle (-1).
	 */
	void initSeatAnim()
	{
		seatAnimPos = new int[getSeatCount()];
		resetBets();
	}

	void resetBets()
	{
		for(int i = 0; i < getSeatCount(); i++)
		{
			seatAnimPos[i] = -1;
		}
		animDone = false;
	}

	public void endHand()
	{
		if(isFinished())
		{
			handsPlayed++;
			// Only finished rounds count. In table type 0 blinds rise every handsPerLevel hands, e.g.
			// after hands 7, 14, 21 at difficulty 1; blindSchedule needs a pair for every level
			// reached.
			if(tableType == 0 && handsPlayed % handsPerLevel == 0)
			{
				blindLevel++;
				smallBlind = blindSchedule[blindLevel * 2 + 0];
				bigBlind = blindSchedule[blindLevel * 2 + 1];
				GameState.blindsRaised = true;
				GameState.blindsTimer = 0;
			}
			showdown = false;
		}
		// resetRound comes before resumeSaved, which recounts the players for the next hand.
		resetRound();
		resumeSaved();
		// botLeft records that a portrait kind left, so the remaining portrait players reload
		// their sprites.
		boolean botLeft = false;
		for(int s = 0; s < 9; s++)
		{
			if(seats[s] != null)
			{
				if(seats[s].getPlayerType() == 9)
				{
					GameState.getInstance();
					GameState.collapse(seats[s].getChips());
					GameState.getInstance();
					GameState.distributeChips(0, 0);
				}
				if(seats[s].getPlayerType() != 9 && (roundType == 2 || spectating))
				{
					GameState.getInstance();
					GameState.distributeChips(8, 0);
				}
				// Busted computer players leave here; in table type 1 their portrait bit is released for
				// reuse.
				if(seats[s].isInactive() && seats[s].hasFlagB())
				{
					if(seats[s].getPlayerType() >= 5 && seats[s].getPlayerType() <= 8)
					{
						botLeft = true;
					}
					if(tableType == 1)
					{
						// free the portrait slot of the leaving player
						if(seats[s].getPlayerType() == 5)
						{
							int row = seats[s].frameOffset;
							int bit = seats[s].frameIndex;
							int[] used = this.seatStackA;
							used[row] = ~(1 << bit) & used[row];
						}
						if(seats[s].getPlayerType() == 7)
						{
							int row = seats[s].frameOffset;
							int bit = seats[s].frameIndex;
							int[] used = this.seatStackB;
							used[row] = ~(1 << bit) & used[row];
						}
					}
					// The view is released before the seat is emptied.
					seats[s].releaseView();
					seats[s] = null;
				}
			}
		}
		if(botLeft)
		{
			for(int s = 0; s < 9; s++)
			{
				if(isSeatInHand(s) && seats[s].getPlayerType() >= 5 && seats[s].getPlayerType() <= 8)
				{
					seats[s].ensureSprite();
				}
			}
		}
		statusText = "";
	}

	public boolean isTournamentOver()
	{
		boolean over;
		// Only tournaments not watched as a spectator can end here. With two or fewer players
		// left, an opponent with isActive false ends it if its kind is outside 5 to 8; that kind
		// goes to GameState.dealtCards[0] with coins 0, the entry startHand's heads-up branch
		// reads.
		if(tableType != 0)
		{
			over = false;
		}
		else if(spectating)
		{
			over = false;
		}
		else
		{
			if(getPlayerCount() <= 2)
			{
				HoldemPlayer opponent = null;
				for(int s = 0; s < 9; s++)
				{
					if(isSeatInHand(s) && !seats[s].isActive())
					{
						opponent = seats[s];
						break;
					}
				}
				if(opponent != null && (opponent.getPlayerType() < 5 || opponent.getPlayerType() > 8))
				{
					GameState.getInstance();
					GameState.dealtCards[0] = opponent.getPlayerType();
					GameState.getInstance();
					GameState.coins = 0;
					return true;
				}
				return false;
			}
			over = false;
		}
		return over;
	}

	public final void addToPot(int amount, boolean blind)
	{
		pot += amount;
		// The first non-blind chips of a stage fix lastBetKind: 1 for exactly one big blind, 2
		// otherwise; collectBets resets it.
		if(amount != 0 && lastBetKind == 0 && !blind)
		{
			if(amount == getBigBlind())
			{
				lastBetKind = 1;
			}
			else
			{
				lastBetKind = 2;
			}
		}
		// currentBet follows the seat at currentSeat, so callers point currentSeat at the payer
		// first.
		if(currentBet < seats[currentSeat].getRoundCommitted())
		{
			currentBet = seats[currentSeat].getRoundCommitted();
		}
	}

	// pocket pair that misses the board while the board is paired
	public boolean hasPocketPairWithBoardPair(HoldemPlayer h)
	{
		if(h.holeCards[0].getRank() == h.holeCards[1].getRank())
		{
			int size = getRound() - 3 + 3;
			byte rank = h.holeCards[0].getRank();
			for(int i = 0; i < size; i++)
			{
				if(board[i].getRank() == rank)
				{
					return false;
				}
			}
			// same counts only later cards, so a board pair reads 2 on its first card.
			for(int i = 0; i < size; i++)
			{
				int same = 1;
				for(int j = i + 1; j < size; j++)
				{
					if(board[j].getRank() == board[i].getRank())
					{
						same++;
					}
				}
				if(same == 2)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	void updateSpeaker()
	{
		// Counts down by the frame time; in game phases 3 to 10 a new speaker is picked when the
		// current one is no longer on its talk frame (1) or is the player to act, then the timer
		// restarts at 4000 to 5999.
		int timer = this.speakTimer;
		GameState.getInstance();
		this.speakTimer = timer - GameUtils.frameTime;
		if(this.speakTimer <= 0)
		{
			GameState.getInstance();
			if(GameState.gamePhase >= 3)
			{
				GameState.getInstance();
				if(GameState.gamePhase <= 10)
				{
					if(speakingPlayer == null || !speakingPlayer.needsRedraw() || speakingPlayer.getFrameIndex() - speakingPlayer.frameBase != 1 || getCurrentPlayer() == speakingPlayer)
					{
						pickSpeaker();
					}
					this.speakTimer = GameUtils.randomRange(4000, 6000);
				}
			}
		}
	}

	/**
	 * Runs only the shared hint checks (id 7).
	 */
	public void triggerHints()
	{
		decideAction(7);
	}

	public void checkDrawHints()
	{
		// Preflop hints first: 15 on fixed blinds, 17 for variant 1, 16 for a large enough stack.
		// Then hints 8, 9 and 10 in that order, each only after the previous one is done, when
		// seat 0 holds a draw without a pair or a pocket pair under a paired board; on the turn
		// hasTwoPairWithHole also counts.
		HoldemPlayer h = seats[0];
		preflopChecked = true;
		if(getRound() == 2)
		{
			if(!isTaskDone(15))
			{
				GameState.getInstance();
				if(GameState.player.tableType == 1 && canDoAction(15))
				{
					GameState.getInstance();
					GameState.nextAction = GameState.player.pickRandomSeat();
					return;
				}
			}
			GameState.getInstance();
			if(GameState.variant == 1 && !isTaskDone(17) && canDoAction(17))
			{
				GameState.getInstance();
				GameState.nextAction = GameState.player.pickRandomSeat();
				return;
			}
			if(!isTaskDone(16) && h.getStackTier() >= 2 && canDoAction(16))
			{
				GameState.getInstance();
				GameState.nextAction = GameState.player.pickRandomSeat();
				return;
			}
		}
		if(!isTaskDone(8) || !isTaskDone(9) || !isTaskDone(10))
		{
			if(getRound() >= 3 && isSeatActive(0) && (hasCompleteDraw(h) && hasNoPair(h) || hasPocketPairWithBoardPair(h)))
			{
				if(!isTaskDone(8))
				{
					if(canDoAction(8))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
				}
				else if(!isTaskDone(9))
				{
					if(canDoAction(9))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
						return;
					}
				}
				else if(canDoAction(10))
				{
					return;
				}
			}
			if(getRound() == 4 && isSeatActive(0) && (hasCompleteDraw(h) && hasNoPair(h) || hasTwoPairWithHole(h) || hasPocketPairWithBoardPair(h)))
			{
				if(!isTaskDone(8))
				{
					if(canDoAction(8))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
					}
				}
				else if(!isTaskDone(9))
				{
					if(canDoAction(9))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
					}
				}
				else
				{
					canDoAction(10);
				}
			}
		}
	}

	public void checkPreflopHints()
	{
		HoldemPlayer h = seats[0];
		if(getRound() == 2)
		{
			int preflop = h.getHandCategory();
			// Hint 3 needs idle time over 2000, hint mode 1 and a starting-hand category of 0.
			if(!isTaskDone(3) && GameState.idleTime > 2000)
			{
				GameState.getInstance();
				if(GameState.hintMode == 1 && (preflop == 21 || preflop == 0) && preflop == 0)
				{
					if(tryAction(3, 0))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
					}
					else if(tryAction(3, 1))
					{
						GameState.getInstance();
						GameState.nextAction = GameState.player.pickRandomSeat();
					}
				}
			}
		}
	}

	public final int getMinRaise()
	{
		return minRaise;
	}

	public final int getTimeoutTick()
	{
		return timeoutTicks;
	}

	public final int getHighBet()
	{
		return currentBet;
	}

	public final int getPlayerCount()
	{
		return activeCount;
	}

	public final int getSeatCount()
	{
		return seatCount;
	}

	public final int countPlayersToAct()
	{
		return liveCount;
	}

	public final int getPlayersInPot()
	{
		return inHandCount;
	}

	public final int getCurrentSeat()
	{
		return currentSeat;
	}

	public final HoldemPlayer getCurrentPlayer()
	{
		return seats[currentSeat];
	}

	public final int getWinnerCount()
	{
		return winnerCount;
	}

	/**
	 * 0 before any winners are set.
	 */
	public final byte getWinningRank()
	{
		return winnerSeats == null ? (byte) 0 : seats[winnerSeats[0]].getHandRank();
	}

	public final boolean isFinished()
	{
		return roundReady;
	}

	public final byte getRound()
	{
		return stage;
	}

	public final int getPot()
	{
		return pot;
	}

	public final int getPreviousPot()
	{
		return previousPot;
	}

	/**
	 * Returns lastBetKind.
	 */
	public final int getBetCount()
	{
		return lastBetKind;
	}

	/**
	 * Returns raiseCount.
	 */
	public final int getPassCount()
	{
		return raiseCount;
	}

	/**
	 * Returns callCount.
	 */
	public final int getLimperCount()
	{
		return callCount;
	}

	/**
	 * null with one live player or with no raiser yet.
	 */
	public final HoldemPlayer getLastRaiser()
	{
		return liveCount != 1 && lastRaiserSeat >= 0 ? seats[lastRaiserSeat] : null;
	}

	/**
	 * Returns levelIndex, the table location.
	 */
	public byte getDifficulty()
	{
		return levelIndex;
	}

	public byte[] getCardStatus()
	{
		return seatValues;
	}

	public String getResultMessage()
	{
		return statusText;
	}

	/**
	 * Steps to the next pot's label; entries past the last pot are null.
	 */
	public void nextResultMessage()
	{
		winnerIndex++;
		statusText = actionLabels[winnerIndex];
	}

	/**
	 * True if any seated player needsRedraw.
	 */
	public boolean isAnyoneAnimating()
	{
		boolean found;
		for(int i = 0; i < getSeatCount(); i++)
		{
			if(seats[i] != null && seats[i].needsRedraw())
			{
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	/**
	 * Orders seats by reservedAmount, reversing GameUtils.sortOrder's result; empty seats count as
	 * 0.
	 */
	public void sortResults()
	{
		rankOrder = new int[9];
		int[] reversed = new int[9];
		for(int i = 0; i < 9; i++)
		{
			if(seats[i] != null)
			{
				rankOrder[i] = seats[i].reservedAmount;
			}
		}
		GameState.getInstance();
		rankOrder = GameUtils.sortOrder(rankOrder);
		for(int i = 0; i < 9; i++)
		{
			reversed[i] = rankOrder[8 - i];
		}
		rankOrder = reversed;
	}

	public void assignBlinds()
	{
		// With more than two players the small blind is the first active seat after the button;
		// heads-up or spectating, the walk takes one more active seat, which with two players
		// lands back on the button. Active seats 0 and 4 with the button on 0: small blind 0, big
		// blind 4.
		if(!spectating && activeCount != 2)
		{
			smallBlindSeat = buttonSeat;
		}
		else
		{
			smallBlindSeat = buttonSeat;
			do
			{
				smallBlindSeat = (smallBlindSeat + 1) % seatCount;
			}
			while(!isSeatActive(smallBlindSeat));
		}
		if(activeCount > 1)
		{
			do
			{
				smallBlindSeat = (smallBlindSeat + 1) % seatCount;
			}
			while(!isSeatActive(smallBlindSeat));
		}
		bigBlindSeat = smallBlindSeat;
		do
		{
			bigBlindSeat = (bigBlindSeat + 1) % seatCount;
		}
		while(!isSeatActive(bigBlindSeat));
	}

	/**
	 * From a random seat, takes the first seat in the hand that is not the one to act, not
	 * isActive, without hasFlagC and not already speaking; the old speaker returns to anim 0 and
	 * the new one plays 1.
	 */
	void pickSpeaker()
	{
		int start;
		int i = start = GameUtils.randomRange(0, seatCount);
		while(i < seatCount + start)
		{
			int s = i % seatCount;
			if(!isSeatInHand(s) || getCurrentSeat() == s || seats[s].isActive() || seats[s].hasFlagC() || seats[s] == this.speakingPlayer)
			{
				i++;
				continue;
			}
			if(this.speakingPlayer != null)
			{
				this.speakingPlayer.activateSeat(0);
				HoldemPlayer previous = this.speakingPlayer;
			}
			this.speakingPlayer = seats[s];
			this.speakingPlayer.activateSeat(1);
			break;
		}
	}

	// no two equal ranks among the board and the hole cards
	public boolean hasNoPair(HoldemPlayer h)
	{
		// Board pairs count too.
		int size = getRound() - 3 + 3;
		Card[] cards = new Card[size + 2];
		for(int i = 0; i < size; i++)
		{
			cards[i] = board[i];
		}
		cards[size] = h.holeCards[0];
		cards[size + 1] = h.holeCards[1];
		for(int i = 0; i < size + 1; i++)
		{
			for(int j = i + 1; j < size + 2; j++)
			{
				if(cards[i].getRank() == cards[j].getRank())
				{
					return false;
				}
			}
		}
		return true;
	}

	public boolean hasTwoPairWithHole(HoldemPlayer h)
	{
		// Uses the flop, the hole cards and the turn: true when the first five make exactly two
		// pairs and no trips, the turn matches the fifth, unpaired rank, and that rank is above at
		// least one pair. Flop ranks 1, 1, 7 with hole 3, 3 and a turn of rank 7 gives true.
		byte[] ranks = new byte[5];
		for(int i = 0; i < 3; i++)
		{
			ranks[i] = board[i].getRank();
		}
		ranks[3] = h.holeCards[0].getRank();
		ranks[4] = h.holeCards[1].getRank();
		byte[] cnt = new byte[13];
		byte[] pairs = new byte[2];
		int pairCount = 0;
		boolean result;
		for(int i = 0; i < 5; i++)
		{
			cnt[ranks[i]]++;
			if(cnt[ranks[i]] == 2)
			{
				pairs[pairCount] = ranks[i];
				pairCount++;
				pairCount = (byte) pairCount;
			}
			if(cnt[ranks[i]] > 2)
			{
				result = false;
				return result;
			}
		}
		if(pairCount != 2)
		{
			result = false;
		}
		else
		{
			int single;
			for(single = 0; cnt[single] != 1; single++)
			{
			}
			result = board[3].getRank() != single ? false : single > pairs[0] || single > pairs[1];
		}
		return result;
	}

	// hole cards that pair nothing high, make no flush and no straight with the board
	public boolean isWeakHand(HoldemPlayer h)
	{
		// Reads all five board cards, so it fits the river.
		Card[] cards = new Card[7];
		for(int i = 0; i < 5; i++)
		{
			cards[i] = board[i];
		}
		cards[5] = h.holeCards[0];
		cards[6] = h.holeCards[1];
		byte[] rankCounts = new byte[13];
		for(int i = 0; i < 7; i++)
		{
			rankCounts[cards[i].getRank()]++;
		}
		boolean weak;
		// A hole rank in trips or more, or paired above rank 7, is not weak.
		for(int i = 0; i < 2; i++)
		{
			byte rank = h.holeCards[i].getRank();
			if(rankCounts[rank] > 2 || rankCounts[rank] == 2 && rank > 7)
			{
				weak = false;
				return weak;
			}
		}
		byte suit0 = h.holeCards[0].getSuit();
		byte suit1 = h.holeCards[1].getSuit();
		int suit1Count = 0;
		int suit0Count = 0;
		for(int i = 0; i < 7; i++)
		{
			if(cards[i].getSuit() == suit0)
			{
				suit0Count++;
			}
			if(cards[i].getSuit() == suit1)
			{
				suit1Count++;
			}
		}
		// Five cards of a hole card's suit, with both hole cards that suit or that card above rank
		// 4, are not weak either.
		if(suit0Count >= 5 && (suit0 == suit1 || h.holeCards[0].getRank() > 4))
		{
			weak = false;
		}
		else if(suit1Count >= 5 && (suit0 == suit1 || h.holeCards[1].getRank() > 4))
		{
			weak = false;
		}
		else
		{
			// Otherwise the cards are sorted high to low and the runs starting at positions 0 and
			// 1 are checked for five consecutive ranks; equal ranks break a run.
			boolean sorted = false;
			while(!sorted)
			{
				sorted = true;
				for(int i = 0; i < 6; i++)
				{
					if(cards[i].getRank() < cards[i + 1].getRank())
					{
						Card tmp = cards[i];
						cards[i] = cards[i + 1];
						cards[i + 1] = tmp;
						sorted = false;
					}
				}
			}
			boolean straight = false;
			for(int i = 0; i < 2 && !straight; i++)
			{
				boolean run = true;
				for(int j = i; run && j < i + 4; j++)
				{
					if(cards[j].getRank() - cards[j + 1].getRank() != 1)
					{
						run = false;
					}
				}
				if(run)
				{
					straight = true;
				}
			}
			weak = !straight;
		}
		return weak;
	}

	// marks players without chips as eliminated and announces their places
	public void settleHand(boolean silent)
	{
		boolean[] eliminated = new boolean[seatCount];
		maxSeatPot = 0;
		int bustCount = 0;
		boolean anyEliminated = false;
		for(int l = 0; l < seatCount; l++)
		{
			if(isSeatInHand(l))
			{
				if(seats[l].getChips() <= 0)
				{
					// silent only skips the zero-chip seats; maxSeatPot is still taken from the
					// rest.
					if(!silent)
					{
						seats[l].setStateFlags((byte) 8);
						if(seats[l].getPlayerType() >= 5 && seats[l].getPlayerType() <= 8)
						{
							// Kinds 5 and 7 are logged as playerType << 16 | column << 8 | row.
							recordHistory(seats[l].playerType << 16 | seats[l].frameIndex << 8 | seats[l].frameOffset);
						}
						else
						{
							recordHistory(seats[l].getPlayerType());
						}
						bustCount++;
						// Fixed-blind tables announce each bust at once; tournaments gather them
						// for the place messages below.
						if(tableType == 1)
						{
							if(seats[l].getPlayerType() != 9)
							{
								GameState.getInstance();
								GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3438), false);
							}
							else
							{
								GameState.getInstance();
								GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3439), false);
							}
						}
						else
						{
							if(!anyEliminated)
							{
								anyEliminated = true;
							}
							eliminated[l] = true;
						}
						GameState.getInstance();
						if(GameState.bag.hasFlagA() && seats[l].getPlayerType() < 5)
						{
							GameState.award(seats[l].getPlayerType() + 62, 1);
						}
						activeCount--;
					}
				}
				else if(maxSeatPot < seats[l].getChips())
				{
					maxSeatPot = seats[l].getChips();
				}
			}
		}
		GameState.getInstance();
		// Awards go only for exact bust counts of 2, 4 or 6 in one hand, then for the highest
		// milestone from 5 to 1000 that the running total has reached.
		if(GameState.bag.hasFlagA() && bustCount > 0)
		{
			if(bustCount == 6)
			{
				GameState.award(2, 1);
			}
			else if(bustCount == 4)
			{
				GameState.award(1, 1);
			}
			else if(bustCount == 2)
			{
				GameState.award(0, 1);
			}
			GameState.getInstance();
			if(GameState.variant == 1)
			{
				if(GameState.seatStats[0][22] == 0)
				{
					GameState.award(3, 1);
				}
			}
			else if(GameState.seatStats[0][21] == 0)
			{
				GameState.award(3, 1);
			}
			GameState.getInstance();
			int count = GameState.getCounter(61) + bustCount;
			GameState.getInstance();
			GameState.setCounter(61, count);
			GameState.getInstance();
			int total;
			if(GameState.variant == 1)
			{
				GameState.seatStats[0][22] += bustCount;
				total = GameState.seatStats[0][22];
			}
			else
			{
				GameState.seatStats[0][21] += bustCount;
				total = GameState.seatStats[0][21];
			}
			if(total >= 1000)
			{
				GameState.award(11, 1);
			}
			else if(total >= 500)
			{
				GameState.award(10, 1);
			}
			else if(total >= 250)
			{
				GameState.award(9, 1);
			}
			else if(total >= 100)
			{
				GameState.award(8, 1);
			}
			else if(total >= 50)
			{
				GameState.award(7, 1);
			}
			else if(total >= 25)
			{
				GameState.award(6, 1);
			}
			else if(total >= 10)
			{
				GameState.award(5, 1);
			}
			else if(total >= 5)
			{
				GameState.award(4, 1);
			}
		}
		if(tableType != 1 && anyEliminated)
		{
			int place;
			if(stageId > 1)
			{
				// The place is estimated with the same formula as isMatchOver's target while rounds
				// remain.
				place = (getPlayerCount() < 6 ? 6 : getPlayerCount()) * stageId - GameUtils.randomRange(0, stageId);
			}
			else
			{
				place = getPlayerCount();
			}
			// When one player is left, every seat with chips is announced with the first place
			// string.
			if(place == 1)
			{
				for(int l = 0; l < seatCount; l++)
				{
					if(isSeatInHand(l) && seats[l].getChips() > 0)
					{
						if(seats[l].getPlayerType() != 9)
						{
							GameState.getInstance();
							GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3436) + GameUtils.getString(3504), false);
						}
						else
						{
							GameState.getInstance();
							GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3437) + GameUtils.getString(3504), false);
						}
					}
				}
			}
			for(int l = 0; l < seatCount; l++)
			{
				if(eliminated[l])
				{
					if(l == 0)
					{
						GameState.getInstance();
						// roundNumber is one more than the computed place.
						GameState.roundNumber = place + 1;
					}
					if(seats[l].getPlayerType() != 9)
					{
						GameState.getInstance();
						GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3436) + GameUtils.getString(place + 3504), false);
					}
					else
					{
						GameState.getInstance();
						GameState.addMessage(seats[l].getName() + " " + GameUtils.getString(3437) + GameUtils.getString(place + 3504), false);
					}
				}
			}
			GameState.getInstance();
			if(!GameState.bag.hasFlagA() && bustCount != 0)
			{
				GameState.eliminationFlag = 0;
			}
		}
	}

	public final void drawTable(Graphics g)
	{
		// Normal layout: button and pot pile during stages 1 to 6, seats, progress bar and
		// GameState's inventory info; spectating draws the button, pot pile and dealer area
		// instead.
		if(!spectating)
		{
			if(getRound() >= 1 && getRound() <= 6)
			{
				drawFreeSpot(g);
				drawChipStack(g);
			}
			drawSeats(g);
			drawTableBackground(g);
			GameState.getInstance();
			GameState.drawInventoryInfo();
		}
		else
		{
			drawTableBackground(g);
			if(getRound() >= 1 && getRound() <= 6)
			{
				drawFreeSpot(g);
				drawChipStack(g);
			}
			drawDealerArea(g);
		}
		GameState.getInstance();
		// Name plates only outside the listed game phases and menu states; a plate shows in stages
		// 1 and 6 for seats without hasFlagC, or while the seat is cooling.
		if(!spectating && GameState.gamePhase != 19 && GameState.gamePhase != 21 && GameState.gamePhase != 15 && GameState.gamePhase != 14 && GameState.menuState != 1 && GameState.menuState != 3 && GameState.menuState != 5 && GameState.menuState != 2)
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s))
				{
					seats[s].updateCooldown();
					if((getRound() == 1 || getRound() == 6) && !spectating && !seats[s].hasFlagC() || seats[s].isCooling())
					{
						drawNamePlate(g, s, true);
					}
				}
			}
		}
		GameState.getInstance();
		// Hole cards are laid open for active seats at showdown or when GameState.showAllHands is
		// set, except in game phase 12.
		if(GameState.gamePhase != 12 && (showdown || GameState.showAllHands))
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s))
				{
					drawPlayerCards(g, s);
				}
			}
		}
	}

	// Seat -1 draws the whole table, any other seat only that seat's bet label; mode is not read.
	public final void drawTable(Graphics g, int mode, int seat)
	{
		if(seat < 0)
		{
			drawTable(g);
		}
		else
		{
			drawSeatInfo(g, seat);
		}
	}

	public final void drawSeats(Graphics g)
	{
		Sprite chip = GameState.cardSprites[15];
		// Per in-hand seat: a seat with hasFlagC outside anims 45 to 53 and 63 to 71 is drawn at
		// its seat point; otherwise its view updates, its bet chips are drawn and the view is
		// drawn at its coords table 2 point.
		for(int s = 0; s < getSeatCount(); s++)
		{
			if(!isSeatInHand(s))
			{
				continue;
			}
			int x = GameState.coords[0][s * 2 + 0];
			int y = GameState.coords[0][s * 2 + 1];
			if(seats[s].hasFlagC() && (seats[s].view.isFinished()
					|| (seats[s].view.getAnim() < 45 || seats[s].view.getAnim() > 53) && (seats[s].view.getAnim() < 63 || seats[s].view.getAnim() > 71)))
			{
				seats[s].updateView(x, y, GameUtils.frameTime, true);
			}
			else
			{
				int dX = GameState.coords[2][s * 2 + 0];
				int dY = GameState.coords[2][s * 2 + 1];
				if(!showdown || !isSeatActive(s))
				{
					GameState.getInstance();
					if(GameState.gamePhase != 12)
					{
						seats[s].view.update(GameUtils.frameTime);
					}
				}
				chips:
				{
					if(seats[s].getTotalWagered() <= 0)
					{
						GameState.getInstance();
						if(GameState.gamePhase != 4)
						{
							break chips;
						}
					}
					int tX = GameState.coords[6][s * 2 + 0];
					int tY = GameState.coords[6][s * 2 + 1];
					int chipColor = getSeatChipLevel(s);
					GameState.getInstance();
					if(GameState.gamePhase != 4)
					{
						GameState.getInstance();
						if(GameState.gamePhase != 12)
						{
							chip.paintFrame(g, chipColor, tX, tY, 0, 0, 0);
							break chips;
						}
					}
					// In phases 4 and 12 chips follow the animation: a moving sprite at its packed
					// position, a winner's idle chips at the pot pile, arrived chips at the seat's
					// bet point.
					if(seatAnimPos[s] != -983056)
					{
						if(seatAnimPos[s] != -1)
						{
							chip.paintFrame(g, chipColor, (seatAnimPos[s] & ~0xffff) >> 16, 0xffff & seatAnimPos[s], 0);
						}
						else if(seats[s].hasFlagA())
						{
							chip.paintFrame(g, chipColor, ScreenSizes.halfScreenWidth, 90, 0);
						}
					}
					else
					{
						chip.paintFrame(g, chipColor, tX, tY, 0, 0, 0);
					}
				}
				seats[s].updateView(dX, dY, GameUtils.frameTime, false);
			}
			if(!isFinished() && (getRound() >= 2 && getRound() <= 5 || getRound() == 1))
			{
				drawSeatInfo(g, s);
				// Busted seats get a label, nudged per seat position.
				if(seats[s].isBusted())
				{
					if(s == 0 || s == 1 || s == 8)
					{
						y += 10;
					}
					else if(s == 2 || s == 3)
					{
						x -= 15;
					}
					else if(s == 6 || s == 7)
					{
						x += 15;
					}
					else if(s == 4)
					{
						x -= 45;
					}
					else if(s == 5)
					{
						x -= 30;
					}
					if(s == 3 || s == 6)
					{
						y -= 30;
					}
					else if(s == 2 || s == 7)
					{
						y += 5;
					}
					else if(s == 4 || s == 5)
					{
						y -= 50;
					}
					GameState.getInstance();
					if(GameState.variant == 1 && s == 0)
					{
						y -= 30;
					}
					GameState.textSprites[0].drawString(g, GameUtils.getString(3114), x, y, 3);
				}
			}
		}
	}

	/**
	 * Spectating view: one frame placed by whether seat 0 has the button, plus each isInactive
	 * seat's view at the screen centre.
	 */
	public final void drawDealerArea(Graphics g)
	{
		GameState.getInstance();
		if(!GameState.overlayHidden)
		{
			if(buttonSeat == 0)
			{
				GameState.uiSprites[2].paintFrame(g, 18, ScreenSizes.halfScreenWidth + (ScreenSizes.screenWidth >> 2) + 20, ScreenSizes.halfScreenHeight + 100, 0, 0, 0);
			}
			else
			{
				GameState.uiSprites[2].paintFrame(g, 18, ScreenSizes.halfScreenWidth + 60, ScreenSizes.halfScreenHeight + 35, 0, 0, 0);
			}
		}
		for(int s = 0; s < getSeatCount(); s++)
		{
			if(seats[s] != null && seats[s].isInactive())
			{
				GameState.getInstance();
				GameState.updatePlayerSound(ScreenSizes.halfScreenWidth, ScreenSizes.halfScreenHeight, GameUtils.frameTime);
				seats[s].updateView(ScreenSizes.halfScreenWidth, ScreenSizes.halfScreenHeight, GameUtils.frameTime, false);
			}
		}
	}

	/**
	 * Only advances GameState.progressBar; nothing is painted.
	 */
	public final void drawTableBackground(Graphics g)
	{
		if(!spectating)
		{
			GameState.progressBar.update(GameUtils.frameTime);
		}
	}

	/**
	 * Name plates for isInactive seats in the hand.
	 */
	public final void drawOverlay(Graphics g)
	{
		if(!spectating)
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s) && seats[s].isInactive())
				{
					drawNamePlate(g, s, true);
				}
			}
		}
	}

	/**
	 * Five board slots 21 px apart around the screen centre; empty slots draw nothing, and
	 * dealingRemaining switches to palette 1.
	 */
	public final void drawCards(Graphics g)
	{
		int x = ScreenSizes.halfScreenWidth - (board.length >> 1) * 21;
		int dY = spectating ? 172 : 91;
		for(int i = 0; i < board.length; i++)
		{
			drawSmallCard(g, board[i], dealingRemaining ? 1 : 0, x, dY);
			x += 21;
		}
	}
}

package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import java.lang.reflect.Array;

// Hold'em table: seats, deck, betting rounds, hand evaluation and table drawing.
class HoldemTable
{
	public static int[] stageCoords;
	public static byte[] rangeA;
	public static byte[] rangeB;
	public static byte[] rangeC;
	public static byte[] rangeD;
	public static byte[] rangeE;
	public static byte[] configTable;
	public static byte[] strengthTable;
	public static int[] sortedChips;
	public static int[] seatMarkers;
	// recently eliminated opponents, newest last
	public static int[] actionHistory;
	public static int historyCount;
	static byte[][] cachedBytes;
	static int[][] cachedInts;

	// hand evaluator scratch state
	static int straightHigh;
	static int flushSuit;
	static int flushHigh;
	static int bestHigh;
	static int tripRank;
	static int combinedMask;
	static int highestRank;
	static int lowestRank;
	static int[] suitCounts;
	static boolean hasConnectors;
	/**
	 * Bit n set means outCards[n] holds the outs for hand category n (10 down to 4).
	 */
	static int drawMask;
	static int drawSuit;
	/**
	 * -1 for a category with no draw; set by resetEvaluator.
	 */
	static int[] outCounts;
	static Card[][] outCards;

	static Animation tableAnimation;
	static Animation potAnimation;
	static Animation cardAnimation;

	public static int statA = 0;
	public static int statB = 0;
	// bit set of hints already shown
	public static int usedMask = 0;
	public static int cooldownLow = 0;
	public static int cooldownHigh = 0;
	public static boolean hintsShown = false;
	public static boolean hintsReady = false;
	public static boolean pendingFlag = false;
	public static int pendingTimer = -1;
	public static int pendingArg = -1;
	public static int weakCount = 0;
	public static int strongCount = 0;

	public int pendingActions;
	public byte deckCursor;
	public int poolCount;
	public CardPlayer speakingPlayer;
	public int speakTimer;
	// what stage is table on
	public byte stage;
	public byte roundPhaseFlag;
	public int currentBet;
	public int pot;
	public int previousPot;
	public int lastBetKind;
	public int minRaise;
	public int timeoutTicks;
	public String statusText;
	boolean animDone;
	public int raiseCount;
	public int callCount;
	public int currentSeat;
	public int lastRaiserSeat;
	public int maxSeatPot;
	public boolean roundReady;
	public boolean faceDownFlag;
	public int tauntTicks;
	public int winnerCount;
	public int[] winnerSeats;
	public int winnerIndex;
	int promptStage;
	int dealSeat;
	int dealTicks;
	int dealStep;
	int firstDealSeat;
	int idleTicks;
	int lastBetTotal;
	int[] seatAnimPos;
	public byte difficulty;
	public byte variant;
	public byte aiStyle;
	public byte strengthScale;
	public byte maxPlays;
	public byte roundsLeft;
	public byte levelIndex;
	// blind level index
	public byte stageIndex;
	// small blind
	public int tableX;
	// big blind
	public int tableY;
	public boolean flagSeats;
	public boolean compactView;
	public int seatCount;
	public int activeCount;
	public int liveCount;
	public int inHandCount;
	public String[] actionLabels;
	public int handCounter;
	public CardPlayer[] seats;
	public Card[] deck;
	public Card[] communityCards;
	public byte[] seatStates;
	boolean[] raisedSeats;
	boolean strongFlag;
	boolean weakFlag;
	boolean lockedFlag;
	public byte budgetUnits;
	public boolean preflopChecked;
	public boolean[] seatOpen;
	/**
	 * Portrait grids for kinds 9 and 10: 8 rows, each a mask of 6 used columns.
	 */
	public int[] usedRanksA;
	public int[] usedRanksB;
	/**
	 * Kind per seat, -1 when free; seatSuitsA and seatSuitsB hold the portrait column and row.
	 */
	public byte[] seatRanks;
	public byte[] seatSuitsA;
	public byte[] seatSuitsB;
	public int dealerSeat;
	public int smallBlindSeat;
	public int bigBlindSeat;
	public byte handsPerLevel;
	public int refillCountdown;

	public HoldemTable(int[] config)
	{
		difficulty = (byte) config[4];
		variant = (byte) config[7];
		aiStyle = (byte) config[6];
		strengthScale = (byte) config[14];
		maxPlays = (byte) config[15];
		// Capped at 9, the number of pool slots.
		if(maxPlays > 9)
		{
			maxPlays = 9;
		}
		roundsLeft = (byte) config[11];
		// config[0] is 1-based.
		levelIndex = (byte) (config[0] - 1);
		stageIndex = 0;
		if(variant == 1)
		{
			tableX = config[12];
			tableY = config[13];
		}
		else
		{
			tableX = stageCoords[stageIndex * 2 + 0];
			tableY = stageCoords[stageIndex * 2 + 1];
			// 9 budget units per round; seatPlayers turns each unit into 1500 chips.
			budgetUnits = (byte) (roundsLeft * 9);
		}
		flagSeats = false;
		compactView = false;
		seatCount = 9;
		activeCount = 0;
		liveCount = 0;
		inHandCount = 0;
		actionLabels = new String[9];
		handCounter = 0;
		seats = new CardPlayer[seatCount];
		deck = new Card[52];
		communityCards = new Card[5];
		seatStates = new byte[getSeatCount()];
		raisedSeats = new boolean[9];
		strongFlag = false;
		weakFlag = false;
		lockedFlag = false;
		actionHistory = new int[9];
		for(int i = 0; i < 9; i++)
		{
			actionHistory[i] = 0;
			raisedSeats[i] = false;
		}
		preflopChecked = false;
		hintsReady = true;
		historyCount = 0;
		seatOpen = new boolean[9];
		usedRanksA = new int[8];
		for(int i = 0; i < 8; i++)
		{
			usedRanksA[i] = 0;
		}
		usedRanksB = new int[8];
		for(int i = 0; i < 8; i++)
		{
			usedRanksB[i] = 0;
		}
		// seatOpen must exist before resetPool.
		resetPool();
		seatRanks = new byte[9];
		seatSuitsA = new byte[9];
		seatSuitsB = new byte[9];
		for(int i = 0; i < 9; i++)
		{
			seatRanks[i] = -1;
			seatSuitsA[i] = -1;
			seatSuitsB[i] = 0;
		}
		dealerSeat = 0;
		smallBlindSeat = 0;
		bigBlindSeat = 0;
		initSeatAnim();
		// deck and communityCards must be allocated before resetRound.
		resetRound();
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
		pendingFlag = false;
		sortedChips = new int[9];
		seatMarkers = new int[9];
		for(int i = 0; i < seatMarkers.length; i++)
		{
			seatMarkers[i] = -1;
		}
	}

	public static int compareRanks(int a, int b)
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
		// detectStraight builds combinedMask with |=, so this reset must come before every
		// evaluation or the previous hand's ranks leak in.
		clearEvalState();
		// The result is the category: 1 high card, 2 pair, 3 two pair, 4 trips, 5 straight, 6
		// flush, 7 full house, 8 quads, 9 straight flush, 10 straight flush topped by rank 12.
		byte result = 0;
		// Steps run from the strongest test down: 9 flush or straight, 8 quads, 7 full house or
		// trips, 3 two pair, 2 pair, 1 high card. With seven cards or fewer a flush or straight
		// cannot share the cards with quads or a full house, so testing it first still ranks
		// correctly.
		int step = 9;
		// Six passes cover the longest chain 9, 8, 7, 3, 2, 1. A step that finds its hand leaves
		// step unchanged, so the remaining passes run it again; every evaluator must return the
		// same result when repeated.
		for(int pass = 0; pass < 6; pass++)
		{
			switch(step)
			{
				case 1:
				{
					// In these masks bit n is rank n, 0 to 12; rank 12 is the one that closes the
					// five-high straight. The five highest distinct ranks form the hand.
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
				case 9:
					result = evaluateFlushOrStraight(masks, ranks, suits);
					// Results 9 and 10 already filled ranks and suits inside
					// evaluateFlushOrStraight.
					if(result != 9 && result != 10)
					{
						if(result == 6)
						{
							// Flush: the five highest ranks of flushSuit, all in that suit.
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
						if(result == 5)
						{
							bestHigh = straightHigh;
							ranks[0] = straightHigh;
							ranks[1] = straightHigh - 1;
							ranks[2] = straightHigh - 2;
							ranks[3] = straightHigh - 3;
							// straightHigh 3 is the five-high straight, whose fifth card is rank
							// 12.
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
						// Neither flush nor straight: fall through to quads.
						step = 8;
					}
					break;
				default:
					break;
			}
		}
		return result;
	}

	public static int suitOfRank(int[] masks, int rank)
	{
		// A rank held in several suits reports them in the order 2, 3, 1, 0; -1 means no card of
		// that rank.
		return (masks[2] & 1 << rank) != 0 ? 2
				: (masks[3] & 1 << rank) != 0 ? 3 : (masks[1] & 1 << rank) != 0 ? 1 : (masks[0] & 1 << rank) != 0 ? 0 : -1;
	}

	public static int compareHands(int[] first, int[] second, int category)
	{
		// Negative when first loses. Both lists must use evaluateHand's layout, where each
		// category keeps its deciding ranks at fixed indices.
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
					// High card, straight, flush and straight flush compare all five ranks in
					// order.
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
					// Index 0 is the pair (1 repeats it); 2 to 4 are the kickers.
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
					// Index 0 is the high pair, 2 the low pair, 4 the kicker.
					case 3:
						result = compareKickers(first[2], second[2]);
						if(result == 0)
						{
							result = compareKickers(first[4], second[4]);
						}
						break;
					// Index 0 holds the trips, 3 and 4 the kickers.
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
					// Trips at index 0 were compared above; the pair sits at index 3.
					case 7:
						result = compareKickers(first[3], second[3]);
						break;
					// Quads at index 0 were compared above; the kicker sits at index 4.
					case 8:
						result = compareKickers(first[4], second[4]);
						break;
					// Category 10 lands here: two such hands tie once index 0 matches.
					default:
						break;
				}
			}
		}
		return result;
	}

	public static String describeHand(byte category, int[] ranks)
	{
		String s;
		switch(category)
		{
			case 1:
			case 6:
				s = Card.rankLabel(ranks[0]) + "";
				break;
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
				s = "";
				for(int i = 0; i < ranks.length; i++)
				{
					s = s + Card.rankLabel(ranks[i]);
				}
				break;
			case 5:
			case 9:
			case 10:
				// Runs from ranks[0] down to ranks[4], which is rank 12 for the five-high
				// straight.
				s = Card.rankLabel(ranks[0]) + " - " + Card.rankLabel(ranks[4]);
				break;
			// Categories outside 1 to 10 give null.
			default:
				s = null;
				break;
		}
		return s;
	}

	public static final void drawHoleCard(Graphics g, Card card, int mode, int x, int y)
	{
		if(card != null)
		{
			Sprite back = Game.cardSprites[5];
			Sprite rankSprite = Game.cardSprites[1];
			Sprite suitSprite = Game.cardSprites[2];
			// Mode 2 draws only the back; modes 0 and 1 draw the face with the suit palette chosen
			// by mode; any other mode draws nothing.
			if(mode != 0 && mode != 1)
			{
				if(mode == 2)
				{
					back.draw(g, 2, x, y, 0, 0, 0);
				}
			}
			else
			{
				back.draw(g, mode + 0, x, y, 0, 0, 0);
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
				rankSprite.draw(g, card.getRank(), x, y - 9 + 1, 0, 0, 0);
				suitSprite.draw(g, card.getSuit(), x, y + 9, 0, 0, 0);
			}
		}
	}

	// finds the cards that would improve the given board, per hand category
	public static void analyzeCards(Card[] cards, int stage)
	{
		resetEvaluator();
		int[] masks = new int[4];
		// stage - 3 + 3 equals stage, and stage numbers match the board size here: 3 on the flop,
		// 4 on the turn, 5 on the river.
		int count = stage - 3 + 3;
		for(int k = 0; k < count; k++)
		{
			// This routine shifts ranks up one bit: bit 1 is rank 0 and bit 13 is rank 12, leaving
			// bit 0 for a low copy of rank 12 added further down.
			masks[cards[k].getSuit()] |= 1 << cards[k].getRank() + 1;
		}
		int allRanks = masks[0] | masks[1] | masks[2] | masks[3];
		// Bit 0 is skipped so the low copy never lowers lowestRank; both are stored back as ranks,
		// bit - 1.
		for(int bit = 13; bit > 0; bit--)
		{
			if((1 << bit & allRanks) != 0)
			{
				if(highestRank == -1)
				{
					highestRank = bit - 1;
				}
				lowestRank = bit - 1;
			}
		}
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
				// Connectors are two held ranks at most three apart, e.g. bits 8 and 5 (ranks 7
				// and 4).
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
		hasConnectors = connected;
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
			suitCounts[suit] = n;
		}
		// royal flush draw
		for(int suit = 0; suit < 4; suit++)
		{
			// Copying bit 13 into bit 0 lets the same masks form five-high runs; the copy stays in
			// masks for every later draw.
			if((masks[suit] & 0x2000) != 0)
			{
				masks[suit] |= 1;
			}
			boolean found = false;
			int start = -1;
			int length = 0;
			// Bits 9 to 13 are ranks 8 to 12; three of them in one suit flag this draw. A later
			// suit overwrites drawSuit.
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
				drawMask |= 0x400;
				drawSuit = suit;
			}
		}
		if((drawMask & 0x400) != 0)
		{
			int royalMask = 0x3e00 & masks[drawSuit];
			int outs = 0;
			for(int bit = 9; bit < 14; bit++)
			{
				if((masks[drawSuit] & 1 << bit) == 0)
				{
					// Each category slot holds two cards; rank 13 with suit 4 marks an unused
					// card, and suit 4 alone means any suit. Three held cards leave at most two
					// missing, so two slots are enough.
					outCards[10][outs].setRank((byte) (bit - 1));
					outCards[10][outs].setSuit((byte) drawSuit);
					outs++;
				}
			}
			outCounts[10] = outs;
			for(; outs < 2; outs++)
			{
				outCards[10][outs].setRank((byte) 13);
				outCards[10][outs].setSuit((byte) 4);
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
			// Bit 13 is left out here; the run that ends on it is the draw checked above.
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
				drawMask |= 0x200;
				drawSuit = suit;
			}
		}
		if((drawMask & 0x200) != 0)
		{
			// Every five-rank window with at most two gaps overwrites the outs, so the highest
			// such window wins, up to bits 8 to 12. Window 0 includes the low copy, so a gap at
			// bit 0 is reported as rank 12.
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
							outCards[9][outs].setRank((byte) (bit == 0 ? 12 : bit - 1));
							outCards[9][outs].setSuit((byte) drawSuit);
							outs++;
						}
					}
					outCounts[9] = outs;
					for(; outs < 2; outs++)
					{
						outCards[9][outs].setRank((byte) 13);
						outCards[9][outs].setSuit((byte) 4);
					}
				}
			}
		}
		int pairedRank = -1;
		// Any paired rank opens both the quads and full house searches; pairedRank ends as the
		// highest one.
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
			drawMask |= 0x100;
			drawMask |= 0x80;
		}
		// four of a kind draw
		if((drawMask & 0x100) != 0)
		{
			// Ranks with at most two suits missing, i.e. pairs and trips; the highest one ends in
			// the slot, its missing suits being the outs.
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
							outCards[8][outs].setRank((byte) (bit - 1));
							outCards[8][outs].setSuit((byte) suit);
							outs++;
						}
					}
					outCounts[8] = outs;
					for(; outs < 2; outs++)
					{
						outCards[8][outs].setRank((byte) 13);
						outCards[8][outs].setSuit((byte) 4);
					}
				}
			}
		}
		// full house draw
		if((drawMask & 0x80) != 0)
		{
			// With a pair on top, its rank is the first out and the next lower single the second;
			// a lower second pair stops the search. With trips on top the scan restarts from the
			// top, skipping the trips, and the first lower single (one out) or first absent rank
			// (two outs) completes the house.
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
								outCards[7][outs].setRank((byte) (bit - 1));
								outCards[7][outs].setSuit((byte) 4);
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
								outCards[7][outs].setRank((byte) (bit - 1));
								outCards[7][outs].setSuit((byte) 4);
								outs++;
								break;
							}
							for(; outs < 2; outs++)
							{
								outCards[7][outs].setRank((byte) (bit - 1));
								outCards[7][outs].setSuit((byte) 4);
							}
							break;
						}
						if(present == 2)
						{
							if(pairRank == -1)
							{
								outCards[7][outs].setRank((byte) (bit - 1));
								outCards[7][outs].setSuit((byte) 4);
								outs++;
							}
							else
							{
								if(pairRank != bit)
								{
									break;
								}
								outCards[7][outs].setRank((byte) (bit - 1));
								outCards[7][outs].setSuit((byte) 4);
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
				outCards[7][outs].setRank((byte) 13);
				outCards[7][outs].setSuit((byte) 4);
			}
		}
		// flush draw
		int suitIndex = 0;
		int suitCardCount;
		// Only the first suit with three or more cards counts; bit 0 is not counted, so the low
		// copy adds nothing.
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
				drawMask |= 0x40;
				drawSuit = suitIndex;
				break;
			}
			suitIndex++;
		}
		if((drawMask & 0x40) != 0)
		{
			// The out is the highest rank of drawSuit not yet held; once five held ranks are
			// passed the flush is made and no out is given.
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
					outCards[6][0].setRank((byte) (bit - 1));
					outCards[6][0].setSuit((byte) drawSuit);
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
			// With exactly three suited cards two more are needed, so the count is one higher and
			// the second slot keeps drawSuit with the unused rank 13.
			outCounts[6] = suitCardCount == 3 ? outs + 1 : outs;
			for(; outs < 2; outs++)
			{
				outCards[6][outs].setRank((byte) 13);
				outCards[6][outs].setSuit(suitCardCount == 3 ? (byte) drawSuit : (byte) 4);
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
		int start = -1;
		int length = 0;
		// Any three ranks inside a five-rank span, in any suits, low copy included.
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
			drawMask |= 0x20;
		}
		if((drawMask & 0x20) != 0)
		{
			int all = masks[0] | masks[1] | masks[2] | masks[3];
			// Windows are tried from bits 9 to 13 downwards; the first with at most two gaps gives
			// the outs, in any suit.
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
						outCards[5][outs].setRank((byte) (bit == 0 ? 12 : bit - 1));
						outCards[5][outs].setSuit((byte) 4);
						outs++;
					}
				}
				break;
			}
			outCounts[5] = outs;
			for(; outs < 2; outs++)
			{
				outCards[5][outs].setRank((byte) 13);
				outCards[5][outs].setSuit((byte) 4);
			}
		}
		// three of a kind draw
		drawMask |= 0x10;
		if((drawMask & 0x10) != 0)
		{
			// The highest rank held in one to three suits: a single gives two outs, a pair one,
			// trips none.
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
							outCards[4][outs].setRank((byte) (bit - 1));
							outCards[4][outs].setSuit((byte) 4);
							outs++;
						}
					}
				}
				break;
			}
			outCounts[4] = outs;
			for(; outs < 2; outs++)
			{
				outCards[4][outs].setRank((byte) 13);
				outCards[4][outs].setSuit((byte) 4);
			}
		}
		// order each pair of outs: higher rank first, then higher suit
		for(int k = 0; k < 11; k++)
		{
			int category = 10 - k;
			if((drawMask & 1 << category) != 0)
			{
				Card first = outCards[category][0];
				Card second = outCards[category][1];
				// Unused cards (rank 13, suit 4) count as -1 so they sort last.
				byte firstRank = first.getRank() == 13 ? -1 : first.getRank();
				byte secondRank = second.getRank() == 13 ? -1 : second.getRank();
				if(firstRank != secondRank)
				{
					Card high = firstRank > secondRank ? first : second;
					if(firstRank > secondRank)
					{
						first = second;
					}
					outCards[category][0] = high;
					outCards[category][1] = first;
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
						outCards[category][0] = high;
						outCards[category][1] = first;
					}
				}
			}
		}
	}

	public static byte evaluateFlushOrStraight(int[] masks, int[] ranks, int[] suits)
	{
		// detectStraight must run first: it fills combinedMask and straightHigh used below.
		boolean straight = detectStraight(masks);
		boolean flush = hasFlush(masks);
		if(straight && flush)
		{
			int suited = combinedMask & masks[flushSuit];
			// Starts at the best straight of any suit and walks down, since the suited run can be
			// lower: suited ranks 3 to 7 plus an off-suit 8 give straightHigh 8 but a suited top
			// of 7.
			for(int high = straightHigh; high >= 3; high--)
			{
				// Five set bits ending at high, e.g. high 8 tests ranks 4 to 8.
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
			if(suited == 4111)
			{
				bestHigh = 3;
				for(int k = 0; k < 4; k++)
				{
					ranks[k] = bestHigh - k;
					suits[k] = suitOfRank(masks, ranks[k]);
				}
				ranks[4] = 12;
				suits[4] = suitOfRank(masks, ranks[4]);
				return 9;
			}
		}
		return flush ? (byte) 6 : straight ? (byte) 5 : (byte) 0;
	}

	public static final void drawSmallCard(Graphics g, Card card, int mode, int x, int y)
	{
		if(card != null && (mode == 0 || mode == 1))
		{
			// Frame order matches resetDeck's rank * 4 + suit: rank 12, suit 3 is frame 51. Mode
			// also selects the palette.
			int frame = card.getRank() * 4 + card.getSuit();
			Game.smallCardSprites[1].setPalette(mode - 0);
			Game.smallCardSprites[1].draw(g, frame, x, y - 20, 0, 0, 0);
		}
	}

	public static boolean hasFlush(int[] masks)
	{
		// Records the first suit with five or more ranks and its highest rank; only suits with a
		// positive mask are scanned.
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
						for(int high = 13; high > 5; high--)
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

	public static int highestBit(int mask)
	{
		int bit;
		// Only bits 0 to 12 count, and an empty mask gives -1; 0x0410 gives 10.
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
		// A rank set in all four suit masks.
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
			// The kicker is the highest other rank in any suit.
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
		// Windows run from bits 8 to 12 downwards; the first full one sets straightHigh to its
		// start + 4, e.g. start 8 gives 12.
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
		// Returns 7 with a pair beside the trips, 4 with two kickers otherwise, 0 without trips;
		// quads were already ruled out.
		if(hasTrips(masks))
		{
			ranks[0] = tripRank;
			ranks[1] = tripRank;
			ranks[2] = tripRank;
			// Trips hold three suits; the missing suit decides which three are listed.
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
			// Ranks in two suits other than the trips; a second trips rank counts too and becomes
			// the pair.
			int pairs = (masks[1] & masks[2] | masks[1] & masks[3] | masks[1] & masks[0] | masks[2] & masks[3] | masks[2] & masks[0] | masks[3] & masks[0])
					& ~(1 << tripRank);
			if(pairs != 0)
			{
				int pairRank = highestBit(pairs);
				ranks[3] = pairRank;
				ranks[4] = pairRank;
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
		int pairs = masks[1] & masks[2] | masks[1] & masks[3] | masks[1] & masks[0] | masks[2] & masks[3] | masks[2] & masks[0] | masks[3] & masks[0];
		int high = highestBit(pairs);
		if(high != -1)
		{
			int rest = pairs & ~(1 << high);
			if(rest != 0)
			{
				int low = highestBit(rest);
				// With three pairs the kicker is the best remaining rank, which can be the third
				// pair: pairs 10, 7, 4 and a single 2 give kicker 4.
				int kicker = highestBit((masks[1] | masks[2] | masks[3] | masks[0]) & ~(1 << high) & ~(1 << low));
				ranks[0] = high;
				ranks[1] = high;
				ranks[2] = low;
				ranks[3] = low;
				ranks[4] = kicker;
				// The pair's two suits are found by ruling out the two suits that lack the rank.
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
		// Must run before analyzeCards writes outs; every call replaces all 22 out cards with new
		// Card objects.
		if(outCounts == null)
		{
			outCounts = new int[11];
		}
		for(int i = 0; i < 11; i++)
		{
			outCounts[i] = -1;
		}
		if(outCards == null)
		{
			int[] dims = {11, 2};
			outCards = (Card[][]) Array.newInstance(Card.class, dims);
		}
		for(int i = 0; i < 11; i++)
		{
			for(int j = 0; j < 2; j++)
			{
				outCards[i][j] = new Card();
			}
		}
		if(suitCounts == null)
		{
			suitCounts = new int[4];
		}
		for(int i = 0; i < 4; i++)
		{
			suitCounts[i] = 0;
		}
		drawMask = 0;
		drawSuit = -1;
		highestRank = -1;
		lowestRank = -1;
		hasConnectors = false;
	}

	public static void clearEvalState()
	{
		straightHigh = 0;
		flushSuit = 0;
		flushHigh = 0;
		bestHigh = 0;
		tripRank = 0;
		combinedMask = 0;
	}

	public static byte evaluatePair(int[] masks, int[] ranks, int[] suits)
	{
		// Reached only after two pair failed, so at most one rank is paired.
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
		if(!compactView)
		{
			int x = Game.coords[3][dealerSeat * 2 + 0];
			int y = Game.coords[3][dealerSeat * 2 + 1];
			Game.uiSprites[2].draw(g, 17, x, y, 0, 0, 0);
		}
	}

	public final void drawChipStack(Graphics g)
	{
		Game.refresh();
		if(!Game.isBusy())
		{
			int amount;
			// After showdown previousPot is zeroed, so the main pot kept in lastBetTotal is shown
			// instead.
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
				// 1200 with a 100 big blind is 12, frame 2. tableY must not be zero.
				int units = amount / getTableY();
				int level = units <= 5 ? 1 : units <= 25 ? 2 : 3;
				Game.cardSprites[15].draw(g, level, Text.textLeftX, 90, 0, 0, 0);
			}
		}
	}

	public final void drawHand(Graphics g)
	{
		if(getPhase() != 6)
		{
			drawBoardCards(g);
		}
		else
		{
			// Five cards 42 px apart, centred: the first sits 84 px left of helpX.
			int x = HelpLayout.helpX - (communityCards.length >> 1) * 42;
			int dY;
			if(compactView)
			{
				dY = 260;
			}
			else
			{
				dY = 150;
			}
			for(int i = 0; i < communityCards.length; i++)
			{
				// Board cards the first winner uses get mode 0 and rise 4 px; the rest get mode 1,
				// 4 px lower.
				if(seats[winnerSeats[0]].usesCard(communityCards[i]))
				{
					drawSmallCard(g, communityCards[i], 0, x, dY - 4);
				}
				else
				{
					drawSmallCard(g, communityCards[i], 1, x, dY + 4);
				}
				x += 42;
			}
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s))
				{
					Card[] hand = seats[s].getHand();
					int tY;
					int tX;
					if(!compactView)
					{
						Game.refresh();
						if(Game.modes[8] == 1)
						{
							tX = Game.coords[5][s * 2 + 0] - ((hand.length - 1) * 33 >> 1);
							tY = Game.coords[5][s * 2 + 1];
						}
						else
						{
							tX = Game.coords[4][s * 2 + 0] - ((hand.length - 1) * 33 >> 1);
							tY = Game.coords[4][s * 2 + 1];
						}
					}
					else
					{
						tX = seats[s].isAutoMode() ? ResultLayout.resultAutoX : ResultLayout.resultWideX;
						tY = seats[s].isAutoMode() ? 190 : ResultLayout.resultHalfY;
					}
					for(int j = 0; j < hand.length; j++)
					{
						int l;
						int k;
						if(seats[s].isRevealed() && seats[s].usesCard(hand[j]))
						{
							l = 4;
							k = 0;
						}
						else
						{
							l = 0;
							k = 1;
						}
						if(!compactView)
						{
							drawHoleCard(g, hand[j], k, tX, tY - l);
							tX += 33;
						}
						else
						{
							drawSmallCard(g, hand[j], k, tX, tY - l);
							tX += 21;
						}
					}
				}
			}
		}
	}

	public final void dealCards(int index, int count)
	{
		// Each board card is also added to every seat still in hand, so a player's card list holds
		// hole and board cards. nextCard gives null past the 52nd card.
		for(int dealt = 0; dealt < count; dealt++)
		{
			communityCards[index] = nextCard();
			for(int k = 0; k < seatCount; k++)
			{
				if(isSeatInHand(k))
				{
					seats[k].addCard(communityCards[index]);
				}
			}
			index++;
		}
	}

	public final boolean isMiddleRank(int rank, int seat)
	{
		return seat >= 3 && seat < 6;
	}

	public final int findSeat(int count, int rank)
	{
		// Returns the first empty seat among 3 to 5 after at least count empty seats were passed,
		// else the last empty one among 3 to 5, or -1.
		int k = -1;
		int j = 0;
		for(int i = 0; i < 9; i++)
		{
			if(seatRanks[i] == -1)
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
		// h is the number of free seats; pick names one of them by position.
		int h = 9 - getActiveCount();
		// k counts seated auto players of kinds other than 9 and 10; poolLimit caps how many of
		// those may sit.
		int k = 0;
		for(int l = 0; l < 9; l++)
		{
			if(isSeatActive(l) && seats[l].isAutoMode() && (seats[l].getKind() < 9 || seats[l].getKind() > 10))
			{
				k++;
			}
		}
		int poolLimit;
		int added;
		if(aiStyle == 2)
		{
			poolLimit = 1;
			added = 0;
		}
		else if(aiStyle == 0)
		{
			Game.refresh();
			if(Game.playerCount == 6)
			{
				poolLimit = Random2.range(0, 2);
				added = 0;
			}
			else
			{
				poolLimit = Random2.range(0, 2);
				added = 0;
			}
		}
		else
		{
			poolLimit = maxPlays;
			added = 0;
		}
		while(added < count)
		{
			int pick = Random2.range(0, h);
			int free = 0;
			int l = 0;
			while(true)
			{
				if(l >= 9)
				{
					l = free;
					break;
				}
				if(!isSeatActive(l) && !isSeatAllIn(l))
				{
					if(free == pick)
					{
						break;
					}
					free++;
				}
				l++;
			}
			boolean fromPool = variant == 1 ? k < maxPlays && poolCount > 0 && k < poolLimit : poolCount > 0 && k < poolLimit;
			if(fromPool)
			{
				int poolSeat = findPoolSeat(Random2.range(0, poolCount));
				if(poolSeat != -1 && isMiddleRank(poolSeat, l))
				{
					seatRanks[l] = (byte) poolSeat;
					removeFromPool(poolSeat);
					k++;
				}
				else
				{
					seatRanks[l] = (byte) pickCardForSeat(l);
				}
			}
			else
			{
				seatRanks[l] = (byte) pickCardForSeat(l);
			}
			byte bt = seatSuitsA[l];
			byte ix = seatSuitsB[l];
			byte jt = seatRanks[l];
			String lN = labelFor(bt, ix, jt);
			CardPlayer p = new CardPlayer(lN, jt, (byte) 0, this, l);
			if(jt >= 9 && jt <= 10)
			{
				p.bmpIndexA = bt;
				p.bmpIndexB = ix;
			}
			else
			{
				p.bmpIndexA = -1;
				p.bmpIndexB = 0;
			}
			if(variant == 1)
			{
				int bigBlinds;
				if(aiStyle == 1)
				{
					Game.refresh();
					int[][] table = Game.rangeTable;
					Game.refresh();
					int max = table[Game.modes[9]][5] / tableY;
					Game.refresh();
					int[][] table2 = Game.rangeTable;
					Game.refresh();
					bigBlinds = Random2.range(table2[Game.modes[9]][4] / tableY, max);
				}
				else
				{
					bigBlinds = Random2.range(20, 101);
				}
				// Stacks are whole big blinds: 37 with a 200 big blind gives 7400.
				p.setMaxCards(bigBlinds * tableY);
			}
			else
			{
				// budgetUnits is 9 per round from the constructor. Example: 27 units over 18
				// players is 2250, a stack drawn between 750 and 6750, then rounded down to the
				// big blind. totalPlayers must not be zero.
				int budget = budgetUnits * 1500 / totalPlayers;
				int conti = Random2.range(budget / 3, budget * 3);
				p.setMaxCards(conti - conti % tableY);
			}
			if(jt >= 9 && jt <= 10)
			{
				byte[] rates = configTable;
				// Rows are 7 bytes and wrap after 16. A row whose byte 3 is zero is never taken,
				// so at least one row needs a nonzero byte 3 or this loop never ends.
				int row = Random2.range(0, 16);
				int offset = 0;
				byte styleIndex = 0;
				byte rankIndex = 0;
				boolean found = false;
				while(!found)
				{
					offset = row * 7;
					int roll = Random2.range(0, rates[offset + 3] + 1);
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
				// rangeE value.
				int[] rtSeat = new int[6];
				fillSeatValues(rtSeat, 0, offset, rankIndex, styleIndex);
				p.rangeAValue = rtSeat[0];
				p.rangeBValue = rtSeat[1];
				p.rangeCValue = rtSeat[2];
				p.rangeDValue = rtSeat[3];
				p.rangeEValue = rtSeat[5];
				p.configValue = rtSeat[4];
			}
			else
			{
				applyRateTable(p, jt);
			}
			placeAt(p, l);
			added++;
			h--;
		}
		// spread the remaining bankroll over the frozen seats
		if(variant == 0 && roundsLeft == 1)
		{
			int target = budgetUnits * 1500;
			int total = 0;
			for(int m = 0; m < 9; m++)
			{
				if(isSeatActive(m))
				{
					total += seats[m].getMaxCards();
				}
			}
			// mean is the chip gap to budgetUnits * 1500; each flag-32 seat gets an even share
			// rounded to the big blind, and the seat where the rest drops below a share also takes
			// the rest. count must not be zero.
			int mean = target - total;
			int share = Math.abs(mean) / count;
			share = (share - share % tableY) * (mean < 0 ? -1 : 1);
			for(int m = 0; m < 9; m++)
			{
				if(isSeatActive(m) && seats[m].hasFlag32())
				{
					seats[m].addMaxCards(share);
					mean -= share;
					if(Math.abs(mean) < Math.abs(share))
					{
						seats[m].addMaxCards(mean);
					}
				}
			}
			int tt = 0;
			for(int m = 0; m < 9; m++)
			{
				if(isSeatActive(m))
				{
					tt += seats[m].getMaxCards();
				}
			}
		}
	}

	public final boolean isOnBoard(int rank, int suit)
	{
		// Only the cards dealt so far are checked: as many as the stage number.
		int count = getPhase() - 3 + 3;
		boolean found;
		for(int i = 0; i < count; i++)
		{
			if(communityCards[i].getRank() == rank && communityCards[i].getSuit() == suit)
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
		// Game.timer is below 45000. Ids below 19 wait for cooldownLow, the rest for cooldownHigh.
		// The bit is not set here; isTaskDone only reads it.
		if((usedMask & 1 << id) == 0 && !Game.paused && !Game.gameOver && Game.inGame && Game.timer >= 45000L)
		{
			if(id < 19 && cooldownLow == 0)
			{
				pendingArg = arg;
				Game.pendingId = id;
				pendingTimer = 60;
				Game.pendingMode = 1;
				Game.pendingText = getActionText(id);
				pendingFlag = true;
				ok = true;
			}
			else if(id >= 19 && cooldownHigh == 0)
			{
				pendingArg = arg;
				Game.pendingId = id;
				pendingTimer = 60;
				Game.pendingMode = 0;
				Game.pendingText = getActionText(id);
				pendingFlag = true;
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

	public final int projectPot(CardPlayer p)
	{
		int t = getPot();
		int max = 0;
		for(int i = 0; i < seats.length; i++)
		{
			if(isSeatActive(i) && seats[i].isAutoMode())
			{
				int total = seats[i].getTotalMoved();
				if(max < total)
				{
					max = total;
				}
			}
		}
		// Example: pot 300, top auto-player move 100, p moved 40 gives 300 + (100 - 40 + 100) =
		// 460. A p above the top leaves the pot unchanged.
		return p.getTotalMoved() <= max ? t + (max - p.getTotalMoved() + max) : t;
	}

	public final String labelFor(byte bt, byte ix, byte jt)
	{
		// Kinds 9 and 10 index a grid of 6 columns by row ix and column bt: kind 9, row 2, column
		// 4 gives string 3211 + 16 = 3227.
		return jt == 9 ? Game.str(ix * 6 + bt + 3211) : jt == 10 ? Game.str(ix * 6 + bt + 3271) : Game.str(jt + 3200);
	}

	public final void applyRateTable(CardPlayer p, int kind)
	{
		// strengthTable has 6 bytes per kind; bytes 1 and 4 scale by strengthScale percent, so 40
		// at 150 becomes 60.
		int offset = kind * 6;
		int line = strengthTable[offset + 4] * strengthScale / 100;
		int scaled = strengthTable[offset + 1] * strengthScale / 100;
		p.rangeAValue = strengthTable[offset + 0];
		p.rangeBValue = scaled;
		p.rangeCValue = strengthTable[offset + 2];
		p.rangeDValue = strengthTable[offset + 3];
		p.rangeEValue = strengthTable[offset + 5];
		p.configValue = line;
	}

	public final void setupTable(CardPlayer human, int[] values, int chips)
	{
		// The human always takes seat 0 first, so the loop below passes over it.
		placeAt(human, 0);
		statA = 0;
		statB = 0;
		weakCount = 0;
		strongCount = 0;
		if(variant == 1)
		{
			human.setMaxCards(chips);
		}
		if(aiStyle != 2)
		{
			// With nine seats step is 1; seats 1 to 8 each advance placed, so seat n reads values
			// from (n - 1) * 6, seat 3 from 12.
			int step = getSeatCount() / 9;
			int placed = 0;
			int seat = 0;
			while(placed < 8)
			{
				if(!isSeatOccupied(seat))
				{
					byte bt = seatSuitsA[seat];
					byte ix = seatSuitsB[seat];
					byte jt = seatRanks[seat];
					if(jt == -1)
					{
						placed++;
						seat += step;
						continue;
					}
					String name = labelFor(bt, ix, jt);
					CardPlayer p = new CardPlayer(name, jt, (byte) 0, this, seat);
					if(jt >= 9 && jt <= 10)
					{
						p.bmpIndexA = bt;
						p.bmpIndexB = ix;
					}
					else
					{
						p.bmpIndexA = -1;
						p.bmpIndexB = 0;
					}
					if(variant == 1)
					{
						int bigBlinds;
						if(aiStyle == 1)
						{
							Game.refresh();
							int[][] table = Game.rangeTable;
							Game.refresh();
							int max = table[Game.modes[9]][5] / tableY;
							Game.refresh();
							int[][] table2 = Game.rangeTable;
							Game.refresh();
							bigBlinds = Random2.range(table2[Game.modes[9]][4] / tableY, max);
						}
						else
						{
							bigBlinds = Random2.range(20, 151);
						}
						p.setMaxCards(bigBlinds * tableY);
					}
					if(jt >= 9 && jt <= 10)
					{
						int offset = placed * 6;
						p.rangeAValue = values[offset + 0];
						p.rangeBValue = values[offset + 1];
						p.rangeCValue = values[offset + 2];
						p.rangeDValue = values[offset + 3];
						p.rangeEValue = values[offset + 5];
						p.configValue = values[offset + 4];
					}
					else
					{
						applyRateTable(p, jt);
					}
					placeAt(p, seat);
					placed++;
				}
				seat += step;
			}
		}
		else
		{
			Game.refresh();
			int[] kinds = Game.opponentKinds;
			Game.refresh();
			byte kind = (byte) kinds[Game.opponentIndex];
			String name = Game.str(kind + 3200);
			CardPlayer p = new CardPlayer(name, kind, (byte) 0, this, 1);
			applyRateTable(p, kind);
			placeAt(p, 1);
		}
		dealerSeat = 0;
		// Walks past skip occupied seats from seat 0; skip is below inHandCount and every placed
		// seat counted there, so dealerSeat stays in range.
		int skip = Random2.range(0, inHandCount);
		while(skip > 0)
		{
			dealerSeat++;
			if(seats[dealerSeat] != null)
			{
				skip--;
			}
		}
		statusText = "";
		Game.refresh();
		Game.resetHud();
		Game.refresh();
		Game.updateChipDisplay(human.getMaxCards());
	}

	public final void shuffleSeats(int[] out)
	{
		// Fills 8 entries of 6 ints, so out needs 48. Groups 1, 2, ... each use the first row
		// whose byte 6 names the group and take between bytes 2 and 3 random unused entries; the
		// rows must reach 8 entries or the outer loop never ends.
		int idx = 0;
		boolean[] used = new boolean[8];
		for(int i = 0; i < 8; i++)
		{
			used[i] = false;
		}
		byte[] btL = configTable;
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
				int amount = Random2.range(btL[offset + 2], btL[offset + 3] + 1);
				byte rankIndex = btL[offset + 0];
				byte styleIndex = btL[offset + 1];
				int placed = 0;
				for(; placed < amount && idx < 8; idx++)
				{
					int pick = Random2.range(0, remaining);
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
		byte[] btL = configTable;
		byte[] tableA = rangeA;
		byte[] tableB = rangeB;
		byte[] tableC = rangeC;
		byte[] tableD = rangeD;
		byte[] tableE = rangeE;
		// Range tables hold min/max byte pairs: A and C by rank index, B and D by style index, E
		// by rank * 4 + style. Slot 4 comes from config bytes 4 and 5, with 1 added to the top.
		int base = seat * 6;
		out[base + 0] = Random2.range(tableA[rnkIdx * 2 + 0], tableA[rnkIdx * 2 + 1]);
		out[base + 1] = Random2.range(tableB[stlIdx * 2 + 0], tableB[stlIdx * 2 + 1]);
		out[base + 2] = Random2.range(tableC[rnkIdx * 2 + 0], tableC[rnkIdx * 2 + 1]);
		out[base + 3] = Random2.range(tableD[stlIdx * 2 + 0], tableD[stlIdx * 2 + 1]);
		int combined = rnkIdx * 4 + stlIdx;
		out[base + 4] = Random2.range(btL[confIdx + 4], btL[confIdx + 5] + 1);
		out[base + 5] = Random2.range(tableE[combined * 2 + 0], tableE[combined * 2 + 1]);
	}

	public final int countSeatsBefore(CardPlayer p)
	{
		// Counts active seats from the small blind up to p; p must sit at this table or the loop
		// never ends.
		int seat = this.smallBlindSeat;
		int count = 0;
		for(; seats[seat] != p; seat++, seat %= seatCount)
		{
			if(isSeatActive(seat))
			{
				count++;
			}
		}
		return count;
	}

	public final void drawNamePlate(Graphics g, int seat, boolean visible)
	{
		if(!seats[seat].isAllIn() && seats[seat].getMaxCards() > 0)
		{
			Game.refresh();
			if(!Game.hidden)
			{
				Sprite font = Game.fonts[0];
				int x = Game.coords[1][seat * 2 + 0];
				int y = Game.coords[1][seat * 2 + 1];
				int chips = seats[seat].getMaxCards();
				// hide the winnings until the chips reached the winner
				if(seats[seat].isRevealed() && idleTicks < 750)
				{
					chips -= lastBetTotal / winnerSeats.length;
				}
				// A negative figure after the subtraction is shown as 0.
				int shown = chips < 0 ? 0 : chips;
				Game.uiSprites[2].draw(g, 12, x, y, 0, 0, 20);
				String name = seats[seat].getName();
				int width = Game.uiSprites[2].getFrameWidth(12);
				int height = Game.uiSprites[2].getFrameHeight(12);
				font.drawText(g, name, x + (width >> 1), (height >> 1) + y - 3, 33);
				font.setPalette(2);
				Game.refresh();
				font.drawText(g, Game.formatAmount(shown), x + (width >> 1), (height >> 1) + y + 5, 17);
				font.setPalette(0);
			}
		}
	}

	public final boolean placeAt(CardPlayer p, int s)
	{
		boolean placed;
		// The counters rise only when the seat was not active, so replacing an active player keeps
		// them.
		if(s >= 0 && s < seatCount)
		{
			if(!isSeatActive(s))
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
		// Call only for an open slot: poolCount drops on every call.
		seatOpen[i] = false;
		poolCount--;
	}

	public final int findPoolSeat(int index)
	{
		// Index counts open slots only: with slots 0 and 2 taken, index 1 gives slot 3.
		int i = 0;
		int n = 0;
		for(; i < 9; i++)
		{
			if(seatOpen[i])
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

	public final void loadAiPool(int players)
	{
		// Seat 0 takes kind 11, the kind whose stack and bets this class sends to
		// Game.updateChipDisplay and Game.addProfit.
		seatRanks[0] = 11;
		int j = players == 2 ? 1 : players == 6 ? Random2.range(1, 3) : players == 9 ? Random2.range(1, 3) : Random2.range(1, 3);
		int freeSeats = 9 - 1;
		byte plays = this.maxPlays;
		int ix = 1;
		// Up to j pool characters, at most maxPlays tries; a pool slot is used up even when
		// findSeat finds no seat for it.
		for(int left = plays; left != 0 && ix <= j; left--)
		{
			int jt = Random2.range(0, poolCount);
			int k2 = Random2.range(3, 7);
			int first = findPoolSeat(jt);
			int kt = findSeat(k2, first);
			if(kt != -1)
			{
				seatRanks[kt] = (byte) first;
				freeSeats--;
				ix++;
			}
			removeFromPool(first);
		}
		int l;
		// With six players generated opponents start at seat 2; filling stops once ix reaches
		// players, ix having started at 1 for seat 0.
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
			if(seatRanks[l] == -1)
			{
				seatRanks[l] = (byte) pickCardForSeat(l);
				ix++;
			}
		}
	}

	public final int pickCardForSeat(int seat)
	{
		int deckKind;
		int[] used;
		// One time in three the portrait comes from grid 10, else grid 9; each grid is 8 rows of 6
		// column bits. Up to 100 random rows are tried in search of an untouched row, then a
		// random clear column is taken. endHand clears it again through bmpIndexA (column) and
		// bmpIndexB (row).
		if(Random2.range(0, 3) == 0)
		{
			used = this.usedRanksB;
			deckKind = 10;
		}
		else
		{
			used = usedRanksA;
			deckKind = 9;
		}
		Game.refresh();
		if(deckKind == Game.reservedDeck)
		{
			Game.refresh();
			byte row = Game.reservedRow;
			Game.refresh();
			used[row] = 1 << Game.reservedBit;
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
			row = Random2.range(0, 8);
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
		int pick = Random2.range(0, free);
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
		// col is below 6, so kind always equals deckKind.
		int kind = col / 6 + deckKind;
		seatSuitsA[seat] = (byte) (col % 6);
		seatSuitsB[seat] = (byte) row;
		return kind;
	}

	public void updateAnimStep(int st)
	{
		if(dealSeat == -1)
		{
			dealSeat = firstDealSeat;
		}
		int rounds = 2;
		Game.refresh();
		if(Game.modes[8] == 1)
		{
			rounds = 4;
		}
		// Each time the bar finishes, the next active seat gets frame promptStage * 9 + seat;
		// passing firstDealSeat again ends a round. Second round (promptStage 1) at seat 5 plays
		// frame 14.
		if(getPhase() == 1 && promptStage != rounds)
		{
			if(Game.progressBar.isFinished())
			{
				dealSeat = (dealSeat + 1) % getSeatCount();
				while(!isSeatActive(dealSeat))
				{
					dealSeat = (dealSeat + 1) % getSeatCount();
				}
				Game.progressBar.setFrame(dealSeat + 0, 1);
				Game.playSound(18);
				if(isSeatActive(dealSeat))
				{
					seats[dealSeat].shadowSprite.setFrame(promptStage * 9 + 0 + dealSeat, 1);
				}
				if(firstDealSeat == dealSeat)
				{
					promptStage++;
				}
			}
		}
		else
		{
			Game.progressBar.setFrame(9, -1);
		}
		boolean allDealt = true;
		for(int l = 0; l < getSeatCount(); l++)
		{
			if(isSeatActive(l))
			{
				if(promptStage == rounds && seats[l].shadowSprite.isFinished())
				{
					Game.refresh();
					if(Game.modes[8] == 1)
					{
						seats[l].shadowSprite.setFrame(l + 54, -1);
					}
					else
					{
						seats[l].shadowSprite.setFrame(l + 36, -1);
					}
				}
				Game.refresh();
				// A seat is settled once its frame reaches 36, or 54 when modes[8] == 1; only when
				// all are settled after the last round does endTurnPrompt run.
				if(Game.modes[8] != 1 || seats[l].shadowSprite.getFrame() >= 54)
				{
					Game.refresh();
					if(Game.modes[8] != 0 || seats[l].shadowSprite.getFrame() >= 36)
					{
						continue;
					}
				}
				allDealt = false;
			}
		}
		if(allDealt && promptStage == rounds)
		{
			endTurnPrompt();
		}
	}

	// stores the seat's chip position packed as x << 16 | y
	void storeSeatPos(int seat)
	{
		int pot_x = Game.coords[0][(seat << 1) + 0];
		int pot_y = Game.coords[0][(seat << 1) + 1];
		int pos_x = Game.coords[6][(seat << 1) + 0];
		int pos_y = Game.coords[6][(seat << 1) + 1];
		// Each half keeps 16 bits, so x and y must fit in them; -1 in seatAnimPos means no chips
		// in flight.
		seatAnimPos[seat] = (pos_x & 0xffff) << 16 | pos_y & 0xffff;
	}

	// -983056 marks a seat whose chips have arrived
	void stepSeatAnim(int dt)
	{
		animDone = true;
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seatAnimPos[seat] != -1 && seatAnimPos[seat] != -983056)
			{
				int x = Game.coords[6][(seat << 1) + 0];
				int y = Game.coords[6][(seat << 1) + 1];
				animDone = false;
				// Halves the gap to the bet spot each call: from 100 towards 20 it goes 60, 40,
				// 30, 25, 23, 22, 21 and stops once the shift gives 0 on both axes.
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
		// After all chips arrive a further 1500 of dt passes before the winners' entries are
		// cleared; drawNamePlate uses the first 750 of it.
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

	int getSeatChipLevel(int seat)
	{
		int units;
		// A winner shows its share of the main pot in big blinds, with the same thresholds as
		// drawChipStack.
		if(seats[seat].isRevealed())
		{
			units = lastBetTotal / getTableY() / winnerSeats.length;
		}
		else if(seats[seat] == null)
		{
			units = 0;
		}
		else
		{
			units = seats[seat].getTotalMoved() / getTableY();
		}
		return units <= 5 ? 1 : units <= 25 ? 2 : 3;
	}

	public final CardPlayer getSeat(int i)
	{
		return i >= 0 && i < seatCount ? seats[i] : null;
	}

	public final boolean isSeatOccupied(int i)
	{
		return seats[i] != null;
	}

	public final boolean isSeatInHand(int i)
	{
		// In hand also excludes done seats but keeps flag-32 seats; active is the reverse.
		return seats[i] != null && !seats[i].isDone() && !seats[i].hasFlag8() && !seats[i].isFrozen();
	}

	public final boolean isSeatActive(int i)
	{
		return seats[i] != null && !seats[i].hasFlag8() && !seats[i].isFrozen() && !seats[i].hasFlag32();
	}

	public final boolean isSeatAllIn(int i)
	{
		return seats[i] != null && seats[i].hasFlag32();
	}

	public final void setPotSize(int i)
	{
		this.minRaise = i;
	}

	public final void setTimeoutTicks(int i)
	{
		timeoutTicks = 9999999;
	}

	public void recordHistory(int encodedAction)
	{
		// Once full, the entry at index 0 drops and the new one goes to index 8.
		if(historyCount < 9)
		{
			actionHistory[historyCount++] = encodedAction;
		}
		else
		{
			int i = 8;
			while(i >= 0)
			{
				int tmp = actionHistory[i];
				actionHistory[i] = encodedAction;
				i--;
				encodedAction = tmp;
			}
		}
	}

	public void decideAction(int id)
	{
		// Id 7 comes from triggerHints and neither counts nor resets statB. Each queued hint
		// returns at once, so at most one is queued per call.
		if(2 == id)
		{
			strongFlag = false;
			weakFlag = false;
			statB++;
			// Only on the river and while lockedFlag is clear.
			if(getPhase() == 5 && !lockedFlag)
			{
				CardPlayer h = seats[0];
				if(h.isStrongHand())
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
				if(!isTaskDone(11))
				{
					int move = seats[0].getMove();
					Game.refresh();
					if(move > Game.table.getPot() && tryAction(11, 1))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
				}
				check12:
				{
					if(!isTaskDone(12))
					{
						int move = seats[0].getMove();
						Game.refresh();
						if(move != Game.table.getTableY())
						{
							if(getPhase() != 3)
							{
								break check12;
							}
							int move1 = seats[0].getMove();
							Game.refresh();
							if(move1 <= Game.table.getPot() / 3)
							{
								break check12;
							}
							int move2 = seats[0].getMove();
							Game.refresh();
							if(move2 >= Game.table.getPot() / 2)
							{
								break check12;
							}
						}
						if(tryAction(12, 1))
						{
							Game.refresh();
							Game.nextAction = Game.table.pickRandomSeat();
							return;
						}
					}
				}
				if(!isTaskDone(13))
				{
					if(isStrongHand(seats[0]))
					{
						if(tryAction(13, 0))
						{
							Game.refresh();
							Game.nextAction = Game.table.pickRandomSeat();
							return;
						}
					}
					else if(hasCompleteDraw(seats[0]))
					{
						int move = seats[0].getMove();
						Game.refresh();
						if(move > Game.table.getPot() / 2 && tryAction(13, 1))
						{
							Game.refresh();
							Game.nextAction = Game.table.pickRandomSeat();
							return;
						}
					}
				}
				if(!isTaskDone(14))
				{
					int move = seats[0].getMove();
					Game.refresh();
					if(move < Game.table.getPot() / 3 && (seats[0].getStrength() == 3 || seats[0].getStrength() == 4))
					{
						weakCount++;
					}
					else
					{
						int move1 = seats[0].getMove();
						Game.refresh();
						if(move1 > Game.table.getPot() / 2 && (seats[0].getStrength() == 0 || seats[0].getStrength() == 1))
						{
							strongCount++;
						}
					}
					if(strongCount >= 5 && tryAction(14, 0))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
					if(weakCount >= 5 && tryAction(14, 1))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
				}
			}
			else if(id == 0)
			{
				check11:
				{
					if(!isTaskDone(11) && seats[0].hasChecked())
					{
						Game.refresh();
						if(Game.phase != 1)
						{
							Game.refresh();
							if(Game.phase != 0)
							{
								break check11;
							}
						}
						if(tryAction(11, 0))
						{
							Game.refresh();
							Game.nextAction = Game.table.pickRandomSeat();
							return;
						}
					}
				}
				if(!isTaskDone(12) && getPhase() > 2 && seats[0].hasChecked())
				{
					Game.refresh();
					if(Game.phase == 3 && tryAction(12, 0))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
				}
				if(!isTaskDone(13) && getRaiseCount() == 1 && getCallCount() == 1 && tryAction(13, 2))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
					return;
				}
			}
		}
		// More than 25 hands in stats[0][0] are required first, which also keeps the division off
		// zero.
		if(!isTaskDone(5) && Game.stats[0][0] > 25 && (Game.stats[0][11] * 100 / Game.stats[0][0] < 20 || Game.stats[0][11] * 100 / Game.stats[0][0] > 65)
				&& Game.stats[0][11] * 100 / Game.stats[0][0] < 20)
		{
			if(tryAction(5, 0))
			{
				Game.refresh();
				Game.nextAction = Game.table.pickRandomSeat();
				return;
			}
			if(tryAction(5, 1))
			{
				Game.refresh();
				Game.nextAction = Game.table.pickRandomSeat();
				return;
			}
		}
		if(!isTaskDone(6))
		{
			int raisePercent;
			if(Game.stats[0][15] > 0)
			{
				// Raise share: stats 4 to 7 over stats 15 minus stats 1, 0 when that difference is
				// not positive.
				int movCount = Game.stats[0][15] - Game.stats[0][1];
				int raises = Game.stats[0][4] + Game.stats[0][5] + Game.stats[0][6] + Game.stats[0][7];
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
			if(Game.stats[0][0] > 25 && (raisePercent < 20 || raisePercent > 65) && raisePercent < 20)
			{
				if(tryAction(6, 0))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
					return;
				}
				if(tryAction(6, 1))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
					return;
				}
			}
		}
		if(!isTaskDone(7))
		{
			Game.refresh();
			// unusedA holds the stack from hand start, so this fires once the stack falls below
			// half of it.
			if(Game.screenId == 11 && !seats[0].isRevealed() && seats[0].maxCards < seats[0].unusedA / 2 && canDoAction(7))
			{
				Game.refresh();
				Game.nextAction = Game.table.pickRandomSeat();
				return;
			}
		}
		if(getPhase() == 2)
		{
			decidePreFlop(id);
		}
		else if(getPhase() == 6)
		{
			Game.refresh();
			if(Game.modes[8] == 1 && !isTaskDone(18))
			{
				if(Game.stats[0][8] >= 5 && tryAction(18, 2))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
				}
				else if(!seats[0].isRevealed() && seats[0].getRating() >= 900 && tryAction(18, Random2.range(0, 2)))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
				}
			}
		}
		else if(getPhase() > 2)
		{
			decidePostFlop(id);
		}
	}

	public void decidePreFlop(int id)
	{
		seats[0].evaluatePreflop();
	}

	public void decidePostFlop(int id)
	{
		CardPlayer h = seats[0];
		if(!isTaskDone(4) && getPhase() == 3 && isStrongHand(h) && canDoAction(4))
		{
			Game.refresh();
			Game.nextAction = Game.table.pickRandomSeat();
		}
	}

	public boolean isTaskDone(int id)
	{
		return (usedMask & 1 << id) != 0;
	}

	public boolean canDoAction(int id)
	{
		return tryAction(id, -1);
	}

	public String getActionText(int id)
	{
		// pendingArg picks the text for ids 3, 5, 6, 13 and 14; tryAction stores it before calling
		// this.
		String text = "";
		switch(id)
		{
			case 2:
				text = Game.str(Random2.range(0, 2) + 3819);
				break;
			case 3:
				text = Game.str(pendingArg + 3821);
				break;
			case 4:
				text = Game.str(Random2.range(0, 2) + 3823);
				break;
			case 5:
				text = Game.str(pendingArg + 3825);
				break;
			case 6:
				text = Game.str(pendingArg + 3827);
				break;
			case 7:
				text = Game.str(Random2.range(0, 2) + 3829);
				break;
			case 8:
				text = Game.str(Random2.range(0, 2) + 3831);
				break;
			case 9:
				text = Game.str(Random2.range(0, 2) + 3833);
				break;
			case 10:
				text = Game.str(Random2.range(0, 2) + 3835);
				break;
			case 11:
				text = pendingArg == 1 ? Game.str(3838) : Game.str(Random2.range(0, 2) == 0 ? 3837 : 3839);
				break;
			case 12:
				if(pendingArg == 1)
				{
					int move = seats[0].getMove();
					Game.refresh();
					text = Game.str(move == Game.table.getTableY() ? 3840 : 3842);
					break;
				}
				text = Game.str(3841);
				break;
			case 13:
				text = Game.str(pendingArg + 3843);
				break;
			case 14:
				text = Game.str(pendingArg + 3846);
				break;
			case 15:
				text = Game.str(Random2.range(0, 2) + 3848);
				break;
			case 16:
				text = Game.str(Random2.range(0, 2) + 3850);
				break;
			case 17:
				text = Game.str(Random2.range(0, 2) + 3852);
				break;
			case 18:
				text = Game.str(Random2.range(0, 3) + 3854);
				break;
			case 19:
				text = Game.str(Random2.range(0, 5) + 3774);
				break;
			case 20:
				text = Game.str(Random2.range(0, 5) + 3779);
				break;
			case 21:
				text = Game.str(Random2.range(0, 5) + 3784);
				break;
			case 22:
				text = Game.str(Random2.range(0, 5) + 3789);
				break;
			case 23:
				text = Game.str(Random2.range(0, 5) + 3794);
				break;
			case 24:
				text = Game.str(Random2.range(0, 5) + 3799);
				break;
			case 25:
				text = Game.str(Random2.range(0, 5) + 3804);
				break;
			case 26:
				text = Game.str(Random2.range(0, 5) + 3809);
				break;
			case 27:
				text = Game.str(Random2.range(0, 5) + 3814);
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
				Game.refresh();
				if(Game.modes[8] == 1)
				{
					rounds = 4;
				}
				// Hole cards go one at a time round the table from currentSeat: 2 rounds, or 4
				// when modes[8] == 1.
				for(int j = 0; j < rounds; j++)
				{
					int l = this.currentSeat;
					do
					{
						if(isSeatInHand(l))
						{
							Card tmp = nextCard();
							seats[l].addCard(tmp);
						}
						l++;
						l %= seatCount;
					}
					while(l != this.currentSeat);
				}
				// Only the first hand sets blinds here; later hands get them in updateStage.
				if(handCounter == 0)
				{
					assignBlinds();
				}
				break;
			}
			case 1:
			{
				// One card is burnt before the flop, the turn and the river.
				nextCard();
				dealCards(0, 3);
				break;
			}
			case 2:
			{
				nextCard();
				dealCards(3, 1);
				break;
			}
			case 3:
			{
				nextCard();
				dealCards(4, 1);
				break;
			}
			default:
				break;
		}
	}

	public boolean isStrongHand(CardPlayer h)
	{
		// Reads only the flop. True for a one-suit flop that neither hole card matches, for
		// hasStraightDraw, or for two different hole ranks of 9 to 12 that both miss the flop.
		byte suit = communityCards[0].getSuit();
		boolean strongHand;
		if(suit == communityCards[1].getSuit() && suit == communityCards[2].getSuit() && h.hand[0].getSuit() != suit && h.hand[1].getSuit() != suit)
		{
			strongHand = true;
		}
		else if(hasStraightDraw(h))
		{
			strongHand = true;
		}
		else if(h.hand[0].getRank() != h.hand[1].getRank())
		{
			boolean high0 = h.hand[0].getRank() == 12 || h.hand[0].getRank() == 11 || h.hand[0].getRank() == 10 || h.hand[0].getRank() == 9;
			boolean high1 = h.hand[1].getRank() == 12 || h.hand[1].getRank() == 11 || h.hand[1].getRank() == 10 || h.hand[1].getRank() == 9;
			if(high0 && high1)
			{
				strongHand = true;
				for(int k = 0; k < 3 && strongHand; k++)
				{
					if(h.hand[0].getRank() == communityCards[k].getRank())
					{
						strongHand = false;
					}
					if(h.hand[1].getRank() == communityCards[k].getRank())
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

	public final void drawPlayerCards(Graphics g, int s)
	{
		Card[] hand = seats[s].getHand();
		int tY;
		int tX;
		if(!compactView)
		{
			Game.refresh();
			if(Game.modes[8] == 1)
			{
				tX = Game.coords[5][s * 2 + 0] - ((hand.length - 1) * 33 >> 1);
				tY = Game.coords[5][s * 2 + 1];
			}
			else
			{
				tX = Game.coords[4][s * 2 + 0] - ((hand.length - 1) * 33 >> 1);
				tY = Game.coords[4][s * 2 + 1];
			}
		}
		else
		{
			tX = seats[s].isAutoMode() ? ResultLayout.resultAutoX : ResultLayout.resultWideX;
			tY = seats[s].isAutoMode() ? 190 : ResultLayout.resultHalfY;
		}
		for(int j = 0; j < hand.length; j++)
		{
			if(!compactView)
			{
				drawHoleCard(g, hand[j], 0, tX, tY);
				tX += 33;
			}
			else
			{
				drawSmallCard(g, hand[j], 0, tX, tY);
				tX += 21;
			}
		}
	}

	// true when the flop is three distinct, nearly consecutive ranks and the hole cards miss the completing ranks
	public boolean hasStraightDraw(CardPlayer h)
	{
		byte[] needed = new byte[4];
		byte[] ord = new byte[3];
		for(int i = 0; i < 3; i++)
		{
			ord[i] = communityCards[i].getRank();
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
			// Three consecutive flop ranks, e.g. 3, 4, 5; ranks 0, 1, 12 also count.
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
				// needed lists ranks that extend the run on either side: 3, 4, 5 need 2, 1, 6, 7.
				// Near the ends rank 12 stands below 0: 1, 2, 3 need 12, 0, 4, 5.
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
			// The flop qualifies only when neither hole card has one of these ranks.
			if(straightAttempt)
			{
				drawFound = true;
				for(int i = 0; i < size && drawFound; i++)
				{
					if(h.hand[0].getRank() == needed[i])
					{
						drawFound = false;
					}
					if(h.hand[1].getRank() == needed[i])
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

	public final void drawSeatInfo(Graphics g, int seat)
	{
		if(isSeatActive(seat))
		{
			Sprite font = Game.fonts[1];
			int x = Game.coords[7][seat * 2 + 0];
			int y = Game.coords[7][seat * 2 + 1];
			font.setPalette(0);
			if(seats[seat].getTotalMoved() > 0)
			{
				Game.refresh();
				font.drawText(g, Game.formatAmount(seats[seat].getTotalMoved()), x, y, 33);
			}
		}
	}

	// four to a flush, or four to a straight without a made straight
	public boolean hasCompleteDraw(CardPlayer h)
	{
		int size = getPhase() - 3 + 3;
		byte[] familyCounter = new byte[4];
		Card[] common = new Card[size + 2];
		for(int i = 0; i < size; i++)
		{
			common[i] = communityCards[i];
		}
		common[size] = h.hand[0];
		common[size + 1] = h.hand[1];
		for(int i = 0; i < size + 2; i++)
		{
			familyCounter[common[i].getSuit()]++;
		}
		boolean flushMade = false;
		boolean flushDraw = false;
		// With seven cards a suit of four and a suit of five cannot both occur, so stopping at the
		// first hit is enough.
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
			boolean[] present = new boolean[14];
			for(int i = 0; i < 14; i++)
			{
				present[i] = false;
			}
			for(int i = 0; i < size + 2; i++)
			{
				// Index 0 is the low copy of rank 12, so window 0 is the five-high straight.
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
				// Scanning stops after two gaps, so hits reaches 4 only with exactly one gap in
				// the window.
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

	public boolean refillSeats()
	{
		byte limit;
		if(variant == 1 && aiStyle == 0)
		{
			Game.refresh();
			limit = Game.playerCount;
		}
		else
		{
			limit = 9;
		}
		// An empty pool is rebuilt without the pool characters still seated.
		if(variant == 1 && poolCount == 0)
		{
			resetPool();
			for(int i = 0; i < limit; i++)
			{
				if(isSeatActive(i) && seats[i].isAutoMode() && (seats[i].getKind() < 9 || seats[i].getKind() > 10))
				{
					removeFromPool(seats[i].getKind());
				}
			}
		}
		boolean refilled;
		if(getActiveCount() == limit)
		{
			refilled = false;
		}
		else
		{
			if(variant == 1)
			{
				// Below two thirds of limit the refill happens on this call: the countdown 0 drops
				// to -1. Otherwise a countdown starts and falls by one per call.
				if(getActiveCount() < limit * 2 / 3)
				{
					refillCountdown = 0;
				}
				if(refillCountdown == -1)
				{
					refillCountdown = Random2.range(2, 6);
				}
				else
				{
					refillCountdown--;
					if(refillCountdown <= 0)
					{
						refillCountdown = -1;
						// Example: limit 9 with 4 active gives two thirds 6, min 2 and upper bound
						// 6.
						int empty = limit - getActiveCount();
						int twoThirds = limit * 2 / 3;
						int min = getActiveCount() < twoThirds ? twoThirds - getActiveCount() : 1;
						empty++;
						int add = Random2.range(min, empty);
						seatPlayers(add, 0);
						if(add + getActiveCount() < limit)
						{
							refillCountdown = Random2.range(2, 6);
						}
						return true;
					}
				}
			}
			else
			{
				// On the last round no players join.
				if(roundsLeft == 1)
				{
					return false;
				}
				if(roundsLeft > 2)
				{
					// Example: 5 active with 3 rounds left gives 18 minus range(0, 3); a target of
					// 16 to 18 makes 8 or 9 per round, so 3 or 4 join. A per-round figure above 9
					// adds nobody.
					int target = (getActiveCount() < 6 ? 6 : getActiveCount()) * roundsLeft - Random2.range(0, roundsLeft);
					int perRound = target / (roundsLeft - 1);
					if(perRound <= 9)
					{
						int add = perRound - getActiveCount();
						roundsLeft--;
						seatPlayers(add, target);
						return true;
					}
				}
				else
				{
					// Two rounds left: the field roughly doubles, 4 active give a target of 8
					// minus range(0, 2).
					int target = getActiveCount() * 2 - Random2.range(0, 2);
					if(target <= 9)
					{
						int add = target - getActiveCount();
						roundsLeft--;
						seatPlayers(add, target);
						return true;
					}
				}
			}
			refilled = false;
		}
		return refilled;
	}

	public int countEmptySeats()
	{
		int seat = 0;
		int step = getSeatCount() / 9;
		int empty = 0;
		for(int i = 0; i < 9; i++)
		{
			if(!isSeatActive(seat))
			{
				empty++;
			}
			seat += step;
		}
		return empty;
	}

	// splits the pot into side pots and pays the winners of each
	public void resolveShowdown()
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
		// Inactive seats get -1 so they never form or feed a pot.
		for(int i = 0; i < 9; i++)
		{
			if(isSeatActive(i))
			{
				contributions[i] = seats[i].totalContribution;
			}
			else
			{
				contributions[i] = -1;
			}
		}
		Game.refresh();
		int[] order = Random2.sortOrder(contributions);
		int potCount = 0;
		for(int k = 0; k < 9; k++)
		{
			int seat = order[k];
			// A pot is cut at the contribution of each seat in hand that is in manual mode or
			// matched the current bet. Every contributor, folded or not, pays up to that level,
			// but only seats in hand can win. Cutting 100 first from 100, 300, 300: pot 0 is 300
			// for all three, pot 1 is 400 for the two others.
			if(contributions[seat] > 0 && isSeatInHand(seat) && (seats[seat].isManualMode() || seats[seat].totalContribution == getCurrentBet()))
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
						if(isSeatInHand(s))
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
			if(isSeatActive(s) && !seats[s].isDone() && getPhase() == 6)
			{
				Game.stats[s][8]++;
			}
		}
		// Pots end at the first empty one.
		for(int p = 0; p < 9 && potSizes[p] != 0; p++)
		{
			winnerIndex = p;
			CardPlayer best = seats[potSeats[p][0]];
			tied[0] = potSeats[p][0];
			int tiedCount = 1;
			for(int k = 1; k < 9 && potSeats[p][k] != -1; k++)
			{
				int s = potSeats[p][k];
				// cmp below 0 means seat s beats the best so far; equal hands join the tie list.
				int cmp = compareRanks(best.getHandRank(), seats[s].getHandRank());
				if(cmp == 0)
				{
					cmp = compareHands(best.getHandCards(), seats[s].getHandCards(), best.getHandRank());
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
			boolean allCommitted = true;
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s) && !seats[s].isAllIn() && !seats[s].isDone())
				{
					allCommitted = false;
				}
			}
			for(int k = 0; k < winnerCount; k++)
			{
				winnerSeats[k] = tied[k];
				CardPlayer winner = seats[winnerSeats[k]];
				if(allCommitted && winner.isAllIn())
				{
					if(winner.isManualMode())
					{
						Game.award(20, 1);
					}
					else
					{
						Game.refresh();
						if(Game.modes[8] == 1 && getPot() - winner.getMove() <= winner.getMove())
						{
							Game.award(21, 1);
						}
					}
				}
				winner.addMaxCards(potSizes[p] / winnerCount);
			}
			if(tiedCount == 1)
			{
				payouts[p][tied[0]] = potSizes[p];
				int labelId = seats[tied[0]].isAutoMode() ? potSizes[1] == 0 ? 3132 : p == 0 ? 3136 : 3140
						: potSizes[1] == 0 ? 3133 : p == 0 ? 3137 : 3141;
				String[] labels = this.actionLabels;
				Game.refresh();
				labels[p] = Game.label(labelId);
			}
			else
			{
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
				Game.refresh();
				labels[p] = Game.label(labelId);
			}
		}
		// After every pot is paid, winnerSeats is rebuilt from the main pot's winners; drawing and
		// the chip animation follow them.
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
		roundReady = true;
		pot = 0;
		previousPot = 0;
		// lastBetTotal keeps the main pot for the chip animation and the name plates.
		lastBetTotal = potSizes[0];
		for(int k = 0; k < winnerCount; k++)
		{
			seats[winnerSeats[k]].setResult((byte) 16);
			int idx = seats[winnerSeats[k]].getSeatIndex();
			if(getPhase() == 6)
			{
				Game.stats[idx][9]++;
			}
			Game.stats[idx][10]++;
		}
		for(int s = 0; s < 9; s++)
		{
			if(isSeatActive(s))
			{
				int anim;
				if(seats[s].isRevealed())
				{
					anim = 6;
				}
				else
				{
					anim = 7;
				}
				if(!seats[s].isDone())
				{
					seats[s].setAnimState(anim);
					if(compactView)
					{
						Game.refresh();
						Game.setCompactAnim(anim);
					}
				}
			}
		}
		for(int s = 0; s < 9; s++)
		{
			if(isSeatActive(s))
			{
				// unusedA holds the stack at hand start, so profit is this hand's net result.
				int profit = seats[s].maxCards - seats[s].unusedA;
				if(seats[s].getKind() == 11 && stage > 2)
				{
					if(profit < 0)
					{
						Game.refresh();
						Game.recordLoss(profit, seats[s].getHandRank(), seats[s].getHandCards(), seats[s].getHandSuits());
					}
					else if(seats[s].isRevealed())
					{
						Game.refresh();
						Game.recordWin(profit, seats[s].getHandRank(), seats[s].getHandCards(), seats[s].getHandSuits());
					}
					Game.refresh();
					Game.recordHand(seats[s].getHandRank(), seats[s].getHandCards(), seats[s].getHandSuits());
				}
				if(seats[s].getKind() == 11)
				{
					if(seats[s].actionState == 5 && seats[s].isRevealed())
					{
						Game.refresh();
						Game.recordAllInWin(seats[s].maxCards);
					}
					else
					{
						Game.refresh();
						Game.addProfit(profit);
					}
				}
				else if(compactView)
				{
					if(seats[s].actionState == 5 && seats[s].isRevealed())
					{
						Game.refresh();
						Game.recordOpponentAllInWin(seats[s].maxCards);
					}
					else
					{
						Game.refresh();
						Game.addOpponentProfit(profit);
					}
				}
			}
		}
		winnerIndex = 0;
		statusText = this.actionLabels[winnerIndex];
		Game.refresh();
		if(Game.humanPlayer.isRevealed() && getPhase() == 6)
		{
			Game.refresh();
			if(Game.humanPlayer.getHandRank() >= 1)
			{
				Game.refresh();
				Game.award(Game.humanPlayer.getHandRank() + 39 - 1, 1);
			}
		}
		triggerHints();
	}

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

	public String getResultTitle()
	{
		return getPhase() == 6
				? Game.str(getWinningRank() + 3156 - 1) + " (" + describeHand(getSeat(winnerSeats[0]).getHandRank(), getSeat(winnerSeats[0]).getHandCards()) + ")"
				: activeCount > 2 ? Game.str(3145) : Game.str(3144);
	}

	public String getWinnerSuffix()
	{
		String s = " " + winnerIndex;
		return winnerIndex == 1 && winnerCount == 1 ? "" : s;
	}

	public final void postBlinds()
	{
		// currentSeat is set to each blind before addToPot, which lifts currentBet to that seat's
		// bet. A blind that empties the stack sets status 5 and leaves liveCount.
		currentSeat = smallBlindSeat;
		addToPot(seats[smallBlindSeat].postBlind(tableX), true);
		if(seats[smallBlindSeat].getMaxCards() <= 0)
		{
			liveCount--;
			seats[smallBlindSeat].setStatus((byte) 5);
		}
		currentSeat = bigBlindSeat;
		addToPot(seats[bigBlindSeat].postBlind(tableY), true);
		if(seats[bigBlindSeat].getMaxCards() <= 0)
		{
			liveCount--;
			seats[bigBlindSeat].setStatus((byte) 5);
		}
		// The minimum raise starts at one big blind.
		setPotSize(tableY);
	}

	public final void advanceDealer()
	{
		// Needs at least one seat in hand or this loop never ends.
		do
		{
			dealerSeat = (dealerSeat + 1) % seatCount;
		}
		while(!isSeatInHand(dealerSeat));
		assignBlinds();
	}

	public final boolean advanceTurn()
	{
		if(liveCount >= 1)
		{
			int start = this.currentSeat;
			this.currentSeat = (this.currentSeat + 1) % seatCount;
			// Skips seats out of the hand and seats in manual mode; stops back at the start seat
			// if none qualify.
			while((!isSeatInHand(this.currentSeat) || seats[this.currentSeat].isManualMode()) && this.currentSeat != start)
			{
				this.currentSeat = (this.currentSeat + 1) % seatCount;
			}
			// True while pendingActions remain or the seat owes chips; with one live player only
			// an owed amount keeps betting open.
			if(liveCount > 1)
			{
				if(pendingActions > 0)
				{
					return true;
				}
				if(seats[this.currentSeat].getBet() < currentBet)
				{
					return true;
				}
			}
			else if(seats[this.currentSeat].getBet() < currentBet)
			{
				return true;
			}
		}
		return false;
	}

	public final int pickRandomSeat()
	{
		// Prefers an in-hand seat other than 0; after 11 steps it returns whatever seat it
		// reached.
		int seat = (Random2.range(0, seatCount) + 1) % seatCount;
		int tries = 0;
		while((!isSeatInHand(seat) || seat == 0) && tries <= 10)
		{
			seat++;
			seat %= seatCount;
			tries++;
		}
		return seat;
	}

	public final boolean startBetting()
	{
		// Betting begins with the first eligible seat after the dealer.
		currentSeat = dealerSeat;
		return advanceTurn();
	}

	public final void prepareActions()
	{
		// Fills the three action slots, 7 marking an empty one. processAction treats 0 and 1 as
		// raises, 2 as a call, 4 as leaving the hand and 5 as all-in.
		int toCall = currentBet - seats[currentSeat].getBet();
		CardPlayer player = seats[currentSeat];
		boolean allInOpen = false;
		boolean raiseOpen = false;
		boolean opponentHasChips = false;
		for(int s = 0; s < seatCount; s++)
		{
			if(seats[s] != null && seats[s] != player && isSeatInHand(s))
			{
				if(seats[s].getMaxCards() > 0 && player.getMaxCards() >= toCall)
				{
					opponentHasChips = true;
				}
				// Raising and all-in stay open while another seat has bet at least as much and is
				// not sitting at the same amount with no chips.
				if(seats[s].getBet() >= player.getBet() && (seats[s].getBet() != player.getBet() || seats[s].getMaxCards() > 0))
				{
					allInOpen = true;
					raiseOpen = true;
				}
			}
		}
		player.setCallAmount(toCall);
		player.setRaiseAmount(toCall);
		if(toCall > 0)
		{
			if(player.getMaxCards() > toCall)
			{
				int first = opponentHasChips ? 0 : 7;
				int second = raiseOpen ? 2 : 7;
				int third = allInOpen ? 4 : 7;
				// When the stack does not exceed the call plus the minimum raise, the first slot
				// becomes all-in (5), or empty when no opponent has chips.
				player.setActions(player.getMaxCards() <= toCall + getPotSize() ? opponentHasChips ? (byte) 5 : (byte) 7 : (byte) first, (byte) second, (byte) third);
				player.setStatus((byte) 2);
			}
			else
			{
				// A stack no larger than the call keeps only the second and third slots, with the
				// whole stack as raise amount.
				player.setActions((byte) 7, raiseOpen ? (byte) 2 : (byte) 7, allInOpen ? (byte) 4 : (byte) 7);
				player.setStatus((byte) 2);
				player.setRaiseAmount(seats[currentSeat].getMaxCards());
			}
		}
		else
		{
			// Preflop the big blind already has a bet in, so its first slot is 0 instead of 1.
			if(currentSeat == bigBlindSeat && stage == 2)
			{
				int first = opponentHasChips ? 0 : 7;
				int second = raiseOpen ? 3 : 7;
				int third = allInOpen ? 4 : 7;
				System.out.println("2222222222 set check action");
				player.setActions((byte) first, (byte) second, (byte) third);
			}
			else
			{
				int first = opponentHasChips ? 1 : 7;
				int second = raiseOpen ? 3 : 7;
				int third = allInOpen ? 4 : 7;
				System.out.println("111111111111 set check action");
				player.setActions((byte) first, (byte) second, (byte) third);
			}
			System.out.println("set action check");
			player.setStatus((byte) 3);
			// Only seat 0 gets a prepared raise amount, capped at its stack.
			if(currentSeat == 0)
			{
				player.setRaiseAmount(minRaise);
				if(minRaise > player.getMaxCards())
				{
					player.setRaiseAmount(player.getMaxCards());
				}
			}
		}
	}

	public void processAction()
	{
		CardPlayer player = getCurrentPlayer();
		player.applyAction();
		// Compared before addToPot lifts currentBet, so only a bet above the old top marks the
		// raiser.
		if(player.getBet() > currentBet)
		{
			lastRaiserSeat = currentSeat;
		}
		byte action = player.getLastAction();
		switch(action)
		{
			case 0:
			case 1:
				raiseCount++;
				callCount = 0;
				if(player.getMove() > getPot())
				{
					raisedSeats[currentSeat] = true;
				}
				// A raise larger than the current minimum becomes the new minimum raise.
				if(player.getBet() - currentBet > minRaise)
				{
					setPotSize(player.getBet() - currentBet);
				}
				setTimeoutTicks(timeoutTicks + player.getMove());
				break;
			case 2:
				callCount++;
				setTimeoutTicks(timeoutTicks + player.getMove());
				break;
			case 4:
				inHandCount--;
				liveCount--;
				break;
			// An all-in at or above the current bet counts as a raise, below it as a call.
			case 5:
				liveCount--;
				if(player.getBet() >= currentBet)
				{
					raiseCount++;
					callCount = 0;
					if(player.getBet() - currentBet > minRaise)
					{
						setPotSize(player.getBet() - currentBet);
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
				setTimeoutTicks(timeoutTicks + player.getMove());
				break;
			default:
				break;
		}
		pendingActions--;
		// A raise reopens betting: every other seat in hand and not in manual mode must act again.
		if(action == 1 || action == 0)
		{
			byte st = this.stage;
			for(int s = (currentSeat + 1) % seatCount; s != currentSeat; s++, s %= seatCount)
			{
				if(isSeatInHand(s) && !seats[s].isManualMode())
				{
					seats[s].hasActed = false;
					seats[s].raisedInStage[st] = false;
				}
			}
			player.raisedInStage[st] = true;
			player.raisesInStage[st]++;
		}
		if(player.getKind() == 11)
		{
			Game.refresh();
			Game.setBetDisplay(0, player.getMove());
			Game.refresh();
			Game.addProfit(-player.getMove());
		}
		if(player.getKind() != 11 && (aiStyle == 2 || compactView))
		{
			Game.refresh();
			Game.setBetDisplay(20, player.getMove());
			Game.refresh();
			Game.addOpponentProfit(-player.getMove());
		}
		addToPot(player.getMove(), false);
	}

	public final void nextStage()
	{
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
			// previousPot records the pot at each street change from preflop on.
			if(stage >= 2)
			{
				previousPot = pot;
			}
			raiseCount = 0;
			callCount = 0;
			stage++;
			roundPhaseFlag = 0;
			// Every live player must act once in the new stage.
			pendingActions = liveCount;
			lastBetKind = 0;
			setPotSize(getTableY());
			setTimeoutTicks(pot);
			if(!flagSeats)
			{
				int inHand = 0;
				int withChips = 0;
				for(int s = 0; s < getSeatCount(); s++)
				{
					if(isSeatInHand(s))
					{
						if(seats[s].getMaxCards() > 0)
						{
							withChips++;
						}
						inHand++;
					}
				}
				// All hands are shown when at most one seat in hand still has chips, more than one
				// is in hand, and the stage is between flop and river.
				if(withChips <= 1 && inHand > 1 && stage > 2 && stage < 6)
				{
					flagSeats = true;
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
				if(isSeatInHand(s) && seats[s].getBet() == getCurrentBet())
				{
					topCount++;
					topSeat = s;
				}
			}
			// Example: a lone top bet of 500 over a next best of 200 returns 300 to its owner and
			// takes 300 off pot and currentBet.
			if(topCount == 1)
			{
				int second = 0;
				for(int s = 0; s < seatCount; s++)
				{
					if(seats[s] != null && seats[s].getBet() < getCurrentBet() && second < seats[s].getBet())
					{
						second = seats[s].getBet();
					}
				}
				int excess = getCurrentBet() - second;
				seats[topSeat].totalContribution -= excess;
				seats[topSeat].addMaxCards(excess);
				seats[topSeat].setMaxCards(seats[topSeat].getMaxCards());
				pot -= excess;
				currentBet -= excess;
				previousPot = pot;
			}
		}
		for(int s = 0; s < seatCount; s++)
		{
			if(isSeatActive(s))
			{
				seats[s].actionCount = 0;
				seats[s].hasActed = false;
				seats[s].setCallAmount(0);
				seats[s].setRaiseAmount(0);
				if(seats[s].getLastAction() == 4)
				{
					seats[s].clearAction();
				}
				if(seats[s].isAutoMode())
				{
					seats[s].tauntReady = false;
					seats[s].tauntDone = false;
				}
				if(stage > 2)
				{
					seats[s].clearAction();
					if(seats[s].getKind() == 11)
					{
						Game.refresh();
						Game.setBetDisplay(0, 0);
					}
					if(seats[s].getKind() != 11 && (aiStyle == 2 || compactView))
					{
						Game.refresh();
						Game.setBetDisplay(20, 0);
					}
				}
			}
		}
	}

	public boolean updateStage()
	{
		boolean busy;
		if(roundReady)
		{
			busy = false;
		}
		else
		{
			// Stages: 0 set-up and deal, 1 deal animation, 2 preflop, 3 flop, 4 turn, 5 river, 6
			// showdown. Once roundReady nothing runs and false is returned.
			switch(stage)
			{
				case 0:
				{
					// resetRound must have run first: shuffling does not reset deckCursor.
					shuffleDeck();
					if(handCounter > 0)
					{
						if(!Game.keepDealer)
						{
							advanceDealer();
						}
						else
						{
							assignBlinds();
							Game.keepDealer = false;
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
					// blind so advanceTurn moves to the first player to act.
					postBlinds();
					advanceTurn();
					// Moves to stage 1; endTurnPrompt moves on to 2 when the deal animation ends.
					nextStage();
					startDealAnim();
					break;
				}
				case 1:
				{
					Game.refresh();
					Game.dealSignal = 1;
					break;
				}
				case 2:
					if(roundPhaseFlag == 0)
					{
						roundPhaseFlag = 1;
					}
					break;
				case 3:
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 1);
						// The board must be dealt before analyzeCards, which reads as many cards
						// as the stage number.
						analyzeCards(communityCards, stage);
						roundPhaseFlag = 1;
					}
					break;
				case 4:
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 2);
						triggerHints();
						analyzeCards(communityCards, stage);
						roundPhaseFlag = 1;
					}
					break;
				case 5:
					if(roundPhaseFlag == 0)
					{
						runStage((byte) 3);
						triggerHints();
						analyzeCards(communityCards, stage);
						roundPhaseFlag = 1;
					}
					break;
				case 6:
					// With no bet made, the first seat in hand counting down from the dealer shows
					// first.
					if(liveCount > 1 && lastRaiserSeat < 0)
					{
						lastRaiserSeat = dealerSeat;
						do
						{
							lastRaiserSeat = (lastRaiserSeat + seatCount - 1) % seatCount;
						}
						while(!isSeatInHand(lastRaiserSeat));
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
		promptStage = 0;
		dealSeat = dealerSeat;
		while(!isSeatActive(dealSeat))
		{
			dealSeat = (dealSeat + 1) % getSeatCount();
		}
		firstDealSeat = dealSeat;
		dealStep = 0;
		dealTicks = 0;
		if(!compactView)
		{
			Game.progressBar.setFrame(dealSeat + 0, 1);
			// -1 makes updateAnimStep begin at firstDealSeat.
			dealSeat = -1;
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s))
				{
					seats[s].shadowSprite.setFrame(72, -1);
				}
			}
		}
	}

	public void endTurnPrompt()
	{
		if(stage == 1)
		{
			Game.refresh();
			Game.preflopDealt = true;
			nextStage();
		}
		if(!compactView)
		{
			Game.progressBar.setFrame(9, -1);
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s))
				{
					Game.refresh();
					if(Game.modes[8] == 1)
					{
						seats[s].shadowSprite.setFrame(s + 54, -1);
					}
					else
					{
						seats[s].shadowSprite.setFrame(s + 36, -1);
					}
				}
			}
		}
	}

	void moveChipsToPot()
	{
		animDone = true;
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seatAnimPos[seat] != -1)
			{
				animDone = false;
				// Same halving as stepSeatAnim, towards the pot pile at (Text.textLeftX, 90) drawn
				// by drawChipStack; -1 on arrival.
				int dx = ((seatAnimPos[seat] & ~0xffff) >> 16) - Text.textLeftX >> 1;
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

	boolean isAnimDone()
	{
		return compactView ? true : animDone;
	}

	void storeAllSeatPos()
	{
		for(int seat = 0; seat < getSeatCount(); seat++)
		{
			if(seats[seat] != null && seats[seat].getTotalMoved() > 0)
			{
				storeSeatPos(seat);
			}
		}
	}

	void placeWinnerChips()
	{
		for(int i = 0; i < winnerSeats.length; i++)
		{
			int seat = winnerSeats[i];
			// 0x5a is 90, so winners' chips start on the pot pile.
			seatAnimPos[seat] = (Text.textLeftX & 0xffff) << 16 | 0x5a;
		}
	}

	boolean hasAllIn()
	{
		boolean found = false;
		for(int seat = 0; seat < 9; seat++)
		{
			if(isSeatActive(seat) && seats[seat].actionState == 5)
			{
				found = true;
			}
		}
		return found;
	}

	boolean updateTaunt()
	{
		tauntTicks++;
		// Only on the 8th tick: range(0, 100) is tested against 40 in mode 1, 5 in mode 2, else
		// 75.
		if(tauntTicks == 8 && getCurrentPlayer().tauntReady)
		{
			Game.refresh();
			int mode = Game.modes[2];
			int chance = mode == 1 ? 40 : mode == 2 ? 5 : 75;
			if(Random2.range(0, 100) <= chance)
			{
				getCurrentPlayer().setAnimState(8);
			}
		}
		return getCurrentPlayer().getAnimState() == 8;
	}

	public final Card[] getCommunityCards()
	{
		return communityCards;
	}

	public final int getTableX()
	{
		return tableX;
	}

	public final int getTableY()
	{
		return tableY;
	}

	public final void shuffleDeck()
	{
		for(int i = 0; i < 52; i++)
		{
			int j = Random2.range(0, 52);
			Card tmp = deck[i];
			deck[i] = deck[j];
			deck[j] = tmp;
		}
	}

	public final Card nextCard()
	{
		// Null once all 52 cards are dealt.
		return deckCursor >= 0 && deckCursor < 52 ? deck[deckCursor++] : null;
	}

	public final void resetPool()
	{
		for(int i = 0; i < 9; i++)
		{
			seatOpen[i] = true;
		}
		poolCount = 9;
	}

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
		// -1 means no bet this hand; stage 6 then chooses a seat.
		lastRaiserSeat = -1;
		roundReady = false;
		winnerCount = 0;
		winnerSeats = null;
	}

	public final void saveChipCounts()
	{
		for(int i = 0; i < seatCount; i++)
		{
			if(isSeatActive(i))
			{
				seats[i].lastChips = seats[i].getMaxCards();
			}
			else if(seats[i] != null)
			{
				seats[i].lastChips = 0;
			}
		}
	}

	public final void startHand()
	{
		inHandCount = 0;
		pendingActions = 0;
		preflopChecked = false;
		for(int i = 0; i < seatCount; i++)
		{
			raisedSeats[i] = false;
			if(isSeatActive(i))
			{
				if(seats[i].getMaxCards() > 0)
				{
					seats[i].resetForHand();
					// unusedA keeps the starting stack for the profit figure in resolveShowdown
					// and the half-stack hint.
					seats[i].unusedA = seats[i].getMaxCards();
					inHandCount++;
				}
				else
				{
					// A seat with no chips gets flag 8 and stops counting as active.
					seats[i].setFlags((byte) 8);
				}
			}
		}
		activeCount = liveCount = inHandCount;
	}

	public final void countPlayers()
	{
		inHandCount = 0;
		pendingActions = 0;
		for(int i = 0; i < seatCount; i++)
		{
			if(isSeatActive(i) && seats[i].getMaxCards() > 0)
			{
				inHandCount++;
			}
		}
		activeCount = liveCount = inHandCount;
	}

	public final void resetDeck()
	{
		deckCursor = 0;
		for(byte rank = 0; rank < 13; rank++)
		{
			for(byte suit = 0; suit < 4; suit++)
			{
				deck[rank * 4 + suit] = new Card(rank, suit);
			}
		}
		for(int i = 0; i < 5; i++)
		{
			communityCards[i] = null;
		}
	}

	void initSeatAnim()
	{
		seatAnimPos = new int[getSeatCount()];
		clearSeatAnim();
	}

	void clearSeatAnim()
	{
		for(int i = 0; i < getSeatCount(); i++)
		{
			seatAnimPos[i] = -1;
		}
		animDone = false;
	}

	public void endHand()
	{
		if(isFlag())
		{
			handCounter++;
			// Only finished rounds count. In variant 0 blinds rise every handsPerLevel hands, e.g.
			// after hands 7, 14, 21 at difficulty 1; stageCoords needs a pair for every level
			// reached.
			if(variant == 0 && handCounter % handsPerLevel == 0)
			{
				stageIndex++;
				tableX = stageCoords[stageIndex * 2 + 0];
				tableY = stageCoords[stageIndex * 2 + 1];
				Game.blindsRaised = true;
				Game.blindsTimer = 0;
			}
			flagSeats = false;
		}
		// resetRound comes before startHand, which recounts the players for the next hand.
		resetRound();
		startHand();
		boolean botLeft = false;
		for(int s = 0; s < 9; s++)
		{
			if(seats[s] != null)
			{
				if(seats[s].getKind() == 11)
				{
					Game.refresh();
					Game.updateChipDisplay(seats[s].getMaxCards());
					Game.refresh();
					Game.setBetDisplay(0, 0);
				}
				if(seats[s].getKind() != 11 && (aiStyle == 2 || compactView))
				{
					Game.refresh();
					Game.setBetDisplay(20, 0);
				}
				// Busted auto players leave here; in variant 1 their portrait bit is released for
				// reuse.
				if(seats[s].isAutoMode() && seats[s].hasFlag8())
				{
					if(seats[s].getKind() >= 9 && seats[s].getKind() <= 10)
					{
						botLeft = true;
					}
					if(variant == 1)
					{
						// free the portrait slot of the leaving player
						if(seats[s].getKind() == 9)
						{
							int row = seats[s].bmpIndexB;
							int bit = seats[s].bmpIndexA;
							int[] used = this.usedRanksA;
							used[row] = ~(1 << bit) & used[row];
						}
						if(seats[s].getKind() == 10)
						{
							int row = seats[s].bmpIndexB;
							int bit = seats[s].bmpIndexA;
							int[] used = this.usedRanksB;
							used[row] = ~(1 << bit) & used[row];
						}
					}
					seats[s].release();
					seats[s] = null;
				}
			}
		}
		if(botLeft)
		{
			for(int s = 0; s < 9; s++)
			{
				if(isSeatActive(s) && seats[s].getKind() >= 9 && seats[s].getKind() <= 10)
				{
					seats[s].refreshCharacter();
				}
			}
		}
		statusText = "";
	}

	public boolean checkGameOver()
	{
		boolean over;
		if(variant != 0)
		{
			over = false;
		}
		else if(compactView)
		{
			over = false;
		}
		else
		{
			if(getActiveCount() <= 2)
			{
				CardPlayer opponent = null;
				for(int s = 0; s < 9; s++)
				{
					if(isSeatActive(s) && !seats[s].isAllIn())
					{
						opponent = seats[s];
						break;
					}
				}
				if(opponent != null && (opponent.getKind() < 9 || opponent.getKind() > 10))
				{
					Game.refresh();
					Game.opponentKinds[0] = opponent.getKind();
					Game.refresh();
					Game.opponentIndex = 0;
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
		// otherwise; nextStage resets it.
		if(amount != 0 && lastBetKind == 0 && !blind)
		{
			if(amount == getTableY())
			{
				lastBetKind = 1;
			}
			else
			{
				lastBetKind = 2;
			}
		}
		// currentSeat must be the seat that paid.
		if(currentBet < seats[currentSeat].getBet())
		{
			currentBet = seats[currentSeat].getBet();
		}
	}

	// pocket pair that misses the board while the board is paired
	public boolean hasPocketPairWithBoardPair(CardPlayer h)
	{
		if(h.hand[0].getRank() == h.hand[1].getRank())
		{
			int size = getPhase() - 3 + 3;
			byte rank = h.hand[0].getRank();
			for(int i = 0; i < size; i++)
			{
				if(communityCards[i].getRank() == rank)
				{
					return false;
				}
			}
			for(int i = 0; i < size; i++)
			{
				// Only later board cards are counted, so each rank is tallied from its first
				// appearance.
				int same = 1;
				for(int j = i + 1; j < size; j++)
				{
					if(communityCards[j].getRank() == communityCards[i].getRank())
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
		int timer = this.speakTimer;
		Game.refresh();
		this.speakTimer = timer - Random2.frameTime;
		if(this.speakTimer <= 0)
		{
			Game.refresh();
			if(Game.screenId >= 3)
			{
				Game.refresh();
				if(Game.screenId <= 10)
				{
					// The speaker is kept only while it is animating in state 1 and not the player
					// to act.
					if(speakingPlayer == null || !speakingPlayer.isAnimating() || speakingPlayer.getAnimState() != 1 || getCurrentPlayer() == speakingPlayer)
					{
						pickSpeaker();
					}
					this.speakTimer = Random2.range(4000, 6000);
				}
			}
		}
	}

	public void triggerHints()
	{
		decideAction(7);
	}

	public void checkDrawHints()
	{
		CardPlayer h = seats[0];
		preflopChecked = true;
		if(getPhase() == 2)
		{
			if(!isTaskDone(15))
			{
				Game.refresh();
				if(Game.table.variant == 1 && canDoAction(15))
				{
					Game.refresh();
					Game.nextAction = Game.table.pickRandomSeat();
					return;
				}
			}
			Game.refresh();
			if(Game.modes[8] == 1 && !isTaskDone(17) && canDoAction(17))
			{
				Game.refresh();
				Game.nextAction = Game.table.pickRandomSeat();
				return;
			}
			if(!isTaskDone(16) && h.getAggression() >= 2 && canDoAction(16))
			{
				Game.refresh();
				Game.nextAction = Game.table.pickRandomSeat();
				return;
			}
		}
		if(!isTaskDone(8) || !isTaskDone(9) || !isTaskDone(10))
		{
			// Hints 8, 9 and 10 are given in that order, one per qualifying situation.
			if(getPhase() >= 3 && isSeatInHand(0) && (hasCompleteDraw(h) && hasNoPair(h) || hasPocketPairWithBoardPair(h)))
			{
				if(!isTaskDone(8))
				{
					if(canDoAction(8))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
				}
				else if(!isTaskDone(9))
				{
					if(canDoAction(9))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
						return;
					}
				}
				else if(canDoAction(10))
				{
					return;
				}
			}
			if(getPhase() == 4 && isSeatInHand(0) && (hasCompleteDraw(h) && hasNoPair(h) || hasTwoPairWithHole(h) || hasPocketPairWithBoardPair(h)))
			{
				if(!isTaskDone(8))
				{
					if(canDoAction(8))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
					}
				}
				else if(!isTaskDone(9))
				{
					if(canDoAction(9))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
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
		CardPlayer h = seats[0];
		if(getPhase() == 2)
		{
			int preflop = h.evaluatePreflop();
			if(!isTaskDone(3) && Game.actionTimer > 2000)
			{
				Game.refresh();
				if(Game.hintMode == 1 && (preflop == 21 || preflop == 0) && preflop == 0)
				{
					if(tryAction(3, 0))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
					}
					else if(tryAction(3, 1))
					{
						Game.refresh();
						Game.nextAction = Game.table.pickRandomSeat();
					}
				}
			}
		}
	}

	public final int getPotSize()
	{
		return minRaise;
	}

	public final int getTimeoutTicks()
	{
		return timeoutTicks;
	}

	public final int getCurrentBet()
	{
		return currentBet;
	}

	public final int getActiveCount()
	{
		return activeCount;
	}

	public final int getSeatCount()
	{
		return seatCount;
	}

	public final int getLiveCount()
	{
		return liveCount;
	}

	public final int getInHandCount()
	{
		return inHandCount;
	}

	public final int getCurrentSeat()
	{
		return currentSeat;
	}

	public final CardPlayer getCurrentPlayer()
	{
		return seats[currentSeat];
	}

	public final byte getWinningRank()
	{
		return winnerSeats == null ? (byte) 0 : seats[winnerSeats[0]].getHandRank();
	}

	public final boolean isFlag()
	{
		return roundReady;
	}

	public final byte getPhase()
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

	public final int getLastBetKind()
	{
		return lastBetKind;
	}

	public final int getRaiseCount()
	{
		return raiseCount;
	}

	public final int getCallCount()
	{
		return callCount;
	}

	public final CardPlayer getLastRaiser()
	{
		return liveCount != 1 && lastRaiserSeat >= 0 ? seats[lastRaiserSeat] : null;
	}

	public byte getLevelIndex()
	{
		return levelIndex;
	}

	public byte[] getSeatRanks()
	{
		return seatRanks;
	}

	public String getStatusText()
	{
		return statusText;
	}

	public void nextWinnerLabel()
	{
		winnerIndex++;
		statusText = actionLabels[winnerIndex];
	}

	public boolean isAnyoneAnimating()
	{
		boolean found;
		for(int i = 0; i < getSeatCount(); i++)
		{
			if(seats[i] != null && seats[i].isAnimating())
			{
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	public void sortChipCounts()
	{
		sortedChips = new int[9];
		int[] reversed = new int[9];
		for(int i = 0; i < 9; i++)
		{
			if(seats[i] != null)
			{
				sortedChips[i] = seats[i].lastChips;
			}
		}
		Game.refresh();
		// The result is reversed below; empty seats count as 0.
		sortedChips = Random2.sortOrder(sortedChips);
		for(int i = 0; i < 9; i++)
		{
			reversed[i] = sortedChips[8 - i];
		}
		sortedChips = reversed;
	}

	public void assignBlinds()
	{
		// Full view with more than two players: the small blind is the first seat in hand after
		// the dealer. Compact view or heads-up skips one more seat, which heads-up brings back to
		// the dealer.
		if(!compactView && activeCount != 2)
		{
			smallBlindSeat = dealerSeat;
		}
		else
		{
			smallBlindSeat = dealerSeat;
			do
			{
				smallBlindSeat = (smallBlindSeat + 1) % seatCount;
			}
			while(!isSeatInHand(smallBlindSeat));
		}
		// The big blind is the next seat in hand after the small blind; at least one seat must be
		// in hand.
		if(activeCount > 1)
		{
			do
			{
				smallBlindSeat = (smallBlindSeat + 1) % seatCount;
			}
			while(!isSeatInHand(smallBlindSeat));
		}
		bigBlindSeat = smallBlindSeat;
		do
		{
			bigBlindSeat = (bigBlindSeat + 1) % seatCount;
		}
		while(!isSeatInHand(bigBlindSeat));
	}

	void pickSpeaker()
	{
		int start;
		// Starts at a random seat and wraps once; the current speaker stays if no other seat fits.
		int i = start = Random2.range(0, seatCount);
		while(i < seatCount + start)
		{
			int s = i % seatCount;
			if(!isSeatActive(s) || getCurrentSeat() == s || seats[s].isAllIn() || seats[s].isDone() || seats[s] == this.speakingPlayer)
			{
				i++;
				continue;
			}
			if(this.speakingPlayer != null)
			{
				this.speakingPlayer.setAnimState(0);
				CardPlayer previous = this.speakingPlayer;
			}
			this.speakingPlayer = seats[s];
			this.speakingPlayer.setAnimState(1);
			break;
		}
	}

	// no two equal ranks among the board and the hole cards
	public boolean hasNoPair(CardPlayer h)
	{
		int size = getPhase() - 3 + 3;
		Card[] cards = new Card[size + 2];
		for(int i = 0; i < size; i++)
		{
			cards[i] = communityCards[i];
		}
		cards[size] = h.hand[0];
		cards[size + 1] = h.hand[1];
		// False as soon as two of the board and hole cards share a rank.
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

	public boolean hasTwoPairWithHole(CardPlayer h)
	{
		// Reads the flop and hole cards, then the turn at index 3, so the turn must be dealt. True
		// only with exactly two pairs and no trips among those five, and the turn matching the
		// unpaired rank.
		byte[] ranks = new byte[5];
		for(int i = 0; i < 3; i++)
		{
			ranks[i] = communityCards[i].getRank();
		}
		ranks[3] = h.hand[0].getRank();
		ranks[4] = h.hand[1].getRank();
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
			result = communityCards[3].getRank() != single ? false : single > pairs[0] || single > pairs[0];
		}
		return result;
	}

	// hole cards that pair nothing high, make no flush and no straight with the board
	public boolean isWeakHand(CardPlayer h)
	{
		// Reads all five board cards, so the river must be dealt.
		Card[] cards = new Card[7];
		for(int i = 0; i < 5; i++)
		{
			cards[i] = communityCards[i];
		}
		cards[5] = h.hand[0];
		cards[6] = h.hand[1];
		byte[] rankCounts = new byte[13];
		for(int i = 0; i < 7; i++)
		{
			rankCounts[cards[i].getRank()]++;
		}
		boolean weak;
		for(int i = 0; i < 2; i++)
		{
			byte rank = h.hand[i].getRank();
			if(rankCounts[rank] > 2 || rankCounts[rank] == 2 && rank > 7)
			{
				weak = false;
				return weak;
			}
		}
		byte suit0 = h.hand[0].getSuit();
		byte suit1 = h.hand[1].getSuit();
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
		if(suit0Count >= 5 && (suit0 == suit1 || h.hand[0].getRank() > 4))
		{
			weak = false;
		}
		else if(suit1Count >= 5 && (suit0 == suit1 || h.hand[1].getRank() > 4))
		{
			weak = false;
		}
		else
		{
			boolean sorted = false;
			while(!sorted)
			{
				sorted = true;
				for(int i = 0; i < 2; i++)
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
	public void removeBrokePlayers(boolean silent)
	{
		boolean[] eliminated = new boolean[seatCount];
		maxSeatPot = 0;
		int bustCount = 0;
		boolean anyEliminated = false;
		for(int l = 0; l < seatCount; l++)
		{
			if(isSeatActive(l))
			{
				if(seats[l].getMaxCards() <= 0)
				{
					// With silent set nobody is marked or counted.
					if(!silent)
					{
						seats[l].setFlags((byte) 8);
						if(seats[l].getKind() >= 9 && seats[l].getKind() <= 10)
						{
							// Kinds 9 and 10 are logged as portraitId << 16 | column << 8 | row.
							recordHistory(seats[l].portraitId << 16 | seats[l].bmpIndexA << 8 | seats[l].bmpIndexB);
						}
						else
						{
							recordHistory(seats[l].getKind());
						}
						bustCount++;
						if(variant == 1)
						{
							if(seats[l].getKind() != 11)
							{
								Game.refresh();
								Game.notify(seats[l].getName() + " " + Game.str(3438), false);
							}
							else
							{
								Game.refresh();
								Game.notify(seats[l].getName() + " " + Game.str(3439), false);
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
						Game.refresh();
						if(Game.humanPlayer.isRevealed() && seats[l].getKind() < 9)
						{
							Game.award(seats[l].getKind() + 62, 1);
						}
						activeCount--;
					}
				}
				else if(maxSeatPot < seats[l].getMaxCards())
				{
					maxSeatPot = seats[l].getMaxCards();
				}
			}
		}
		Game.refresh();
		if(Game.humanPlayer.isRevealed() && bustCount > 0)
		{
			if(bustCount == 6)
			{
				Game.award(2, 1);
			}
			else if(bustCount == 4)
			{
				Game.award(1, 1);
			}
			else if(bustCount == 2)
			{
				Game.award(0, 1);
			}
			Game.refresh();
			if(Game.modes[8] == 1)
			{
				if(Game.stats[0][22] == 0)
				{
					Game.award(3, 1);
				}
			}
			else if(Game.stats[0][21] == 0)
			{
				Game.award(3, 1);
			}
			Game.refresh();
			int count = Game.getCounter(61) + bustCount;
			Game.refresh();
			Game.setCounter(61, count);
			Game.refresh();
			int total;
			if(Game.modes[8] == 1)
			{
				Game.stats[0][22] += bustCount;
				total = Game.stats[0][22];
			}
			else
			{
				Game.stats[0][21] += bustCount;
				total = Game.stats[0][21];
			}
			if(total >= 1000)
			{
				Game.award(11, 1);
			}
			else if(total >= 500)
			{
				Game.award(10, 1);
			}
			else if(total >= 250)
			{
				Game.award(9, 1);
			}
			else if(total >= 100)
			{
				Game.award(8, 1);
			}
			else if(total >= 50)
			{
				Game.award(7, 1);
			}
			else if(total >= 25)
			{
				Game.award(6, 1);
			}
			else if(total >= 10)
			{
				Game.award(5, 1);
			}
			else if(total >= 5)
			{
				Game.award(4, 1);
			}
		}
		if(variant != 1 && anyEliminated)
		{
			int place;
			if(roundsLeft > 1)
			{
				// The place is estimated with the same formula as refillSeats' target while rounds
				// remain.
				place = (getActiveCount() < 6 ? 6 : getActiveCount()) * roundsLeft - Random2.range(0, roundsLeft);
			}
			else
			{
				place = getActiveCount();
			}
			if(place == 1)
			{
				for(int l = 0; l < seatCount; l++)
				{
					if(isSeatActive(l) && seats[l].getMaxCards() > 0)
					{
						if(seats[l].getKind() != 11)
						{
							Game.refresh();
							Game.notify(seats[l].getName() + " " + Game.str(3436) + Game.str(3504), false);
						}
						else
						{
							Game.refresh();
							Game.notify(seats[l].getName() + " " + Game.str(3437) + Game.str(3504), false);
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
						Game.refresh();
						// lastTurn is one more than the computed place.
						Game.lastTurn = place + 1;
					}
					if(seats[l].getKind() != 11)
					{
						Game.refresh();
						Game.notify(seats[l].getName() + " " + Game.str(3436) + Game.str(place + 3504), false);
					}
					else
					{
						Game.refresh();
						Game.notify(seats[l].getName() + " " + Game.str(3437) + Game.str(place + 3504), false);
					}
				}
			}
			Game.refresh();
			if(!Game.humanPlayer.isRevealed() && bustCount != 0)
			{
				Game.eliminationFlag = 0;
			}
		}
	}

	public final void drawTable(Graphics g)
	{
		if(!compactView)
		{
			if(getPhase() >= 1 && getPhase() <= 6)
			{
				drawFreeSpot(g);
				drawChipStack(g);
			}
			drawSeats(g);
			drawTableBackground(g);
			Game.refresh();
			Game.updateHud();
		}
		else
		{
			drawTableBackground(g);
			if(getPhase() >= 1 && getPhase() <= 6)
			{
				drawFreeSpot(g);
				drawChipStack(g);
			}
			drawDealerArea(g);
		}
		Game.refresh();
		if(!compactView && Game.screenId != 19 && Game.screenId != 21 && Game.screenId != 15 && Game.screenId != 14 && Game.menuState != 1 && Game.menuState != 3 && Game.menuState != 5 && Game.menuState != 2)
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s))
				{
					seats[s].updateState();
					if((getPhase() == 1 || getPhase() == 6) && !compactView && !seats[s].isDone() || seats[s].isCooling())
					{
						drawNamePlate(g, s, true);
					}
				}
			}
		}
		Game.refresh();
		if(Game.screenId != 12 && (flagSeats || Game.showAllHands))
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatInHand(s))
				{
					drawPlayerCards(g, s);
				}
			}
		}
	}

	public final void drawSeats(Graphics g)
	{
		Sprite chip = Game.cardSprites[15];
		for(int s = 0; s < getSeatCount(); s++)
		{
			if(!isSeatActive(s))
			{
				continue;
			}
			int x = Game.coords[0][s * 2 + 0];
			int y = Game.coords[0][s * 2 + 1];
			if(seats[s].isDone() && (seats[s].shadowSprite.isFinished()
					|| (seats[s].shadowSprite.getFrame() < 45 || seats[s].shadowSprite.getFrame() > 53) && (seats[s].shadowSprite.getFrame() < 63 || seats[s].shadowSprite.getFrame() > 71)))
			{
				seats[s].draw(x, y, Random2.frameTime, true);
			}
			else
			{
				int dX = Game.coords[2][s * 2 + 0];
				int dY = Game.coords[2][s * 2 + 1];
				if(!flagSeats || !isSeatInHand(s))
				{
					Game.refresh();
					if(Game.screenId != 12)
					{
						seats[s].shadowSprite.setSpeed(Random2.frameTime);
						seats[s].shadowSprite.update();
					}
				}
				chips:
				{
					if(seats[s].getTotalMoved() <= 0)
					{
						Game.refresh();
						if(Game.tableStyle() != 4)
						{
							break chips;
						}
					}
					int tX = Game.coords[6][s * 2 + 0];
					int tY = Game.coords[6][s * 2 + 1];
					int chipColor = getSeatChipLevel(s);
					Game.refresh();
					if(Game.tableStyle() != 4)
					{
						Game.refresh();
						if(Game.tableStyle() != 12)
						{
							chip.draw(g, chipColor, tX, tY, 0, 0, 0);
							break chips;
						}
					}
					if(seatAnimPos[s] != -983056)
					{
						if(seatAnimPos[s] != -1)
						{
							chip.drawScaled(g, chipColor, (seatAnimPos[s] & ~0xffff) >> 16, 0xffff & seatAnimPos[s], 0);
						}
						else if(seats[s].isRevealed())
						{
							chip.drawScaled(g, chipColor, Text.textLeftX, 90, 0);
						}
					}
					else
					{
						chip.draw(g, chipColor, tX, tY, 0, 0, 0);
					}
				}
				seats[s].draw(dX, dY, Random2.frameTime, false);
			}
			if(!isFlag() && (getPhase() >= 2 && getPhase() <= 5 || getPhase() == 1))
			{
				drawSeatInfo(g, s);
				if(seats[s].isManualMode())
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
					else if(s == 6 || s == 7)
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
					Game.refresh();
					if(Game.modes[8] == 1 && s == 0)
					{
						y -= 30;
					}
					Game.fonts[0].drawText(g, Game.str(3114), x, y, 3);
				}
			}
		}
	}

	public final void drawDealerArea(Graphics g)
	{
		Game.refresh();
		if(!Game.hidden)
		{
			if(dealerSeat == 0)
			{
				Game.uiSprites[2].draw(g, 18, OptionsLayout.optionsItemX1, OptionsLayout.optionsItemY1, 0, 0, 0);
			}
			else
			{
				Game.uiSprites[2].draw(g, 18, OptionsLayout.optionsItemX2, OptionsLayout.optionsItemY2, 0, 0, 0);
			}
		}
		for(int s = 0; s < getSeatCount(); s++)
		{
			if(seats[s] != null && seats[s].isAutoMode())
			{
				Game.refresh();
				Game.drawSeatRanks(OptionsLayout.optionsX, OptionsLayout.optionsY, Random2.frameTime);
				seats[s].draw(OptionsLayout.optionsX, OptionsLayout.optionsY, Random2.frameTime, false);
			}
		}
	}

	public final void drawTableBackground(Graphics g)
	{
		if(!compactView)
		{
			Game.progressBar.setSpeed(Random2.frameTime);
			Game.progressBar.update();
		}
	}

	public final void drawAutoSeatInfo(Graphics g)
	{
		if(!compactView)
		{
			for(int s = 0; s < getSeatCount(); s++)
			{
				if(isSeatActive(s) && seats[s].isAutoMode())
				{
					drawNamePlate(g, s, true);
				}
			}
		}
	}

	public final void drawBoardCards(Graphics g)
	{
		int x = HelpLayout.helpX - (communityCards.length >> 1) * 42;
		int dY = compactView ? 260 : 150;
		for(int i = 0; i < communityCards.length; i++)
		{
			drawSmallCard(g, communityCards[i], faceDownFlag ? 1 : 0, x, dY);
			x += 42;
		}
	}
}

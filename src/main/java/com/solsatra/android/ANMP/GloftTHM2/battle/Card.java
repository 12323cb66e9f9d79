/*
 * Represents a playing card as a rank, a suit and a bit set of display flags, and turns rank and
 * suit into short text labels. Rank and suit -1 mean an unknown card, which prints as "Xx". Ranks
 * 8 to 12 take their label from DrawUtil's localized strings, and every other rank comes from the
 * fixed table.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

class Card {
	/**
	 * Indexed by rank 0 to 12, with the last entry used only for rank -1, so any other rank
	 * outside 0 to 12 throws.
	 */
	public static String[] RANK_LABELS = { "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "X" };
	public static String[] SUIT_LABELS = {"s", "h", "d", "c", "x"};
	
	public static String getRankName(int rank) {
		// Rank -1 gives "X" and ranks 8 to 12 read string 3184 plus (rank - 8), so rank 10 reads
		// string 3186.
		return (rank == -1) ? RANK_LABELS[13] : ((8 <= rank) && (rank <= 12)) ? DrawUtil.getString(3184 + (rank - 8)) : RANK_LABELS[rank];
	}
	
	/**
	 * Each flag is its own bit, so several can be combined with | and stored together in the flags
	 * field.
	 */
	public static final int FLAG_FACE_DOWN = 0x01; // default is face up
	public static final int FLAG_PLAYABLE = 0x02; // default is noplay
	public static final int FLAG_MARKED = 0x04; // default is unmarked
	public static final int FLAG_HIGHLIGHTED = 0x08; // default is not highlighted
	public static final int FLAG_SELECTED = 0x10; // default is not selected
	
	public byte rank, suit;
	public short flags;
	
	/**
	 * Starts as an unknown card with no flags set, which means face up and not playable.
	 */
	public Card() {
		this.rank = -1;
		this.suit = -1;
	}
	
	public Card(byte rank, byte suit) {
		this.rank = rank;
		this.suit = suit;
	}
	
	public void setFlags(int flagsToSet) {
		flags |= flagsToSet;
	}
	
	public void clearFlags(int flagsToClear) {
		flags &= ~flagsToClear;
	}
	
	/**
	 * Returns true if any one of the bits passed is set, not only when all of them are.
	 */
	public boolean hasFlags(int flagsToCheck) {
		return (flags & flagsToCheck) != 0;
	}
	
	public void setRank(byte rank) {
		this.rank = rank;
	}
	
	public void setSuit(byte suit) {
		this.suit = suit;
	}
	
	public byte getRank() {
		return rank;
	}

	public byte getSuit() {
		return suit;
	}

	public String getRankLabel() {
		// Follows the same rule as getRankName, applied to this card's rank.
		return (rank == -1) ? RANK_LABELS[13] : ((8 <= rank) && (rank <= 12)) ? DrawUtil.getString(3184 + (rank - 8)) : RANK_LABELS[rank];
	}

	public String getSuitLabel() {
		// Suit -1 maps to the last entry "x", and suits 0 to 3 index the table directly.
		return (suit == -1) ? SUIT_LABELS[4] : SUIT_LABELS[suit];
	}

	/**
	 * The face-up state is stored inverted, so a card whose FLAG_FACE_DOWN bit is clear counts as
	 * face up.
	 */
	public boolean isFaceUp() {
		return (flags & FLAG_FACE_DOWN) == 0;
	}

	public boolean isMarked() {
		return (flags & FLAG_MARKED) != 0;
	}

	public boolean isHighlighted() {
		return (flags & FLAG_HIGHLIGHTED) != 0;
	}
	
	public boolean isSelected() {
		return (flags & FLAG_SELECTED) != 0;
	}

	public void setFaceUp(boolean faceUp) {
		if (faceUp) {
			flags &= ~FLAG_FACE_DOWN;
		} else {
			flags |= FLAG_FACE_DOWN;
		}
	}

	public void setMarked(boolean marked) {
		if (!marked) {
			flags &= ~FLAG_MARKED;
		} else {
			flags |= FLAG_MARKED;
		}
	}

	public void setPlayable(boolean playable) {
		if (!playable) {
			flags &= ~FLAG_PLAYABLE;
		} else {
			flags |= FLAG_PLAYABLE;
		}
	}

	public void setHighlighted(boolean highlighted) {
		if (!highlighted) {
			flags &= ~FLAG_HIGHLIGHTED;
		} else {
			flags |= FLAG_HIGHLIGHTED;
		}
	}
	
	/**
	 * Joins the rank label and the suit label, for example "As", or "Xx" for an unknown card.
	 */
	public String toString() {
		return (new StringBuffer()).append(getRankLabel()).append(getSuitLabel()).toString();
	}
}

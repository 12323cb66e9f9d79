/*
 * Represents a playing card as a rank byte, a suit byte and a 16-bit flag word, and turns them
 * into short text such as "2h" for rank 0 and suit 1. Ranks 0 to 7 and suits 0 to 3 index fixed
 * tables, and ranks 8 to 12 take their text from GameData. A value of -1 in either field means
 * unset and prints as "X" or "x".
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

class Card {
	public byte rank;
	public byte suit;

	/**
	 * Bit word read by isFaceUp and isSelected; bit 0x0001 set means face down and 0x0004 means
	 * selected.
	 */
	public short flags;

	public static String[] RANK_NAMES = { "2", "3", "4", "5", "6", "7", "8",
			"9", "T", "J", "Q", "K", "A", "X" };

	/**
	 * Ranks 8 to 12 map to consecutive GameData strings starting at 3184, so rank 10 reads entry
	 * 3186. Any other rank indexes RANK_NAMES directly, and a rank above 13 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String rankName(int rank) {
		return rank == -1 ? RANK_NAMES[13]
				: (rank >= 8 && rank <= 12) ? GameData.getString(3184 + rank
						- 8) : RANK_NAMES[rank];
	}

	public static String[] SUIT_NAMES = { "s", "h", "d", "c", "x" };

	public Card() {
		this.rank = -1;
		this.suit = -1;
	}

	public Card(byte rank, byte suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public void clearFlag(int flag) {
		flags &= (~flag);
	}

	public boolean hasFlag(int flag) {
		return ((flags & flag) != 0);
	}

	public void setFlag(int flag) {
		flags |= flag;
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

	public String getRankName() {
		return rank == -1 ? RANK_NAMES[13] : (rank >= 8 && rank <= 12) ? GameData
				.getString(3184 + rank - 8) : RANK_NAMES[rank];
	}

	public String getSuitName() {
		return suit == -1 ? SUIT_NAMES[4] : SUIT_NAMES[suit];
	}

	/**
	 * A card is face up while bit 0x0001 is clear, so a new card with flags 0 starts face up.
	 */
	public boolean isFaceUp() {
		return ((flags & 0x0001) == 0);
	}

	public boolean isSelected() {
		return ((flags & 0x0004) != 0);
	}

	public boolean isMarked() {
		return ((flags & 0x0008) != 0);
	}

	public boolean isPinned() {
		return ((flags & 0x0010) != 0);
	}

	public void setFaceDown(boolean faceDown) {
		if (faceDown)
			flags &= 0xFFFE;
		else
			flags |= 0x0001;
	}

	public void setSelected(boolean selected) {
		if (!selected)
			flags &= 0xFFFB;
		else
			flags |= 0x0004;
	}

	public void setMarked(boolean marked) {
		if (!marked)
			flags &= 0xFFFD;
		else
			flags |= 0x0002;
	}

	public void setPinned(boolean pinned) {
		if (!pinned)
			flags &= 0xFFF7;
		else
			flags |= 0x0008;
	}

	@Override
	public String toString() {
		return new StringBuffer().append(getRankName()).append(getSuitName())
				.toString();
	}
}

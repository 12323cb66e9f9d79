/*
 * Stores a card as a byte rank and a byte suit, with -1 meaning unset, plus a short of flag bits.
 * Ranks 0-12 read as 2 through A and -1 reads as X; suits 0-3 read as s, h, d and c, and -1 reads
 * as x. toString joins the two texts, e.g. rank 0 with suit 1 gives 2h.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

class Card {
	public static String rankNames[] = { "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "X" };

	public static String suitNames[] = { "s", "h", "d", "c", "x" };

	public byte rank;

	public byte suit;

	public short flags;

	public static String getRankName(int rank) {
		// Ranks 8-12 take their text from GLLib.getString at 3184 plus rank minus 8, e.g. rank 9
		// uses 3185; other ranks index rankNames.
		return (rank == -1) ? rankNames[13] : ((rank >= 8 && rank <= 12) ? GLLib.getString(3184 + (rank - 8))
				: rankNames[rank]);
	}

	public void addFlags(int flag) {
		this.flags |= flag;
	}

	public void removeFlags(int flag) {
		this.flags &= ~flag;
	}

	public boolean hasFlags(int flag) {
		return (this.flags & flag) != 0;
	}

	public Card() {
		this.rank = (byte) -1;
		this.suit = (byte) -1;
	}

	public Card(byte rank, byte suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public void setSuit(byte suit) {
		this.suit = suit;
	}

	public byte getRank() {
		return this.rank;
	}

	public byte getSuit() {
		return this.suit;
	}

	public String getRankText() {
		return (this.rank == -1) ? rankNames[13] : ((this.rank >= 8 && this.rank <= 12) ? GLLib
				.getString(3184 + (this.rank - 8)) : rankNames[this.rank]);
	}

	public String getSuitText() {
		return (this.suit == -1) ? suitNames[4] : suitNames[this.suit];
	}

	public boolean isFaceUp() {
		// Face-up means bit 1 is clear, so a new card with flags 0 starts face up.
		return (this.flags & 1) == 0;
	}

	public boolean isHeld() {
		return (this.flags & 4) != 0;
	}

	public boolean isLocked() {
		return (this.flags & 8) != 0;
	}

	public boolean isMarked() {
		return (this.flags & 16) != 0;
	}

	public void setFaceUp(boolean faceUp) {
		if (faceUp) {
			// The masks -2, -5 and -9 used in these setters are ~1, ~4 and ~8, each clearing only
			// its matching bit.
			this.flags &= -2;
		} else {
			this.flags |= 1;
		}
	}

	public void setHeld(boolean held) {
		if (!held) {
			this.flags &= -5;
		} else {
			this.flags |= 4;
		}
	}

	public void setMarked(boolean marked) {
		if (!marked) {
			this.flags &= -3;
		} else {
			this.flags |= 2;
		}
	}

	public void setLocked(boolean locked) {
		if (!locked) {
			this.flags &= -9;
		} else {
			this.flags |= 8;
		}
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(this.getRankText());
		buff.append(this.getSuitText());
		return buff.toString();
	}
}

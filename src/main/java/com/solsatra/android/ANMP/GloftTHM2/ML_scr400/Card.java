/*
 * Holds one playing card as a byte rank and suit plus a short of bit flags. The default
 * constructor leaves both at -1, which print as X and x; ranks 8 to 12 take their labels from
 * Game.getString, all others from RANKS. Flag 0x1 marks the card face down, so a new card with no
 * flags is face up; 0x2 is selected, 0x4 locked, 0x8 marked and 0x10 flagged.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

class Card
{
    public byte rank;
    public byte suit;
    public static String[] RANKS;
    public static String[] SUITS;
    public short flags;
    
    public Card() {
        this.rank = -1;
        this.suit = -1;
    }
    
    public Card(final byte rank, final byte suit) {
        this.rank = rank;
        this.suit = suit;
    }
    
    public static String rankLabel(final int rank) {
        if (rank == -1) {
            return Card.RANKS[13];
        }
        // Ranks outside -1 to 13 have no label and throw from the array lookup.
        if (rank < 8 || rank > 12) {
            return Card.RANKS[rank];
        }
        // Ranks 8 to 12 map to consecutive string ids: rank 8 gives 3184, rank 12 gives 3188.
        return Game.getString(3184 + (rank - 8));
    }
    
    public void addFlags(final int mask) {
        // Masks are narrowed to a short, so bits above bit 15 are dropped.
        this.flags |= (short)mask;
    }
    
    public void clearFlags(final int mask) {
        this.flags &= (short)~mask;
    }
    
    public boolean hasFlags(final int mask) {
        return (this.flags & mask) != 0x0;
    }
    
    public void setRank(final byte rank) {
        this.rank = rank;
    }
    
    public void setSuit(final byte suit) {
        this.suit = suit;
    }
    
    public byte getRank() {
        return this.rank;
    }
    
    public byte getSuit() {
        return this.suit;
    }
    
    public String getRankString() {
        if (this.rank == -1) {
            return Card.RANKS[13];
        }
        if (this.rank < 8 || this.rank > 12) {
            return Card.RANKS[this.rank];
        }
        return Game.getString(3184 + (this.rank - 8));
    }
    
    public String getSuitString() {
        if (this.suit == -1) {
            return Card.SUITS[4];
        }
        return Card.SUITS[this.suit];
    }
    
    public boolean isFaceUp() {
        // Inverted test: the stored bit means face down.
        return (this.flags & 0x1) == 0x0;
    }
    
    public boolean isLocked() {
        return (this.flags & 0x4) != 0x0;
    }
    
    public boolean isMarked() {
        return (this.flags & 0x8) != 0x0;
    }
    
    public boolean isFlagged() {
        return (this.flags & 0x10) != 0x0;
    }
    
    public void setFaceUp(final boolean faceUp) {
        if (faceUp) {
            this.flags &= -2;
        }
        else {
            this.flags |= 0x1;
        }
    }
    
    public void setLocked(final boolean locked) {
        if (!locked) {
            this.flags &= 0xFFFFFFFB;
        }
        else {
            this.flags |= 0x4;
        }
    }
    
    public void setSelected(final boolean selected) {
        if (!selected) {
            this.flags &= 0xFFFFFFFD;
        }
        else {
            this.flags |= 0x2;
        }
    }
    
    public void setMarked(final boolean marked) {
        if (!marked) {
            this.flags &= 0xFFFFFFF7;
        }
        else {
            this.flags |= 0x8;
        }
    }
    
    @Override
    public String toString() {
        // Rank label then suit label, so rank 0 with suit 1 gives 2h.
        return getRankString() + getSuitString();
    }
    
    static {
        Card.RANKS = new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "X" };
        Card.SUITS = new String[] { "s", "h", "d", "c", "x" };
    }
}

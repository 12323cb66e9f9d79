/*
 * Models a playing card as a byte rank, a byte suit and a short of flag bits, and prints it as a
 * rank name followed by a suit letter. Ranks 0 to 12 run from "2" to "A"; a rank or suit of -1
 * means unset and prints as "X" or "x". Ranks 8 to 12 take localized text from GameUtils.getString
 * instead of the table.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

class Card
{
    public static final String[] RANK_NAMES;
    public static final String[] SUIT_NAMES;
    public byte rank;
    public byte suit;
    public short flags;
    
    public Card() {
        this.rank = -1;
        this.suit = -1;
    }
    
    public Card(final byte rank, final byte suit) {
        this.rank = rank;
        this.suit = suit;
    }
    
    public static String rankName(final int rank) {
        // Ranks 8 to 12 map to text ids 95 to 99, so rank 11 reads id 98; other ranks index
        // RANK_NAMES directly, and this method has no case for -1.
        if (rank >= 8 && rank <= 12) {
            return GameUtils.getString(rank - 8 + 95);
        }
        return Card.RANK_NAMES[rank];
    }
    
    public static String suitName(final int suit) {
        return Card.SUIT_NAMES[suit];
    }
    
    public static String toString(final int rank, final int suit) {
        return new StringBuffer().append(rankName(rank)).append(suitName(suit)).toString();
    }
    
    public boolean hasFlag(final int mask) {
        return (this.flags & mask) != 0x0;
    }
    
    public void setRank(final byte rank) {
        this.rank = rank;
    }
    
    public byte getRank() {
        return this.rank;
    }
    
    public byte getSuit() {
        return this.suit;
    }
    
    public String getRankName() {
        if (this.rank == -1) {
            return Card.RANK_NAMES[13];
        }
        if (this.rank >= 8 && this.rank <= 12) {
            return GameUtils.getString(this.rank - 8 + 95);
        }
        return Card.RANK_NAMES[this.rank];
    }
    
    public String getSuitName() {
        if (this.suit == -1) {
            return Card.SUIT_NAMES[4];
        }
        return Card.SUIT_NAMES[this.suit];
    }
    
    public boolean isVisible() {
        // Bit 0x1 set means hidden, so a card with zero flags is visible.
        return (this.flags & 0x1) == 0x0;
    }
    
    public boolean isLocked() {
        return (this.flags & 0x4) != 0x0;
    }
    
    public boolean isMarked() {
        return (this.flags & 0x8) != 0x0;
    }
    
    public boolean isHeld() {
        return (this.flags & 0x10) != 0x0;
    }
    
    public void setSuit(final byte suit) {
        this.suit = suit;
    }
    
    public void setVisible(final boolean visible) {
        if (visible) {
            // The int mask clears only bit 0; the compound assignment narrows the result back to
            // short and keeps the other flags.
            this.flags &= 0xFFFFFFFE;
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
    
    @Override
    public String toString() {
        return new StringBuffer().append(this.getRankName()).append(this.getSuitName()).toString();
    }
    
    static {
        RANK_NAMES = new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "X" };
        SUIT_NAMES = new String[] { "s", "h", "d", "c", "x" };
    }
}

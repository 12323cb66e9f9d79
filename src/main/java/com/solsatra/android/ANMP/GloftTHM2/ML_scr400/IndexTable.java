/*
 * Chained table offsets, each following the previous one. If dataTable.length were 0: spriteBase
 * 4600, menuBase 4605, soundBase 4607, soundCount 5648, textBase 5649, SIZE 5651.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface IndexTable {
    static final int spriteBase = GameEngine.dataTable.length + 4600;
    static final int spriteCount = spriteBase+1;
    static final int menuBase = spriteCount+4;
    static final int menuCount = menuBase+1;
    static final int soundBase = menuCount+1;
    static final int soundCount = soundBase+1040 + 1;
    static final int textBase = soundCount+1;
    static final int textCount = textBase+1;
    static final int SIZE = textCount+1;
}

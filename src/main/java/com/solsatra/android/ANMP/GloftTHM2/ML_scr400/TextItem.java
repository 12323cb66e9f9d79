/*
 * A subclass of Item whose constructors, including the text one, store nothing.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class TextItem extends Item {
    public TextItem(String text) {
    }

    public TextItem() {
    }
}

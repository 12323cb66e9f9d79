/*
 * Subclasses BaseComponent; both constructors run BaseComponent's no-argument constructor.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class PanelLayout extends BaseComponent {

    public PanelLayout() {
        super();
    }

    public PanelLayout(String string) {
    }
}

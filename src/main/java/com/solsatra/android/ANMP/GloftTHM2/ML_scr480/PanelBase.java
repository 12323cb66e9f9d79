/*
 * Subclasses BaseComponent; both constructors run BaseComponent's no-argument constructor.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class PanelBase extends BaseComponent {
    
    public PanelBase() {
        super();
    }
    
    public PanelBase(String layout) {
    }

}

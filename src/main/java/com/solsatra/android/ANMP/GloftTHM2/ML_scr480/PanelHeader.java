/*
 * Subclasses BaseComponent; both constructors run BaseComponent's no-argument constructor.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class PanelHeader extends BaseComponent {
    
    public PanelHeader() {
        super();
    }
    
    public PanelHeader(String layout) {
    }

}

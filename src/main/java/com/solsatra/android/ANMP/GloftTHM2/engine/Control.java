package com.solsatra.android.ANMP.GloftTHM2.engine;

//a marker to identify all kinds of controls
public interface Control {

}

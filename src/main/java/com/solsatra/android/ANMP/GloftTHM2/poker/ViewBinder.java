/*
 * Callback that binds an OptionItem to a BaseScreen through bind.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public interface ViewBinder {
	public void bind(OptionItem item, BaseScreen screen);
}

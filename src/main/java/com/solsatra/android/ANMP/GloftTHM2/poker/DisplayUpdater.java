package com.solsatra.android.ANMP.GloftTHM2.poker;

class DisplayUpdater implements Runnable {
    final DisplayManager displayManager;

    DisplayUpdater(DisplayManager displayManager) { super(); this.displayManager = displayManager; }

    @Override
    public void run() {
        // DisplayManager.currentDisplayable is read when this runs, not when the task is created.
        // setContentView must run on the UI thread.
        displayManager.activity.setContentView(DisplayManager.currentDisplayable.view);
        displayManager.activity.currentScreen = DisplayManager.currentDisplayable;
    }
}

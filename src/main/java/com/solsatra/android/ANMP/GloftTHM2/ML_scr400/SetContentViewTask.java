package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

class SetContentViewTask implements Runnable {
    final DisplayManager displayManager;

    SetContentViewTask(DisplayManager displayManager) { super(); this.displayManager = displayManager; }

    @Override
    public void run() {
        // DisplayManager.current is read when this runs, not when the task is created.
        // setContentView must run on the UI thread.
        displayManager.activity.setContentView(DisplayManager.current.view);
        displayManager.activity.currentDisplayable = DisplayManager.current;
    }
}

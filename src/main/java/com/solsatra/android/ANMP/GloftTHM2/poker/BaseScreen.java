/*
 * Base for every screen. The constructor builds a GameView bound to this screen through
 * createView, and size queries, posts and redraw requests all go to that view. The hooks do
 * nothing until a subclass overrides them. Option items gathered here become the activity's menu
 * entries, and the one the user picks is passed to listener.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

abstract public class BaseScreen {
    public ViewBinder     listener;
    protected GameView        view;
    public ArrayList<OptionItem> items;

    public BaseScreen() {
        items = new ArrayList<OptionItem>();

        // This runs from the constructor, so a subclass override of createView executes before
        // that subclass's own field initializers have run.
        createView();
    }

    public void onSizeChanged( int width, int height) {}

    public void setListener( ViewBinder listener ) {
        this.listener = listener;
    }

    public void addItem( OptionItem item ){ items.add( item ); }
    public void removeItem( OptionItem item ){ items.remove( item ); }

    /**
     * View.post queues the runnable onto the view's UI thread, so callers on other threads can use
     * it.
     */
    public void postRunnable(Runnable runnable) {  view.post(runnable); }

    protected void onSizeApplied(int width, int height) {}

    public View createView(){
        view = new GameView( GameContext.getContext(), this );
        return view;
    }
    
    public int getHeight(){
        return view.getHeight();
    }
    
    public int getWidth(){
        return view.getWidth();
    }
    

    protected void onDraw( Canvas canvas ) {}

    public boolean onTouchEvent( MotionEvent event ) { return false; }

    public void onWindowFocusChanged(boolean hasFocus) {}

    public void postInvalidate() {
        view.postInvalidate();
    }
}

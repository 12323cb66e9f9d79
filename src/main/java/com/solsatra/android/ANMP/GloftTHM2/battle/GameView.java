/*
 * Base for game screens that are not Views themselves. The constructor creates a ScreenView from
 * App's context and passes itself to it. Size queries, invalidation and task posting are delegated
 * to that view. The callbacks are empty defaults for subclasses to override, and input listeners
 * are kept in a raw list.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class GameView {
    
    protected ScreenView surface;
    public ScreenHolder listener;
    public ArrayList inputListeners = new ArrayList();
    
    public GameView(){
	// Called from the constructor, so a subclass override runs before that subclass's own fields
	// are initialized.
	createSurface();
    }
    
    public void onSizeChanged (int w, int h) {}//stub
    
    public void setListener(ScreenHolder listener) {
	this.listener = listener;
    } 
	 
    public void addInputListener(InputListener listener) {
        this.inputListeners.add(listener);
    }
    
    public void removeInputListener(InputListener listener) {
        this.inputListeners.remove(listener);
    }
    
    public void postTask(Runnable run)
    {
    	surface.post(run);
    }
    
    public View createSurface()
    {
    	surface = new ScreenView(App.getContext(), this);
    	return surface;
    }

    protected void onDraw(Canvas c){}//stub

    protected void onLayout(int w, int h){}//stub

    public int getHeight(){
	return surface.getHeight();
    }

    public int getWidth(){
	return surface.getWidth();
    }

    public boolean onTouchEvent(MotionEvent event){ return false;}
    
    public void postInvalidate()
    {
    	surface.postInvalidate();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus){}//stub
        
}

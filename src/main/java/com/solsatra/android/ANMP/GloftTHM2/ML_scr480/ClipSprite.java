/*
 * Wraps a Match frame, keeping its own copy of the position and the rectangle of the last frame
 * painted. A target image can later be redrawn clipped to that rectangle. paintAt must run before
 * restoreClip, or clipRect is still the all-zero array from the constructor.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class ClipSprite
{

    public ClipSprite()
    {
        x = 0;
        y = 0;
        frame = new Match();
        clipRect = new int[4];
    }

    public ClipSprite(Sprite gfx, int fx, int fy)
    {
        x = fx;
        y = fy;
        frame = new Match(gfx, fx, fy);
        clipRect = new int[4];
    }

    private boolean drawClipped(Graphics graphics)
    {
        // Nothing is drawn without a target, and drawing happens only when targetInfo[0] is 2. In
        // that case the clip is set to clipRect and the target image is drawn at targetInfo[1],
        // targetInfo[2].
        if(target == null)
            return false;
        if(targetInfo[0] == 2)
        {
            Random2.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
            Random2.drawImage(graphics, (BackBuffer)target, targetInfo[1], targetInfo[2], 0);
            return true;
        } else
        {
            return false;
        }
    }

    public void setGraphics(Sprite gfx)
    {
        frame.setGraphics(gfx);
    }

    public void setPosition(int px, int py)
    {
        // Stores the position here as well as in the frame, because paintAt reads these fields for
        // the frame rectangle.
        x = px;
        y = py;
        frame.setPosition(x, y);
    }

    public void setOffset(int ox, int oy)
    {
        frame.setOffset(ox, oy);
    }

    public void addFlags(int i)
    {
        // ORs the flags in, so bits accumulate and none are cleared here.
        frame.flags |= i;
    }

    public void paintAt(int i)
    {
        int frameX = frame.getFrameX();
        int frameY = frame.getFrameY();
        if(frameY >= 0 && frameX >= 0)
        {
            frame.getGraphics().getFrameRect(clipRect, frameX, frameY, x, y, 0);
            // convert the corner coordinates into width and height
            clipRect[2] -= clipRect[0];
            clipRect[3] -= clipRect[1];
        }
        frame.paintAt(i);
    }

    public Sprite getGraphics()
    {
        return frame.getGraphics();
    }

    public int getWidth()
    {
        return frame.getWidth();
    }

    public boolean isVisible()
    {
        return frame.isVisible();
    }

    public void restoreClip()
    {
        // Saves the current clip so drawClipped's change can be undone. The clip is put back only
        // when something was drawn.
        int savedClip[] = {
            Random2.getClipX(), Random2.getClipY(), Random2.getClipWidth(), Random2.getClipHeight()
        };
        if(drawClipped(Random2.graphics))
            Random2.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        frame.restoreClip();
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    private int x;
    private int y;
    private int clipRect[];
    private Match frame;
    private Object target;
    private int targetInfo[];
}

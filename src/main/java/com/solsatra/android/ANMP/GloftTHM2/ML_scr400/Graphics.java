/*
 * Wraps an Android Canvas in a 2D drawing API with anchor flags, tracked clip and translation, and
 * opaque RGB colour. Three paints hold the state: fillPaint for fills and bitmaps, strokePaint for
 * lines and outlines, and textPaint for text. setColor and setRGB give all three the same colour.
 * The canvas must be set through setCanvas or the Canvas constructor before any draw or clip call.
 * The anchor flags are 4 left, 8 right, 1 horizontal centre, 0x10 top, 0x20 bottom and 2 vertical
 * centre.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

public class Graphics {

    public static boolean antiAliasEnabled = true;
    /**
     * Static: after the first setCanvas applies the display offset, every later setCanvas on any
     * instance skips it.
     */
    public static int translateCount = 0;
    /**
     * Save count from the last setClip on any instance; it stays -1 until then, so the first
     * setClip restores nothing.
     */
    private static int clipSaveCount = -1;

    public Canvas canvas;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Path path;
    private RectF rectF;
    private Font font;
    private char[] charBuffer;
    private int clipHeight;
    private int clipWidth;
    private int clipX;
    private int clipY;
    private int color;
    /**
     * Totals of translate() calls only, not the setCanvas offset.
     */
    private int translateX = 0;
    private int translateY = 0;
    private int canvasWidth;
    private int canvasHeight;

    public Graphics() {
        initPaints();
    }

    public Graphics(Canvas canvas) {
        setCanvas(canvas);
        initPaints();
    }

    /**
     * Always configures and returns textPaint: style 1 is STROKE and anything else is FILL, with
     * anti-aliasing on.
     */
    private Paint setPaintStyle(int style) {
        Paint paint = textPaint;
        paint.setAntiAlias(true);
        paint.setStyle(style == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
        return paint;
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setDither(false);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setStrokeCap(Paint.Cap.SQUARE);
        font = Font.getDefaultFont();
        charBuffer = new char[1];
        rectF = new RectF();
        path = new Path();

        strokePaint = new Paint();
        strokePaint.setDither(false);
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setDither(false);
        fillPaint.setStrokeWidth(0.0f);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        // Fills keep hard, non-anti-aliased edges.
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        // Clip size restarts at the full canvas; canvasWidth and canvasHeight are the bounds
        // setClip clamps to.
        clipWidth = canvas.getWidth();
        clipHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        int adjustX = 0;
        int adjustY = 0;
        if (DisplayHelper.hasOffset()) {
            adjustX = DisplayHelper.offsetX;
            adjustY = DisplayHelper.offsetY;
        }
        if (translateCount == 0) {
            canvas.translate(adjustX, adjustY);
            translateCount++;
        }
    }

    /**
     * For a 40×20 image with anchor 1|0x20, the bitmap is drawn at (x-20, y-20), making (x, y) its
     * bottom centre; anchor 0 means top-left.
     */
    public void drawImage(Image image, int x, int y, int anchor) {
        int offsetX = 0;
        int offsetY = 0;
        int w = image.getWidth();
        int h = image.getHeight();
        Canvas c = canvas;

        if ((anchor & 8) != 0) offsetX += w;
        if ((anchor & 0x20) != 0) offsetY += h;
        if ((anchor & 2) != 0) offsetY += h >> 1;
        if ((anchor & 1) != 0) offsetX += w >> 1;

        c.drawBitmap(image.bitmap, x - offsetX, y - offsetY, fillPaint);
    }

    public void setFont(Font font) {
        if (font == null) font = Font.getDefaultFont();
        this.font = font;
        font.applyTo(textPaint);
    }

    /**
     * Draws characters start..end-1; x stays the anchor through Paint.Align, while y is turned
     * into a baseline.
     */
    public void drawStringAligned(String text, int start, int end, int x, int y, int anchor) {
        int offsetY = 0;

        // A missing vertical flag defaults to top and a missing horizontal flag to left; left wins
        // over right, and right over centre.
        if ((anchor & 0x10) == 0 && (anchor & 0x20) == 0 && (anchor & 2) == 0) {
            anchor |= 0x10;
        }
        if ((anchor & 4) == 0 && (anchor & 1) == 0 && (anchor & 8) == 0) {
            anchor |= 4;
        }

        if ((anchor & 4) != 0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else if ((anchor & 8) != 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else if ((anchor & 1) != 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // ascent() is negative: with ascent -12 and y 100, top gives baseline 112, vertical centre
        // gives 106 and bottom gives 100.
        if ((anchor & 0x10) != 0) {
            offsetY = (int)(y - textPaint.ascent());
        } else if ((anchor & 2) != 0) {
            offsetY = (int)(y - textPaint.ascent() / 2.0f);
        } else {
            offsetY = y;
        }
        // setPaintStyle(0) switches textPaint to anti-aliased FILL before drawing.
        canvas.drawText(text, start, end, x, offsetY, setPaintStyle(0));
    }

    public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
        // A row stride shorter than the width, e.g. width 64 with scanlength 32, is only reported
        // and nothing is drawn.
        if (Math.abs(scanlength) < width) {
            System.err.println("DRAWRGB ERROR: " + offset + " " + scanlength + " " + x + " " + y + " " + width + " " + height + " " + processAlpha);
        } else {
            canvas.drawBitmap(rgb, offset, scanlength, x, y, width, height, processAlpha, fillPaint);
        }
    }

    /**
     * Draws the width×height window at (xSrc, ySrc) under transform 0..7 at the anchored
     * destination; a non-positive size draws nothing.
     */
    public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        if (width > 0 && height > 0) {
            if (transform != 0) {
                canvas.save();
            }

            if (transform <= 3) {
                if ((anchor & 1) != 0) {
                    x_dest -= width >> 1;
                } else if ((anchor & 8) != 0) {
                    x_dest -= width;
                }
                if ((anchor & 2) != 0) {
                    y_dest -= height >> 1;
                } else if ((anchor & 0x20) != 0) {
                    y_dest -= height;
                }
            } else {
                if ((anchor & 1) != 0) {
                    x_dest -= height >> 1;
                } else if ((anchor & 8) != 0) {
                    x_dest -= height;
                }
                if ((anchor & 2) != 0) {
                    y_dest -= width >> 1;
                } else if ((anchor & 0x20) != 0) {
                    y_dest -= width;
                }
            }

            // Each case turns or mirrors the canvas about a pivot on the destination box and moves
            // the draw origin onto that pivot. Case 5 rotates 90° about (x+height, y), so the
            // region fills x..x+height across and y..y+width down.
            switch (transform) {
                case 1:
                    canvas.scale(1.0f, -1.0f, x_dest, y_dest + height);
                    y_dest += height;
                    break;
                case 2:
                    canvas.scale(-1.0f, 1.0f, x_dest + width, y_dest);
                    x_dest += width;
                    break;
                case 3:
                    canvas.rotate(180.0f, x_dest + width, y_dest + height);
                    y_dest += height;
                    x_dest += width;
                    break;
                case 4:
                    canvas.rotate(-90.0f, x_dest, y_dest);
                    canvas.scale(-1.0f, 1.0f, x_dest, y_dest);
                    break;
                case 5:
                    canvas.rotate(90.0f, x_dest + height, y_dest);
                    x_dest += height;
                    break;
                case 6:
                    canvas.rotate(-90.0f, x_dest, y_dest + width);
                    y_dest += width;
                    break;
                case 7:
                    canvas.rotate(90.0f, x_dest + height, y_dest + width);
                    canvas.scale(-1.0f, 1.0f, x_dest + height, y_dest + width);
                    y_dest += width;
                    x_dest += height;
                    break;
            }

            // A partial window is drawn by shifting the whole bitmap back by (xSrc, ySrc) and
            // clipping to the box: xSrc 32, width 16 and x_dest 100 draw at 68 and show columns
            // 32..47.
            if (width == image.width && height == image.height) {
                canvas.drawBitmap(image.bitmap, x_dest, y_dest, null);
            } else {
                canvas.save(2);
                canvas.clipRect(x_dest, y_dest, x_dest + width, y_dest + height, Region.Op.INTERSECT);
                canvas.drawBitmap(image.bitmap, x_dest - xSrc, y_dest - ySrc, null);
                canvas.restore();
            }

            if (transform != 0) {
                canvas.restore();
            }
        }
    }

    public void drawStringAt(String text, int x, int y, int anchor) {
        drawStringAligned(text, 0, text.length(), x, y, anchor);
    }

    /**
     * Angles run counter-clockwise from 3 o'clock, but Canvas.drawArc runs clockwise, so start 0,
     * arc 90 becomes drawArc(360, -90), the quarter up to 12 o'clock.
     */
    public void drawArcOutline(int arcX, int arcY, int arcWidth, int arcHeight, int startAngle, int arcAngle) {
        RectF rectF = new RectF(arcX, arcY, arcX + arcWidth, arcY + arcHeight);
        canvas.drawArc(rectF, 360 - startAngle, -arcAngle, false, strokePaint);
    }

    /**
     * useCenter true fills a pie wedge rather than an open arc.
     */
    public void fillArc(int x, int y, int w, int h, int st, int at) {
        RectF rectF = new RectF(x, y, x + w, y + h);
        // The start is mirrored and the sweep negated, as in drawArcOutline.
        canvas.drawArc(rectF, 360 - st, -at, true, fillPaint);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        Path path = this.path;
        // Shared path buffer, reset on each call; filling closes it from the third point back to
        // the first.
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        canvas.drawPath(path, fillPaint);
    }

    public int getColor() { return color; }
    public int getTranslateX() { return translateX; }
    public int getTranslateY() { return translateY; }
    /**
     * Clip getters return the fields stored by the last setCanvas, setClip or clipRect.
     */
    public int getClipHeight() { return clipHeight; }
    public int getClipWidth() { return clipWidth; }
    public int getClipX() { return clipX; }
    public int getClipY() { return clipY; }

    public void drawLine(int x1, int y1, int x2, int y2) {
        Canvas c = this.canvas;
        float hoffset = 0.5f;
        float voffset = 0.5f;

        if (x1 == x2 && y1 == y2) {
            fillRect(x1, y1, 1, 1);
        } else {
            // Always draw from the end point with the smaller y
            if (y1 > y2) {
                int t = x1;
                x1 = x2;
                x2 = t;
                t = y1;
                y1 = y2;
                y2 = t;
            }
            // The 0.5 offset centres the 1-pixel stroke on pixels, so (0,0)-(10,0) covers row 0
            // instead of straddling two rows.
            c.drawLine(x1 + hoffset, y1 + voffset, x2 + hoffset, y2 + voffset, strokePaint);
        }
    }

    public void drawRect(int x, int y, int w, int h) {
        // (w | h) >= 0 holds only if both are non-negative, so a negative size draws nothing.
        if ((w | h) >= 0) {
            if ((w | h) == 0) {
                fillRect(x, y, 1, 1);
            } else if (w == 0) {
                drawLine(x, y, x, y + h);
            } else if (h == 0) {
                drawLine(x, y, x + w, y);
            } else {
                Canvas c = this.canvas;
                float hoffset = 0.5f;
                float voffset = 0.5f;
                // The outline covers w+1 by h+1 pixels: w 10 spans columns x..x+10.
                c.drawRect(x + hoffset, y + voffset, x + w + hoffset, y + h + voffset, strokePaint);
            }
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        // Unlike drawRect, this covers exactly width by height pixels and does no size check.
        canvas.drawRect(x, y, x + width, y + height, fillPaint);
    }

    public void setClip(int x, int y, int width, int height) {
        try {
            int posX = x;
            int posY = y;
            // A negative origin is moved to 0 and the size shrunk to match: x -10 with width 50
            // gives clip x 0, width 40.
            if (x < 0) {
                width += x;
                posX = 0;
            }
            if (y < 0) {
                height += y;
                posY = 0;
            }
            clipX = posX;
            clipY = posY;
            // Clamped to the canvas: canvasWidth 480, posX 400 and width 100 give 80.
            clipWidth = posX + width >= canvasWidth ? canvasWidth - posX : width;
            clipHeight = posY + height < canvasHeight ? height : canvasHeight - posY;

            try {
                // Undoes the previous setClip so clips do not stack; this also drops canvas
                // translates made since then, while translateX and translateY keep them.
                if (clipSaveCount > 0) {
                    canvas.restoreToCount(clipSaveCount);
                }
            } catch (Exception e) {
                Log.e("SetClip ERROR", "SetClip() canvas.restore Exception!!!");
            }
            clipSaveCount = canvas.save();
            // REPLACE discards any clip narrowed by clipRect; failures are only logged.
            canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight, Region.Op.REPLACE);
        } catch (Exception e) {
            Log.e("SetClip ERROR", e.getMessage());
        }
    }

    public void clipRect(int x, int y, int w, int h) {
        int left = x;
        int top = y;
        int right = x + w;
        int bottom = y + h;

        // A negative width or height collapses the rectangle to empty, so the clip becomes empty.
        if ((w | h) < 0) {
            bottom = top;
            right = left;
        }
        canvas.clipRect(left, top, right, bottom);
        // Read back from the canvas in its current translated coordinates.
        clipX = canvas.getClipBounds().left;
        clipY = canvas.getClipBounds().top;
        clipWidth = canvas.getClipBounds().right - clipX;
        clipHeight = canvas.getClipBounds().bottom - clipY;
    }

    public void setColor(int rgb) {
        // Alpha is dropped and the paints are forced opaque: 0x80FF0000 stores 0xFF0000.
        color = 0xFFFFFF & rgb;
        textPaint.setColor(color | 0xFF000000);
        strokePaint.setColor(color | 0xFF000000);
        fillPaint.setColor(color | 0xFF000000);
    }

    public void translate(int x, int y) {
        if ((x | y) != 0) {
            translateX += x;
            translateY += y;
            canvas.translate(x, y);
        }
    }

    public void setRGB(int r, int g, int b) {
        // A component outside 0..255, negative included, keeps bits after the shift and throws: r
        // 256 gives 1.
        if ((r | g | b) >> 8 != 0) {
            throw new IllegalArgumentException();
        }
        color = (r << 16) | (g << 8) | b;
        textPaint.setColor(color | 0xFF000000);
        strokePaint.setColor(color | 0xFF000000);
        fillPaint.setColor(color | 0xFF000000);
    }
}

/*
 * Draws onto an Android Canvas through integer coordinates and anchor flags. Three Paints share
 * one color: text uses paint, lines and outlines use strokePaint, and fills, drawImage and drawRGB
 * use fillPaint. setCanvas, or the Canvas constructor, must run before any drawing call, because
 * every method draws on the canvas field. Anchor bits 1, 2, 4, 8, 16 and 32 shift the given point
 * by the image or text size. Clip and translation values are kept in fields that the getters
 * return.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

public class Graphics {

	private Paint paint;
	private Paint strokePaint, fillPaint;

	private RectF rectF;

	private TextFont font;
	private Path path;
	private char[] charBuffer;
	public Canvas canvas;

	private int color;

	private int clipWidth;
	private int clipHeight;
	public static boolean enabled;
	/**
	 * Static, so only the first setCanvas of any Graphics instance applies the origin translation;
	 * afterwards the value is nonzero.
	 */
	public static int originOffset;
	/**
	 * Static save count from the last setClip, shared by all instances; -1 means there is no saved
	 * state to restore to.
	 */
	private static int savedClipCount;
	private int translateX;
	private int translateY;
	private int clipX;
	private int clipY;
	private int canvasWidth;
	private int canvasHeight;

	static {
		enabled = true;
		originOffset = 0;
		savedClipCount = -1;
	}

	public Graphics() {
		this.translateX = 0;
		this.translateY = 0;

		this.initPaints();
	}

	public Graphics(Canvas canvas) {
		this.translateX = 0;
		this.translateY = 0;
		this.setCanvas(canvas);
		this.initPaints();
	}

	/**
	 * Mode 1 selects stroke style and any other value selects fill. The method reconfigures the
	 * shared paint object itself and returns it.
	 */
	private Paint preparePaint(int mode) {
		Paint paint = this.paint;
		paint.setAntiAlias(true);
		paint.setStyle(
				(mode != 1 ? Paint.Style.FILL : (Paint.Style.STROKE))
				);
		return paint;
	}

	private void initPaints() {
		// primary paint
		this.paint = new Paint();
		this.paint.setDither(false);
		this.paint.setStrokeWidth(1);
		this.paint.setStrokeCap(Paint.Cap.SQUARE);

		this.font = TextFont.getDefault();

		this.charBuffer = new char[1];

		this.rectF = new RectF();

		this.path = new Path();

		// stroke dedicated paint
		this.strokePaint = new Paint();
		this.strokePaint.setDither(false);
		this.strokePaint.setStrokeWidth(1);
		this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);

		// fill dedicated paint
		this.fillPaint = new Paint();
		this.fillPaint.setDither(false);
		this.fillPaint.setStrokeWidth(0);
		this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
		this.fillPaint.setAntiAlias(false);
		this.fillPaint.setStyle(Paint.Style.FILL);

		return;
	}

	/**
	 * OR-ing the channels and shifting right by 8 is nonzero when any channel exceeds 255 or is
	 * negative, so -1 or 256 throws IllegalArgumentException.
	 */
	public void setRGB(int r, int g, int b) {
		int num = r | g | b;
		if (num >> 8 != 0) {
			throw new IllegalArgumentException();
		} else {
			// The stored color has no alpha, for example r=255, g=16, b=0 gives 0xFF1000; the
			// paints get alpha 0xFF, so fills are opaque.
			this.color = ((((r << 16) | (g << 8 | b)))) ;
			this.paint.setColor(this.color | 0xFF000000);
			this.strokePaint.setColor(this.color | 0xFF000000);
			this.fillPaint.setColor(this.color | 0xFF000000);
		}

		return;
	}

	public void setCanvas(Canvas canvas) {
		int translateX = 0;
		int translateY = 0;
		this.canvas = canvas;
		// A new canvas resets the clip fields to the full canvas size.
		this.clipWidth = canvas.getWidth();
		this.clipHeight = canvas.getHeight();
		this.canvasWidth = canvas.getWidth();
		this.canvasHeight = canvas.getHeight();
		// These locals shadow the translateX and translateY fields, so getTranslateX and
		// getTranslateY never include this GameContext offset.
		if (GameContext.hasOffset()) {
			translateX = GameContext.offsetX;
			translateY = GameContext.offsetY;
		}
		if (originOffset == 0) {
			canvas.translate((float)translateX, (float)translateY);
			originOffset += 1;
		}
		return;
	}

	/**
	 * Bit 8 moves the image left by its width, 32 moves it up by its height, 2 up by half its
	 * height, and 1 left by half its width. A 40x20 image at (100,50) with anchor 3 is drawn at
	 * (80,40).
	 */
	public void drawImage(GameImage image, int x, int y, int anchor) {
		int w = image.getWidth();
		int h = image.getHeight();
		if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 32) != 0) {
			y -= h;
		}
		int dy = y;
		if ((anchor & 2) != 0) {
			dy -= h >> 1;
		}
		if ((anchor & 1) != 0) {
			x -= w >> 1;
		}
		canvas.drawBitmap(image.bitmap, (float)x, (float)dy, this.fillPaint);
		return;
	}

	/**
	 * A null font falls back to TextFont.getDefault. The font is applied only to paint, the Paint
	 * that drawString uses.
	 */
	public void setFont(TextFont font) {
		if (font == null) {
			font = TextFont.getDefault();
		}
		this.font = font;
		font.applyTo(this.paint);
		return;
	}

	public void drawString(String string, int x, int y, int anchor) {
		// Draws the whole string, because Canvas.drawText treats the third argument as an
		// exclusive end index.
		this.drawString(string, 0, string.length(), x, y, anchor);
		return;
	}

	public void drawString(String string, int lstIndex, int rstIndex, int x, int y, int anchor) {
		// When none of the vertical bits 16, 32 or 2 is set, 16 is added; likewise 4 is added when
		// none of the horizontal bits 4, 1 or 8 is set.
		if (((anchor & 16) == 0) &&
				((anchor & 32) == 0) &&
				((anchor & 2) == 0)
				) {
			anchor |= 16;
		}
		if (((anchor & 4) == 0) &&
				((anchor & 1) == 0) &&
				((anchor & 8) == 0)
				) {
			anchor |= 4;
		}
		// Horizontal anchoring is done through text alignment; bit 4 is checked first, so 4
		// combined with 8 aligns left.
		if ((anchor & 4) != 0) {
			this.paint.setTextAlign(Paint.Align.LEFT);
		} else {
			if ((anchor & 8) != 0) {
				this.paint.setTextAlign(Paint.Align.RIGHT);
			} else {
				if ((anchor & 1) != 0) {
					this.paint.setTextAlign(Paint.Align.CENTER);
				}
			}
		}
		// Paint ascent is negative, so bit 16 moves the baseline down by the full ascent and bit 2
		// by half of it. With an ascent of -12 and y = 10, that gives 22 and 16; with only bit 32,
		// y itself is the baseline.
		int translateY = y;
		if ((anchor & 16) != 0) {
			translateY = (int)(y - this.paint.ascent());
		} else {
			if ((anchor & 2) != 0) {
				translateY = (int)(y - this.paint.ascent() / 2.0f);
			}
		}
		// preparePaint(0) switches paint back to fill style before the text is drawn.
		canvas.drawText(string, lstIndex, rstIndex, (float)x, (float)translateY, this.preparePaint(0));
		return;
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		// A row stride whose absolute value is below width is rejected with a System.err message,
		// and nothing is drawn.
		if (Math.abs(scanlength) < width) {
			System.err.println(new StringBuilder("DRAWRGB ERROR: ").append(offset).append(" ").append(scanlength).append(" ").append(x).append(" ").append(y).append(" ").append(width).append(" ")
					.append(height).append(" ").append(processAlpha).toString());
		} else {
			this.canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height, processAlpha, this.fillPaint);
		}
		return;
	}

	/**
	 * Transforms 0 to 3 keep the region's width and height on screen; 4 to 7 swap them, so
	 * anchoring then uses height horizontally and width vertically. A non-positive width or height
	 * draws nothing.
	 */
	public void drawRegion(GameImage image, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
		if ((width > 0) && (height > 0)) {
			// Any nonzero transform saves the canvas state here and restores it at the end, so its
			// rotation or scale does not affect later draws.
			if (transform != 0) {
				this.canvas.save();
			}
			if (transform <= 3) {
				if ((anchor & 1) == 0) {
					if ((anchor & 8) != 0) {
						x_dest -= width;
					}
				} else {
					x_dest -= width >> 1;
				}
				if ((anchor & 2) == 0) {
					if ((anchor & 32) != 0) {
						y_dest -= height;
					}
				} else {
					y_dest -= height >> 1;
				}
			} else {
				if ((anchor & 1) == 0) {
					if ((anchor & 8) != 0) {
						x_dest -= height;
					}
				} else {
					x_dest -= height >> 1;
				}
				if ((anchor & 2) == 0) {
					if ((anchor & 32) != 0) {
						y_dest -= width;
					}
				} else {
					y_dest -= width >> 1;
				}
			}
			// Each transform flips or rotates about a pivot, then moves x_dest and y_dest so the
			// bitmap drawn at that point lands back in the anchored box. For example, transform 2
			// mirrors about x_dest + width and then draws from there.
			if (transform == 1) {
				this.canvas.scale(1.0f, -1.0f, (float)x_dest, (float)(y_dest + height));
				y_dest += height;
			} else {
				if (transform == 2) {
					this.canvas.scale(-1.0f, 1.0f, (float)(x_dest + width), (float)y_dest);
					x_dest += width;
				} else {
					if (transform == 3) {
						this.canvas.rotate(180.0f, (float)(x_dest + width), (float)(y_dest + height));
						x_dest += width;
						y_dest += height;
					} else {
						if (transform == 4) {
							this.canvas.rotate(-90.0f, (float)x_dest, (float)y_dest);
							this.canvas.scale(-1.0f, 1.0f, (float)x_dest, (float)y_dest);
						} else {
							if (transform == 5) {
								this.canvas.rotate(90.0f, (float)(x_dest + height), (float)y_dest);
								x_dest += height;
							} else {
								if (transform == 6) {
									this.canvas.rotate(-90.0f, (float)x_dest, (float)(y_dest + width));
									y_dest += width;
								} else {
									if (transform == 7) {
										this.canvas.rotate(90.0f, (float)(x_dest + height), (float)(y_dest + width));
										this.canvas.scale(-1.0f, 1.0f, (float)(x_dest + height), (float)(y_dest + width));
										x_dest = height + x_dest;
										y_dest += width;
									}
								}
							}
						}
					}
				}
			}
			// A region smaller than the image is drawn by clipping to the destination box and
			// shifting the whole bitmap by the source origin. Source (16,0), 16x16, placed at
			// (100,50) draws the bitmap at (84,50), clipped to x 100..116.
			if ((width != image.width) || (height != image.height)) {
				this.canvas.save(Canvas.CLIP_SAVE_FLAG);
				this.canvas.clipRect(x_dest, y_dest, x_dest + width, y_dest + height, Region.Op.INTERSECT);
				this.canvas.drawBitmap(image.bitmap, (float)(x_dest - x_src), (float)(y_dest - y_src), null);
				this.canvas.restore();
			} else {
				this.canvas.drawBitmap(image.bitmap, (float) x_dest, (float) y_dest, null);
			}
			if (transform != 0) {
				this.canvas.restore();
			}
			return;
		}
		return;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		// A zero-length line is drawn as a 1x1 fillRect.
		if ((x1 == x2) && (y1 == y2)) {
			this.fillRect(x1, y1, 1, 1);
		} else {
			// draw from the end point with the smaller y to the other one
			int endX;
			int endY;
			if (y1 > y2) {
				endY = y1;
				endX = x1;
			} else {
				endY = y2;
				endX = x2;
				y2 = y1;
				x2 = x1;
			}
			// Adding 0.5 puts the 1-pixel stroke on pixel centers, so it covers whole pixels
			// rather than straddling two.
			this.canvas.drawLine(x2 + 0.5f, y2 + 0.5f, endX + 0.5f, endY + 0.5f, this.strokePaint);
		}
		return;
	}

	/**
	 * Canvas measures angles clockwise, so start maps to 360 - start with a negative sweep; start
	 * 90 and arc 90 give startAngle 270 and sweep -90.
	 */
	public void drawArcOutline(int x, int y, int width, int height, int start, int arc) {
		RectF r = new RectF((float)x, (float)y, (float)(x + width), (float)(y + height));
		this.canvas.drawArc(r, (float)(360 - start), (float)(-arc), false, this.strokePaint);
		return;
	}

	/**
	 * Uses the same angle mapping as drawArcOutline; useCenter true makes the fill a wedge
	 * reaching to the center.
	 */
	public void fillArc(int x, int y, int width, int height, int start, int arc) {
		RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		this.canvas.drawArc(r, (float) (360 - start), (float) (-arc), true, this.fillPaint);
		return;
	}

	/**
	 * Reuses the shared path after resetting it; fill style closes the three-point contour without
	 * an explicit close.
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = this.path;
		path.reset();
		path.moveTo((float)x1, (float)y1);
		path.lineTo((float)x2, (float)y2);
		path.lineTo((float)x3, (float)y3);
		canvas.drawPath(path, this.fillPaint);
		return;
	}

	public void drawRectOutline(int x, int y, int width, int height) {
		// (width | height) >= 0 holds only when neither value is negative, so a negative size
		// draws nothing. Zero in both draws one pixel, and zero in one draws a line.
		if ((width | height) >= 0) {
			if ((width | height) == 0) {
				this.fillRect(x, y, 1, 1);
			} else {
				if (width == 0) {
					this.drawLine(x, y, x, y + height);
				} else {
					if (height == 0) {
						this.drawLine(x, y, x + width, y);
					} else {
						// The half-pixel shift matches drawLine, so the outline covers width + 1
						// by height + 1 pixels.
						canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, this.strokePaint);
					}
				}
			}
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		// Fills exactly width by height pixels starting at (x,y), with no half-pixel shift.
		this.canvas.drawRect((float)x, (float)y, (float)(x + width), (float)(y + height), this.fillPaint);
		return;
	}

	/**
	 * A negative x or y is dropped and the size shortened by the same amount, then the size is
	 * capped at the canvas edge. For example, x = -10 with width 50 on an 800-pixel canvas clips
	 * to 0..40.
	 */
	public void setClip(int x, int y, int width, int height) {
		try {
			int t = 0;
			if (x < 0) {
				width += x;
				x = 0;
			}
			if (y < 0) {
				height += y;
			} else {
				t = y;
			}
			this.clipX = x;
			this.clipY = t;
			this.clipWidth = ((x + width) >= this.canvasWidth ? (this.canvasWidth - x) : width);
			this.clipHeight = ((t + height) < this.canvasHeight ? height : (this.canvasHeight - t));
			try {
				// Restoring to the previous setClip save keeps clips from nesting; it also undoes
				// any translate or clipRect made after that save.
				if (savedClipCount > 0) {
					this.canvas.restoreToCount(savedClipCount);
				}
			} catch (Exception exc) {
				Log.e("SetClip ERROR", "SetClip() canvas.restore Exception!!!");
			}
			savedClipCount = canvas.save();
			// Region.Op.REPLACE sets this rectangle as the clip outright instead of intersecting
			// it with the current clip.
			this.canvas.clipRect(clipX, clipY, this.clipX + this.clipWidth, this.clipY + this.clipHeight, Region.Op.REPLACE);
		} catch (Exception exc2) {
			Log.e("SetClip ERROR", exc2.getMessage());
		}
		return;
	}

	public void clipRect(int x, int y, int width, int height) {
		// A negative size becomes an empty rectangle. The int clipRect overload intersects with
		// the current clip, so the fields are read back from getClipBounds to reflect the
		// intersection.
		if ((width | height) < 0) {
			width = 0;
			height = 0;
		}
		this.canvas.clipRect(x, y, x + width, y + height);
		this.clipX = this.canvas.getClipBounds().left;
		this.clipY = this.canvas.getClipBounds().top;
		this.clipWidth = (this.canvas.getClipBounds().right - this.clipX);
		this.clipHeight = (this.canvas.getClipBounds().bottom - this.clipY);
		return;
	}

	public void setColor(int rgb) {
		// The top byte is dropped, so any alpha passed in is ignored; all three paints are set
		// fully opaque in this color.
		this.color = (rgb & 0xFFFFFF);
		this.paint.setColor(this.color | 0xFF000000);
		this.strokePaint.setColor(this.color | 0xFF000000);
		this.fillPaint.setColor(this.color | 0xFF000000);
		return;
	}

	public void translate(int x, int y) {
		// Zero offsets skip the canvas call. The fields accumulate only offsets applied here, not
		// the origin offset from setCanvas.
		if ((x | y) != 0) {
			this.translateX += x;
			this.translateY += y;
			this.canvas.translate(x, y);
		}
		return;
	}

	public int getColor() {
		return this.color;
	}

	public int getTranslateX() {
		return this.translateX;
	}

	public int getTranslateY() {
		return this.translateY;
	}

	public int getClipHeight() {
		return this.clipHeight;
	}

	public int getClipWidth() {
		return this.clipWidth;
	}

	public int getClipX() {
		return this.clipX;
	}

	public int getClipY() {
		return this.clipY;
	}
}

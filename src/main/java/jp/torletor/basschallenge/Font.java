package jp.torletor.basschallenge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

/**
 * This class is responsible for Font related processing.
 *
 */
public class Font {
	
	static final int NUM_FONT_NUM = 19;
	/**
	 * Horizontal pitch in pixels of the number strip: 19 glyphs × 18 = 342 px, so iWidth needs at
	 * least that.
	 */
	static final int NUM_FONT_WIDRH = 18;

	static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cached metrics; they must be refreshed whenever the text size changes, as setSize does.
	 */
	static Paint.FontMetrics font = paint.getFontMetrics();
	
	private static Bitmap m_bitmap;

	Font() {
	}
	
	/** 
	 * Returns the line height of the current Font
	 *  Used to size the drawing bitmaps
	 */
	public static float getHeight() {
		// top is negative above the baseline, hence abs; the 0.5f rounds to nearest when the
		// result is cast to int.
		return Math.abs(font.top) + Math.abs(font.bottom) + 0.5f;
	}
	
	public static float getWidth(String string) {
		return paint.measureText(string);
	}
	
	/** 
	 * Set the color of Font
	 */
	public static void setColor(int color) {
		paint.setColor(color);
	}
	
	/** 
	 * Set the size of Font
	 */
	public static void setSize(int size) {
		paint.setTextSize(size);
		Font.font = paint.getFontMetrics();
	}
	
	/**
	 * Draws a string, split into lines at each "\n", into a bitmap.
	 */
	public static Bitmap getBitmap(String string, int iWidth, int overRideWidth) {
		// The cast binds before the multiply: a height of 20.7 with overRideWidth 3 gives 20 * 3 =
		// 60 rows.
		int height = (int) getHeight() * overRideWidth;
		int bmpWidth = getOpenGLTextureSize(iWidth);
		int bmpHeight = getOpenGLTextureSize(height);
		// Both sides are rounded up to a power of two, e.g. a width of 300 becomes 512. Lines
		// below bmpHeight are clipped.
		Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		String strTmp = "";
		boolean ContinuityFlg = true;
		int IndexPos = 0; 
		// This is the baseline of the first line. Each later line, empty or not, moves down by
		// ascent + 3 pixels.
		int OfsY = (int)(Math.abs(font.ascent) + 3);

		while(ContinuityFlg == true){

			strTmp = string.substring(IndexPos);
			int idx = strTmp.indexOf("\n");
			if(idx != -1){
				if(idx == 0){
					// Empty line: only advance to the next line
					OfsY = (int)(OfsY + (Math.abs(font.ascent) + 3));

					idx += 1;
					IndexPos += idx;

					continue;
				}
				strTmp = string.substring(IndexPos, IndexPos + idx);
				// Skip the line break as well
				idx += 1;
			}
			else {
				// This is the final segment with no newline after it. A trailing "\n" leaves an
				// empty segment here, which draws nothing.
				ContinuityFlg = false;
				idx = 0;
			}

			canvas.drawText(strTmp, 0, OfsY, paint);
			OfsY = (int)(OfsY + (Math.abs(font.ascent) + 3));
			IndexPos += idx; 

		}

		// Only the most recent bitmap is held in m_bitmap.
		m_bitmap = bitmap;
		return m_bitmap;
	}

	/**
	 * This method is used to draw numbers.
	 */
	public static Bitmap getNumFontBitmap(int iWidth) {
		Log.d("testpas", "getNumFontBitmap Start");

		String[] strFontArry = new String[NUM_FONT_NUM];

		strFontArry[0] = "0";
		strFontArry[1] = "1";
		strFontArry[2] = "2";
		strFontArry[3] = "3";
		strFontArry[4] = "4";
		strFontArry[5] = "5";
		strFontArry[6] = "6";
		strFontArry[7] = "7";
		strFontArry[8] = "8";
		strFontArry[9] = "9";
		strFontArry[10] = "/";
		strFontArry[11] = "+";
		strFontArry[12] = "-";
		strFontArry[13] = "(";
		strFontArry[14] = ")";
		strFontArry[15] = "%";
		strFontArry[16] = "C";
		strFontArry[17] = "T";
		strFontArry[18] = "M";

		int height = (int) getHeight();
		int bmpWidth = getOpenGLTextureSize(iWidth);
		int bmpHeight = getOpenGLTextureSize(height);
		Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));

		for(int idx = 0; idx < NUM_FONT_NUM; idx++)
		{
			// Glyph idx sits at x = idx * 18, e.g. "%" at 270. A baseline at the ascent puts the
			// glyph tops at row 0.
			canvas.drawText(strFontArry[idx], idx * NUM_FONT_WIDRH, Math.abs(font.ascent), paint);
		}

		Log.d("testpas", "getNumFontBitmap End");
		return bitmap;
	}
	

	/**
	 * Returns the smallest power of two (at least 8) not below n.
	 */
	private static int getOpenGLTextureSize(int n) {
		boolean iFlg = true;
		int val = 8;
		while(iFlg == true){
			
			// Inputs of 8 or less return 8, 9 gives 16, and 64 stays 64.
			if(n > val) {
				val = val * 2;
			}
			else{
				iFlg = false;
			}
		}
		
		return val;
	}
}

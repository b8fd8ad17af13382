/*
 * Builds a single emoji category of 80 code points, each drawn at runtime from the system font
 * rather than from a bitmap. getCategories creates a new FontEmoji for each code point on every
 * call. A FontEmoji's getDrawable wraps its Unicode text in a TextDrawable. That drawable scales
 * the glyph to whatever bounds the emoji view sets before it draws.
 */
package com.dalvetor.project.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dalvetor.project.R;
import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

/**
 * Emoji set for the emoji views and the emoji keyboard of the comment inputs (EmojiManager needs
 * one installed before any EmojiTextView shows text). The served emoji library comes without an
 * image set, so each emoji is drawn with the device's own emoji font: the Unicode "Emoticons"
 * block, U+1F600 to U+1F64F.
 */
public class FontEmojiProvider implements EmojiProvider {

    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;

    @Override
    public EmojiCategory[] getCategories() {
        // LAST - FIRST + 1 = 0x4F + 1 = 80 slots, with both ends included; each call allocates a
        // new array and new emoji objects.
        final Emoji[] emojis = new Emoji[LAST - FIRST + 1];
        for (int i = 0; i < emojis.length; i++) {
            emojis[i] = new FontEmoji(FIRST + i);
        }
        return new EmojiCategory[]{new EmojiCategory() {
            @Override
            public Emoji[] getEmojis() {
                return emojis;
            }

            @Override
            public int getIcon() {
                return R.drawable.emoji_category_smileys;
            }

            @Override
            public int getCategoryName() {
                return R.string.emoji_category_smileys;
            }
        }};
    }

    static class FontEmoji extends Emoji {
        FontEmoji(int codePoint) {
            // An empty name list and zero for the other fields; getDrawable is overridden below,
            // so the picture comes from the font text.
            super(codePoint, new String[0], 0, false);
        }

        @Override
        public Drawable getDrawable(Context context) {
            return new TextDrawable(getUnicode());
        }
    }

    /**
     * Draws one emoji character filling its bounds.
     */
    static class TextDrawable extends Drawable {
        private static final int SIZE = 64;
        private final String mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextDrawable(String text) {
            mText = text;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The glyph takes 80% of the bounds' height, leaving a margin; at the intrinsic 64 px
            // that is a text size of 51.2.
            mPaint.setTextSize(bounds.height() * 0.8f);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean from the centre
            // puts the glyph's middle on the bounds' centre; for example, ascent -40 and descent
            // 10 place the baseline 15 px below the centre.
            float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mText, bounds.exactCenterX(), baseline, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            // A fixed 64-pixel square is reported to layouts; draw still scales to whatever bounds
            // are actually set.
            return SIZE;
        }

        @Override
        public int getIntrinsicHeight() {
            return SIZE;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the glyph covers only part of its bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

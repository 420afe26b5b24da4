/*
 * Shows a title that begins with a small rounded label drawn inside the same text, so the title
 * wraps under the label like ordinary text. setLeftRightTextValue joins label and title into one
 * SpannableString and puts a LabelSpan over the label's characters. The span reports the label's
 * width when the line is laid out and paints a tinted rounded rectangle with smaller coloured text
 * when it is drawn. Both steps borrow the TextView's own Paint and put its size and colour back
 * afterwards.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text that starts with a small rounded label (e.g. a policy's region) and continues with
 * the title, which wraps under the label like ordinary text.
 */
public class TextViewLeftOtherLayout extends AppCompatTextView {
    /**
     * Both colours are ARGB with full alpha; they are set on the same Paint that draws the title,
     * which is why draw() restores the old colour.
     */
    private static final int LABEL_TEXT_COLOR = 0xFF027AFF;
    private static final int LABEL_BG_COLOR = 0xFFE6F1FF;

    public TextViewLeftOtherLayout(Context context) {
        super(context);
    }

    public TextViewLeftOtherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLeftOtherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param left  label text; empty for none
     * @param right the title
     */
    public void setLeftRightTextValue(String left, String right) {
        // A null title becomes empty, so the concatenation below never yields the text "null".
        String title = right == null ? "" : right;
        // A null or empty label gives plain text with no span at all.
        if (TextUtils.isEmpty(left)) {
            setText(title);
            return;
        }
        SpannableString text = new SpannableString(left + title);
        // The span covers exactly the label's characters, from 0 up to left.length(); density is
        // passed in so the span can turn dp into px without a Context.
        text.setSpan(new LabelSpan(getResources().getDisplayMetrics().density), 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    private static class LabelSpan extends ReplacementSpan {
        private final float density;

        LabelSpan(float density) {
            this.density = density;
        }

        /**
         * The label text is 80% of the title's current size; for example, a 15px title gives 12px
         * label text.
         */
        private float labelTextSize(Paint paint) {
            return paint.getTextSize() * 0.8f;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // The paint passed in is the one that draws the title, so its size is changed only to
            // measure and then restored; fm is left untouched, so the line keeps the title's
            // height.
            float old = paint.getTextSize();
            paint.setTextSize(labelTextSize(paint));
            float width = paint.measureText(text, start, end);
            paint.setTextSize(old);
            // 4dp padding on each side of the label and 6dp gap before the title.
            return Math.round(width + 8 * density + 6 * density);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float oldSize = paint.getTextSize();
            int oldColor = paint.getColor();
            // The label is centred on the middle of the title's own letters.
            Paint.FontMetrics main = paint.getFontMetrics();
            // y is the baseline, ascent is negative and descent positive, so this is the middle of
            // the title's glyphs; for example, ascent -28 and descent 7 put centerY 10.5px above
            // the baseline.
            float centerY = y + (main.descent + main.ascent) / 2;
            paint.setTextSize(labelTextSize(paint));
            float textWidth = paint.measureText(text, start, end);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The label is the small text's height plus 2dp, split evenly above and below centerY.
            float labelHeight = metrics.descent - metrics.ascent + 2 * density;
            // The rectangle is the text plus 4dp on each side; the other 6dp counted in getSize
            // stay empty as the gap before the title.
            RectF rect = new RectF(x, centerY - labelHeight / 2, x + textWidth + 8 * density, centerY + labelHeight / 2);
            paint.setColor(LABEL_BG_COLOR);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
            paint.setColor(LABEL_TEXT_COLOR);
            // The same centring formula, applied to the smaller font, places the label's glyphs on
            // centerY, 4dp in from the rectangle's left edge.
            canvas.drawText(text, start, end, x + 4 * density, centerY - (metrics.descent + metrics.ascent) / 2, paint);
            // Restoring size and colour keeps the title text after the span at its own look.
            paint.setTextSize(oldSize);
            paint.setColor(oldColor);
        }
    }
}

/*
 * Sets a text view's font from the typefaceStyle attribute read during construction. Shorter
 * constructors chain into the three-argument one, which applies the font once after the base view
 * is built.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrevik.component.R;

/**
 * TextView whose font is picked by name from the typefaceStyle attribute; non-default
 * fonts load from the app's assets.
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTypefaceTextView(context, attrs);
    }


    private void initTypefaceTextView(Context context, AttributeSet attrs) {

        // With a null attrs set, as the one-argument constructor passes, no value is found and
        // fontStyle is null.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        String fontStyle = typedArray.getString(R.styleable.TypefaceTextView_typefaceStyle);
        // The early return still recycles the array, so each path releases it exactly once.
        if (null == fontStyle) {
            typedArray.recycle();
            return;
        }

        // Names outside these cases fall through to default and leave the font from the theme or
        // style in place.
        switch (fontStyle) {
            case "systemDefault":
                setTypeface(Typeface.DEFAULT);
                break;
            case "DIN-Medium":
                // Each view instance loads its font file from assets again.
                setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.ttf"));
                break;
            case "DINCond-Medium":
                setTypeface(Typeface.createFromAsset(context.getAssets(), "DINCond-Medium.ttf"));
                break;
            case "MFFangHei-Noncommercial-Regular":
                setTypeface(Typeface.createFromAsset(context.getAssets(), "MFFangHei-Noncommercial-Regular.ttf"));
                break;
            default:
                break;
        }

        if (null != typedArray) {
            typedArray.recycle();
        }
    }

}

// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): turns message text into a
// Spannable. The stand-in ships no emoji images, so the text is kept as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}

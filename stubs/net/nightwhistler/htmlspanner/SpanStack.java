// Stand-in for htmlspanner (net.nightwhistler.htmlspanner): collects the spans that handlers push while the HTML
// is walked; they are set on the text once the walk is done.
package net.nightwhistler.htmlspanner;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class SpanStack {
    private final List<Object[]> spans = new ArrayList<>();

    /** Marks the text from start to end with the span. */
    public void pushSpan(Object span, int start, int end) {
        if (span != null && end > start) {
            spans.add(new Object[]{span, start, end});
        }
    }

    void applySpans(SpannableStringBuilder builder) {
        for (Object[] entry : spans) {
            int start = Math.min((Integer) entry[1], builder.length());
            int end = Math.min((Integer) entry[2], builder.length());
            if (end > start) {
                builder.setSpan(entry[0], start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}

// Stand-in for htmlspanner (net.nightwhistler.htmlspanner): turns one HTML element into text and spans; start and
// end are where the element's content begins and ends in the builder.
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

public abstract class TagNodeHandler {
    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack);
}

// Stand-in for htmlspanner (net.nightwhistler.htmlspanner): parses HTML with htmlcleaner and turns it into a
// Spannable, each element through the TagNodeHandler registered for its name (handlers for line breaks,
// paragraphs, headings, lists, bold, italic, underline and links are there from the start).
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlSpanner {
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);");
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private final Map<String, TagNodeHandler> handlers = new HashMap<>();

    public HtmlSpanner() {
        TagNodeHandler lineBreak = new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                builder.append('\n');
            }
        };
        TagNodeHandler block = new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                endLine(builder);
            }
        };
        handlers.put("br", lineBreak);
        for (String name : new String[]{"p", "div", "ul", "ol", "blockquote", "table", "tr"}) {
            handlers.put(name, block);
        }
        for (int level = 1; level <= 6; level++) {
            float size = new float[]{1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f}[level - 1];
            handlers.put("h" + level, new TagNodeHandler() {
                @Override
                public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                    spanStack.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
                    spanStack.pushSpan(new RelativeSizeSpan(size), start, end);
                    endLine(builder);
                }
            });
        }
        // Every list item gets a bullet in this stub, even inside an ol, where the htmlspanner
        // library numbers the items instead.
        handlers.put("li", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new BulletSpan(), start, end);
                endLine(builder);
            }
        });
        TagNodeHandler bold = styleHandler(Typeface.BOLD);
        TagNodeHandler italic = styleHandler(Typeface.ITALIC);
        handlers.put("b", bold);
        handlers.put("strong", bold);
        handlers.put("i", italic);
        handlers.put("em", italic);
        handlers.put("u", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new UnderlineSpan(), start, end);
            }
        });
        handlers.put("a", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                String href = node.getAttributeByName("href");
                if (href != null) {
                    spanStack.pushSpan(new URLSpan(href), start, end);
                }
            }
        });
    }

    /** Handles every element of that name with the handler from now on (in place of the built-in one). */
    public void registerHandler(String tagName, TagNodeHandler handler) {
        handlers.put(tagName.toLowerCase(Locale.ROOT), handler);
    }

    /** The text of the HTML with the handlers' spans; elements without a handler give just their content. */
    public Spannable fromHtml(String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpanStack spanStack = new SpanStack();
        TagNode root = new HtmlCleaner().clean(html == null ? "" : html);
        walk(root, builder, spanStack);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        spanStack.applySpans(builder);
        return builder;
    }

    private void walk(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        String name = node.getName() == null ? "" : node.getName().toLowerCase(Locale.ROOT);
        if (name.equals("head") || name.equals("script") || name.equals("style")) {
            return;
        }
        for (Map.Entry<String, String> attribute : new HashMap<>(node.getAttributes()).entrySet()) {
            node.setAttribute(attribute.getKey(), unescape(attribute.getValue()));
        }
        TagNodeHandler handler = handlers.get(name);
        // No img handler is registered here, so an image adds no text and no span, unlike the
        // htmlspanner library, which has a built-in img handler that shows the image.
        if (handler != null && isBlock(name)) {
            endLine(builder);
        }
        int start = builder.length();
        for (Object child : node.getChildren()) {
            if (child instanceof ContentNode) {
                appendText(builder, ((ContentNode) child).getContent().toString());
            } else if (child instanceof TagNode) {
                walk((TagNode) child, builder, spanStack);
            }
        }
        if (handler != null) {
            handler.handleTagNode(node, builder, start, builder.length(), spanStack);
        }
    }

    private static boolean isBlock(String name) {
        return name.equals("p") || name.equals("div") || name.equals("li") || name.equals("ul") || name.equals("ol")
                || name.equals("blockquote") || name.equals("table") || name.equals("tr")
                || (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)));
    }

    private static TagNodeHandler styleHandler(int style) {
        return new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new StyleSpan(style), start, end);
            }
        };
    }

    private static void endLine(SpannableStringBuilder builder) {
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
    }

    /** HTML text: runs of white space become one space, none at the start of a line; entities are decoded. */
    private static void appendText(SpannableStringBuilder builder, String raw) {
        // White space is collapsed inside pre as well in this stub; the htmlspanner library keeps
        // the white space of pre text as written.
        String text = WHITESPACE.matcher(raw).replaceAll(" ");
        if (text.startsWith(" ") && (builder.length() == 0 || builder.charAt(builder.length() - 1) == '\n'
                || builder.charAt(builder.length() - 1) == ' ')) {
            text = text.substring(1);
        }
        builder.append(unescape(text));
    }

    private static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String entity = matcher.group(1);
            String value;
            if (entity.startsWith("#")) {
                try {
                    boolean hex = entity.startsWith("#x") || entity.startsWith("#X");
                    value = new String(Character.toChars(Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
                } catch (IllegalArgumentException e) {
                    value = matcher.group();
                }
            } else {
                switch (entity) {
                    case "amp": value = "&"; break;
                    case "lt": value = "<"; break;
                    case "gt": value = ">"; break;
                    case "quot": value = "\""; break;
                    case "apos": value = "'"; break;
                    case "nbsp": value = "\u00A0"; break;
                    default: value = Html.fromHtml(matcher.group(), Html.FROM_HTML_MODE_LEGACY).toString();
                }
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}

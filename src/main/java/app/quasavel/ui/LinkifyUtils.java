/*
 * Turns plain text in a TextView into tappable links. linkifyText first adds the framework's
 * built-in link kinds, then several custom schemes, then Twitter mentions and hashtags. It then
 * swaps every resulting URLSpan for an IntentUrlSpan through replaceSpans. Those spans open links
 * with an ACTION_VIEW intent in a new task, and log an error instead of crashing when no activity
 * can handle the link.
 */
package app.quasavel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtils {
    private static final Pattern bitcoinPattern = Pattern.compile("bitcoin:[1-9a-km-zA-HJ-NP-Z]{27,34}" + "(\\?[a-zA-Z0-9$\\-_.+!*'(),%:;@&=]*)?");
    private static final Pattern geoPattern = Pattern.compile("geo:[-0-9.]+,[-0-9.]+[^ \t\n\"':]*");
    private static final Pattern marketPattern = Pattern.compile("market://[^ \t\n\"':,<>]+");
    private static final Pattern openPgpPattern = Pattern.compile("openpgp4fpr:[A-Za-z0-9]{8,40}");
    private static final Pattern xmppPattern = Pattern.compile("xmpp:[^ \t\n\"':,<>]+");
    private static final Pattern twitterMentionPattern = Pattern.compile("@([A-Za-z0-9_-]+)");
    private static final Pattern twitterHashtagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
    static final Linkify.TransformFilter urlTransformFilter = UrlTransformFilter.getInstance();

    public static void linkifyText(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        // These patterns already include their scheme prefix, so no scheme is passed.
        Linkify.addLinks(textView, geoPattern, null);
        Linkify.addLinks(textView, marketPattern, null);
        Linkify.addLinks(textView, openPgpPattern, null);
        Linkify.addLinks(textView, bitcoinPattern, null);
        Linkify.addLinks(textView, xmppPattern, null);
        Linkify.addLinks(textView, twitterMentionPattern, "https://twitter.com/", null, urlTransformFilter);
        Linkify.addLinks(textView, twitterHashtagPattern, "https://twitter.com/hashtag/", null, urlTransformFilter);
        // Runs after every addLinks call so that every URLSpan added above is converted. The
        // result is a new spannable copy, set back on the view.
        textView.setText(replaceSpans(textView.getText(), URLSpan.class, new UrlSpanConverter()));
    }

    /**
     * The text argument is ignored. Only capture group 1 is used, so any pattern paired with this
     * filter must define that group.
     */
    static String extractGroup(Matcher match, String text) {
        return match.group(1);
    }

    /**
     * Holds the raw URL string and parses it only when the span is clicked.
     */
    static class IntentUrlSpan extends ClickableSpan {
        private String url;

        IntentUrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(final View widget) {
            try {
                Uri uri = Uri.parse(url);
                Context context = widget.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // EXTRA_APPLICATION_ID tells the receiving app which package sent the link.
                // NEW_TASK lets the start succeed when the view's context is not an activity.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("LinkifyUtils", "", e);
            }
        }
    }

    interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {
        B convert(A span);
    }

    static class UrlSpanConverter implements SpanConverter<URLSpan, ClickableSpan> {
        private UrlSpanConverter() {
        }

        @Override
        public IntentUrlSpan convert(URLSpan span) {
            return new IntentUrlSpan(span.getURL());
        }
    }

    /**
     * Copies the text and replaces each span of spanClass with its converted span, over the same
     * range and with the same flags. Spans of other types are left as they are. With no matching
     * spans the plain copy is returned.
     */
    public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceSpans(
            final CharSequence string,
            final Class<A> spanClass, final SpanConverter<A, B> converter) {
        final SpannableString spannable = new SpannableString(string);
        // The array is a snapshot, so spans added inside the loop are not visited again.
        final A[] spans = spannable.getSpans(0, spannable.length(), spanClass);
        for (A span : spans) {
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);
            final int flags = spannable.getSpanFlags(span);
            // Start, end and flags are read first because they can no longer be queried once the
            // span is removed.
            spannable.removeSpan(span);
            spannable.setSpan(converter.convert(span), start, end, flags);
        }
        return spannable;
    }
}

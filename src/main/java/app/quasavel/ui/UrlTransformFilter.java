/*
 * Provides one shared Linkify transform filter that replaces each matched link with the pattern's
 * first capture group, so mentions and hashtags link by name without their @ or # prefix.
 */
package app.quasavel.ui;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class UrlTransformFilter implements Linkify.TransformFilter
{
    private static final UrlTransformFilter INSTANCE = new UrlTransformFilter();

    private UrlTransformFilter()
    {
    }

    public static Linkify.TransformFilter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public String transformUrl(Matcher match, String text) {
        return LinkifyUtils.extractGroup(match, text);
    }
}

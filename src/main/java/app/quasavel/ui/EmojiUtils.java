/*
 * Replaces each emoticon in the table with its emoji, one literal String.replace per pair, so
 * every occurrence anywhere in the text changes; null passes through as null.
 */
package app.quasavel.ui;

/**
 * Turns text emoticons into emoji (the "auto emoji" preference).
 */
public class EmojiUtils {
    private static final String[][] EMOTICONS = {
            {":-)", "\uD83D\uDE42"}, {":)", "\uD83D\uDE42"},
            {":-(", "\uD83D\uDE41"}, {":(", "\uD83D\uDE41"},
            {";-)", "\uD83D\uDE09"}, {";)", "\uD83D\uDE09"},
            {":-D", "\uD83D\uDE03"}, {":D", "\uD83D\uDE03"},
            {":-P", "\uD83D\uDE1B"}, {":P", "\uD83D\uDE1B"},
            {":'(", "\uD83D\uDE22"}, {"<3", "\u2764\uFE0F"}};

    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        // Each pass works on the output of the previous pass.
        for (String[] emoticon : EMOTICONS) {
            text = text.replace(emoticon[0], emoticon[1]);
        }
        return text;
    }
}

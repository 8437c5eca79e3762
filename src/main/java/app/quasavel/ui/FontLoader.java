/*
 * Turns a font family and style pair into a Typeface and loads each font at most once per process.
 * getFontForStyle reduces the pair to a font index, and getCachedFont either returns the Typeface
 * cached for that index or creates it through loadFont. The cache is a static SparseArray shared
 * by every caller. Index 2, the regular face, is the fallback for any family or style that is not
 * matched.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

public class FontLoader {
    /**
     * Keyed by font index (0 to 8). Entries are only ever added, so each loaded Typeface stays for
     * the life of the process.
     */
    private static final SparseArray<Typeface> typefaceCache = new SparseArray();

    // Maps a font family and style to a font index understood by loadFont
    public static Typeface getFontForStyle(Context context, int fontFamily, int fontStyle) {
        int i;
        // For example, family 1 with style 3 gives index 5, the condensed bold asset. Family 0
        // with style 0 falls through to the default and gets index 2.
        switch (fontFamily) {
            case 0:
                switch (fontStyle) {
                    case 1:
                        i = 0;
                        break;
                    case 2:
                        i = 1;
                        break;
                    case 3:
                    case 4:
                        i = 3;
                        break;
                    default:
                        i = 2;
                        break;
                }
                break;
            case 1:
                switch (fontStyle) {
                    case 0:
                        i = 4;
                        break;
                    case 1:
                    case 2:
                        i = 6;
                        break;
                    case 3:
                    case 4:
                        i = 5;
                        break;
                    default:
                        i = 2;
                        break;
                }
                break;
            case 2:
                switch (fontStyle) {
                    case 0:
                    case 1:
                    case 2:
                        i = 7;
                        break;
                    case 3:
                    case 4:
                        i = 8;
                        break;
                    default:
                        i = 2;
                        break;
                }
                break;
            // Any family other than 0, 1 or 2 gets the regular face, whatever the style.
            default:
                i = 2;
                break;
        }
        return getCachedFont(context, i);
    }

    /**
     * Public, so callers may pass an index directly. An index outside 0 to 8 makes loadFont throw
     * before anything is cached.
     */
    public static Typeface getCachedFont(Context context, int font) {
        Typeface typeface = (Typeface) typefaceCache.get(font);
        if (typeface != null) {
            return typeface;
        }
        typeface = loadFont(context, font);
        // Reached only after loadFont succeeds, so a failed load stores nothing and is retried on
        // the next call.
        typefaceCache.put(font, typeface);
        return typeface;
    }

    /**
     * Indexes 0 to 6 read TTF files from the app's assets folder. Indexes 7 and 8 return the
     * built-in system default faces without any asset access.
     */
    private static Typeface loadFont(Context context, int font) {
        switch (font) {
            case 0:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
            case 1:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            case 2:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            case 3:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            case 4:
                return Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
            case 5:
                return Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
            case 6:
                return Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
            case 7:
                return Typeface.DEFAULT;
            case 8:
                return Typeface.DEFAULT_BOLD;
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + font);
        }
    }
}

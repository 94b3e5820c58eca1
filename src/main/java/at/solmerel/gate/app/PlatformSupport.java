package at.solmerel.gate.app;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.FreeTypeBitmapFont;
import unnamed.Objects2;

/**
 * Platform glue implemented by the concrete frontend.
 *
 * <p>{@link #createGenerator} supplies a {@link FreeTypeFontGenerator} for system fonts;
 * {@link #copyToClipboard} uses the Android clipboard. {@link #getFont} /
 * {@link #setFontSize} / {@link #disposeFonts} expose a font cache.
 */
public abstract class PlatformSupport {

    // ── Report format ─────────────────────────────────────────────────────────

    public static String formatReport(String report, String appLogs) {
        // A null log returns the report unchanged. Otherwise the logs are appended inside a fenced
        // block, and the closing fence relies on appLogs ending with a newline, as getLogText
        // output does.
        if (appLogs == null) return report;
        return report + "\n## App logs\n```\n" + appLogs + "```\n";
    }

    // ── Font cache ────────────────────────────────────────────────────────────

    /** Cache of fonts keyed by (generator, fontSize, flag). */
    public final FontCache fontCache = new FontCache();

    /**
     * Creates a {@link FreeTypeFontGenerator} for the given system font name, or
     * returns {@code null} if the font is unavailable.
     */
    public abstract FreeTypeFontGenerator createGenerator(String fontName);

    /**
     * Returns a sized font for the given system font name, creating and caching it on first
     * request. Returns {@code null} if the font is unavailable or generation fails.
     */
    public final FreeTypeBitmapFont getFont(int fontSize, String fontName, boolean resetCache) {

        FreeTypeFontGenerator generator = createGenerator(fontName);
        if (generator == null) return null;
        // resetCache is part of the key, not a cache clear: true and false cache separate fonts
        // for the same size.
        FontCache.Key key = new FontCache.Key(generator, fontSize, resetCache);
        HashMap fonts = fontCache.fonts;
        FreeTypeBitmapFont font = (FreeTypeBitmapFont) fonts.get(key);
        if (font != null) return font;
        // Nothing is cached when creation fails, so the next call tries again.
        try {
            FreeTypeBitmapFont created = fontCache.createFont(generator, fontSize, resetCache);
            fonts.put(key, created);
            return created;
        } catch (Exception e) {
            Game.reportError(e);
            return null;
        }
    }

    /** Disposes all cached fonts and the packer's page textures. */
    public final void disposeFonts() {
        HashMap fonts = fontCache.fonts;
        // Fonts are disposed before the map is cleared. Page textures are disposed before the
        // packer, and the packer is nulled so a second call skips it.
        for (FreeTypeBitmapFont font : (Collection<FreeTypeBitmapFont>) fonts.values()) {
            font.dispose();
        }
        fonts.clear();
        if (fontCache.packer != null) {
            Iterator<?> pages = fontCache.packer.getPages().iterator();
            while (pages.hasNext()) {
                Texture texture = ((PixmapPacker.Page) pages.next()).getTexture();
                if (texture != null) {
                    texture.dispose();
                }
            }
            fontCache.packer.dispose();
            fontCache.packer = null;
        }
    }

    /** Sets the font size stored in the font cache. */
    public final void setFontSize(int fontSize) {
        // Only stores the size; fonts already cached keep their size.
        fontCache.fontSize = fontSize;
    }

    // ── Clipboard ─────────────────────────────────────────────────────────────

    /**
     * Copies {@code text} to the system clipboard (the text is also used as the clip
     * label). Always returns {@code false}.
     */

    public boolean copyToClipboard(String label, String text) {
        ClipData data = ClipData.newPlainText(text, text);
        ((ClipboardManager) Objects2.host.clipboard.manager).setPrimaryClip(data);
        return false;
    }
}

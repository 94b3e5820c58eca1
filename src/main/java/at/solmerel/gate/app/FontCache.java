package at.solmerel.gate.app;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Objects;

import unnamed.FreeTypeBitmapFont;
import unnamed.Pixmap;
import unnamed.ReleasableTexture;
import unnamed.TextureRegionData;

/**
 * Fonts made from system font generators, by generator, size and flag. Their glyphs are packed
 * into the pages of one packer, made on the first font; each font draws its pages as the game's
 * own textures (the host has no libGDX GL context for libGDX textures).
 */
public class FontCache {

	public final HashMap<Key, FreeTypeBitmapFont> fonts = new HashMap<>();
	public PixmapPacker packer;
	public int fontSize;

	public FreeTypeBitmapFont createFont( FreeTypeFontGenerator generator, int size, boolean flip ) {
		if (packer == null) {
			packer = new PixmapPacker( 1024, 1024, Format.RGBA8888, 1, false );
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.flip = flip;
		parameter.packer = packer;
		// with a packer of our own, libGDX leaves the page textures to us
		FreeTypeFontGenerator.FreeTypeBitmapFontData data = generator.generateData( parameter );

		Array<TextureRegionData> pages = new Array<>();
		for (PixmapPacker.Page page : packer.getPages()) {
			com.badlogic.gdx.graphics.Pixmap source = page.getPixmap();
			Pixmap copy = new Pixmap( source.getWidth(), source.getHeight(), 7 );
			ByteBuffer from = source.getPixels();
			ByteBuffer to = copy.getPixels();
			from.rewind();
			to.rewind();
			to.put( from );
			from.rewind();
			to.rewind();
			pages.add( new TextureRegionData( new ReleasableTexture( copy ) ) );
			copy.dispose();
		}
		return new FreeTypeBitmapFont( data, pages );
	}

	public static final class Key {
		public final FreeTypeFontGenerator generator;
		public final int size;
		public final boolean flag;

		public Key( FreeTypeFontGenerator generator, int size, boolean flag ) {
			this.generator = generator;
			this.size = size;
			this.flag = flag;
		}

		@Override
		public boolean equals( Object o ) {
			if (!(o instanceof Key)) return false;
			Key k = (Key)o;
			return k.generator == generator && k.size == size && k.flag == flag;
		}

		@Override
		public int hashCode() {
			return Objects.hash( System.identityHashCode( generator ), size, flag );
		}
	}
}

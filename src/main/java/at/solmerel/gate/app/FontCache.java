package at.solmerel.gate.app;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;
import java.util.Objects;

import unnamed.FreeTypeBitmapFont;

/**
 * Fonts made from system font generators, by generator, size and flag. Their glyphs share the
 * pages of one packer, made on the first font.
 */
public class FontCache {

	public final HashMap<Key, FreeTypeBitmapFont> fonts = new HashMap<>();
	public PixmapPacker packer;
	public int fontSize;

	public FreeTypeBitmapFont createFont( FreeTypeFontGenerator generator, int size, boolean flip ) {
		if (packer == null) {
			packer = new PixmapPacker( 1024, 1024, Pixmap.Format.RGBA8888, 1, false );
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.flip = flip;
		parameter.packer = packer;
		parameter.incremental = true;
		FreeTypeFontGenerator.FreeTypeBitmapFontData data = generator.generateData( parameter );
		return new FreeTypeBitmapFont( data, data.regions );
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

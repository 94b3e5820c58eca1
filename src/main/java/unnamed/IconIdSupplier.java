package unnamed;

import java.util.function.IntSupplier;

/**
 * A guild entry's icon: type 0 a fixed icon id.
 */
public final class IconIdSupplier implements IntSupplier {
	public final int icon;
	public final int type;

	public IconIdSupplier(int icon, int type) {
		this.icon = icon;
		this.type = type;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 0:
			return icon;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}

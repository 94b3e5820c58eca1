package unnamed;

import android.view.DisplayCutout;

import java.util.Objects;

/** A display's cutout, compared by the platform cutout it wraps. */
public final class DisplayCutoutCompat {
	public final DisplayCutout cutout;

	public DisplayCutoutCompat(DisplayCutout cutout) {
		this.cutout = cutout;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DisplayCutoutCompat && Objects.equals(cutout, ((DisplayCutoutCompat) o).cutout);
	}

	@Override
	public int hashCode() {
		return cutout == null ? 0 : cutout.hashCode();
	}
}

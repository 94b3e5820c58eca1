package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The base of the clock sources and window helpers, with two shared helpers: an atomic field swap
 * and writing an image to a PNG file. A clock reads nanoseconds; the window helpers override the
 * system-bar calls, which other kinds don't support.
 */
public abstract class ClockBase {

	public static boolean compareAndSet(AtomicReferenceFieldUpdater updater, Object owner, Object expect, Object update) {
		return updater.compareAndSet(owner, expect, update);
	}

	/** Writes the image (RGBA8888) to the file as a PNG. */
	public static void writeImage(FontFile file, Pixmap image) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		ByteBuffer pixels = image.getPixels();
		pixels.position(0);
		bitmap.copyPixelsFromBuffer(pixels);
		pixels.position(0);
		OutputStream out = file.write(false);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}

	public long nowNanos() {
		return System.nanoTime();
	}

	public long read() {
		return nowNanos();
	}

	public void setTransientBarsBehavior() {
		throw new UnsupportedOperationException("not a window helper");
	}

	public void hideSystemBars() {
		throw new UnsupportedOperationException("not a window helper");
	}

	public void showSystemBars() {
		throw new UnsupportedOperationException("not a window helper");
	}
}

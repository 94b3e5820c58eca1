package unnamed;

/**
 * The pixels of a texture that is loaded from a file: the given pixmap if there is one, else the
 * file decoded.
 */
public final class ImageData {

	public final FontFile file;
	public Pixmap pixmap;

	public ImageData(FontFile file, Pixmap pixmap) {
		this.file = file;
		this.pixmap = pixmap;
	}

	/** The pixels, handed over to the caller, who disposes them. */
	public final Pixmap consumePixmap() {
		Pixmap result = pixmap != null ? pixmap : new Pixmap(file);
		pixmap = null;
		return result;
	}
}

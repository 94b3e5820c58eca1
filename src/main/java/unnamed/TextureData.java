package unnamed;

/** Where a texture's pixels come from, and how they get to the GL texture. */
public interface TextureData {
	boolean isManaged();

	boolean disposePixmap();

	void prepare();

	Pixmap consumePixmap();

	boolean useMipMaps();

	int getWidth();

	int getHeight();

	int getFormatId();

	boolean isPrepared();

	int getDataType();

	void uploadData();
}

package unnamed;

/** A region of a packed atlas page. */
public class AtlasRegion extends TextureRegionData {
	public AtlasRegion(ReleasableTexture texture) {
		super(texture);
	}
}

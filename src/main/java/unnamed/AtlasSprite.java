package unnamed;

/** A sprite made from an atlas region. */
public class AtlasSprite extends Sprite2 {
	public final AtlasRegion region;

	public AtlasSprite(AtlasRegion region) {
		super(region);
		this.region = region;
	}
}

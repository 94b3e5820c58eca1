package unnamed;

/** Something drawn into a batch at a position and size. */
public interface Drawable2 {
	void draw(Batch batch, float x, float y, float width, float height);
}

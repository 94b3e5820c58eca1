package unnamed;

/** How pages are packed: e, f the page size, h the padding around each area, j the pages so far. */
public final class PagePacker {
	public int e;
	public int f;
	public int h;
	public final ActionArray j = new ActionArray();

	public PagePacker(int pageWidth, int pageHeight, int padding) {
		this.e = pageWidth;
		this.f = pageHeight;
		this.h = padding;
	}
}

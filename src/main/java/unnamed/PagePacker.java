package unnamed;

/** How pages are packed: the page size, the padding around each area, the pages so far. */
public final class PagePacker {
	public int pageWidth;
	public int pageHeight;
	public int padding;
	public final ActionArray pages = new ActionArray();

	public PagePacker(int pageWidth, int pageHeight, int padding) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.padding = padding;
	}
}

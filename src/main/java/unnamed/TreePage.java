package unnamed;

/** A page packed as a binary tree; its root covers the page inside the padding. */
public final class TreePage extends PackedPage {
	public final PackNode root = new PackNode();

	public TreePage(PagePacker packer) {
		super(packer);
		root.rect.x = packer.padding;
		root.rect.y = packer.padding;
		root.rect.width = packer.pageWidth - packer.padding * 2;
		root.rect.height = packer.pageHeight - packer.padding * 2;
	}
}

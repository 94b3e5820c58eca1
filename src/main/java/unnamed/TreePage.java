package unnamed;

/** A page packed as a binary tree; its root covers the page inside the padding. */
public final class TreePage extends PackedPage {
	public final PackNode d = new PackNode();

	public TreePage(PagePacker packer) {
		super(packer);
		d.d.a = packer.h;
		d.d.b = packer.h;
		d.d.c = packer.e - packer.h * 2;
		d.d.d = packer.f - packer.h * 2;
	}
}

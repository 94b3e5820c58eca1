package unnamed;

/** One page of packed areas. */
public class PackedPage {
	public final PagePacker packer;

	public PackedPage(PagePacker packer) {
		this.packer = packer;
	}
}

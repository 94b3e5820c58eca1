package unnamed;

/** A page packed as rows; d holds its rows (PackedRow). */
public final class RowPage extends PackedPage {
	public ActionArray d;

	public RowPage(PagePacker packer) {
		super(packer);
	}
}

package unnamed;

/** A page packed as rows; rows holds its rows (PackedRow). */
public final class RowPage extends PackedPage {
	public ActionArray rows;

	public RowPage(PagePacker packer) {
		super(packer);
	}
}

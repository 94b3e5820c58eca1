package unnamed;

/** A page packed as rows; d holds its rows (af). */
public final class bf extends ze {
	public ActionArray d;

	public bf(cf packer) {
		super(packer);
	}
}

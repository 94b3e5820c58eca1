package unnamed;

/** One page of packed areas. */
public class ze {
	public final cf packer;

	public ze(cf packer) {
		this.packer = packer;
	}
}

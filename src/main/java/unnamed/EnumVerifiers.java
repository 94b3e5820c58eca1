package unnamed;

/**
 * Tells which numbers an enum field of a message may hold. The enums' ranges are in the message
 * info strings, which are not in this program, so each verifier accepts every number.
 */
public final class EnumVerifiers {
	public static final EnumVerifiers ANY = new EnumVerifiers();
	public static final EnumVerifiers FIRST_ENUM = ANY;
	public static final EnumVerifiers SECOND_ENUM = ANY;
	public static final EnumVerifiers INDEX_VERIFIER = ANY;
	public static final EnumVerifiers LEVEL_VERIFIER = ANY;

	public boolean isInRange(int number) {
		return true;
	}
}

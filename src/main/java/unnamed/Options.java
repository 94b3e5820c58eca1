/*
 * An immutable set of three flags copied from a ToggleState; equality and hashing depend only on
 * those flags.
 */
package unnamed;

public final class Options {

    /**
     * Built from a fresh ToggleState, so it holds whatever flags that class starts with.
     */
    public static final Options DEFAULT = new Options(new ToggleState());
    public final boolean hasFirst;
    public final boolean hasSecond;
    public final boolean hasThird;

    public Options(ToggleState builder) {
        this.hasFirst = builder.flagOne;
        this.hasSecond = builder.flagTwo;
        this.hasThird = builder.flagThree;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Options other = (Options) obj;
        return hasFirst == other.hasFirst && hasSecond == other.hasSecond && hasThird == other.hasThird;
    }

    @Override
    public final int hashCode() {
        // A base-31 hash of the flags taken as 0 or 1; for example, true, false, true gives
        // (1*31+0)*31+1 = 962.
        return ((hasFirst ? 1 : 0) * 31 + (hasSecond ? 1 : 0)) * 31 + (hasThird ? 1 : 0);
    }
}

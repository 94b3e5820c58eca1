/*
 * Casts each input to Badge and returns the same object unchanged.
 */
package unnamed;

import at.solmerel.gate.Badge;

import java.util.function.Function;

public final class BadgeCaster implements Function {
    @Override
    public final Object apply(Object obj) {
        return (Badge) obj;
    }
}

/*
 * Describes a pending future by reading the completer from the holder's reference. A null result
 * gives a fixed message about collection; otherwise the result shows the completer's tag in
 * brackets.
 */
package unnamed;

public final class CompleterTagFuture extends ResolvableFutureBase {

    public final CompleterHolder completer;

    public CompleterTagFuture(CompleterHolder completer) {
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        var completer = (FutureCompleter) this.completer.completerRef.get();
        return completer == null ?
                "Completer object has been garbage collected, future will fail soon" :
                Interpolator.concat("tag=[", String.valueOf(completer.tag), "]");
    }
}

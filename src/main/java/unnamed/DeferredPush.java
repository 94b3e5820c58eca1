/*
 * Deferred callback that, when its value is read, asks the owner's MultiHolder to schedule an
 * upload of the target event at the following index with the flag set to false, and returns null.
 */
package unnamed;

public final class DeferredPush implements ValueSource {
    public final ServiceImpl owner;
    public final TransportEvent target;
    public final int index;

    public DeferredPush(ServiceImpl owner, TransportEvent target, int index) {
        this.owner = owner;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object getValue() {
        MultiHolder holder = owner.holder;
        int nextIndex = index + 1;
        holder.scheduleUpload(this.target, nextIndex, false);
        return null;
    }
}

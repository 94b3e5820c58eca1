/*
 * A Throwable carrying an int kind alongside its message. fillInStackTrace returns the exception
 * itself without recording a stack, which keeps construction cheap.
 */
package unnamed;

public final class StackFreeException extends Throwable {
    public final int kind;

    public StackFreeException(int kind, String message) {
        super(message);
        this.kind = kind;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        synchronized (this) {
        }
        return this;
    }
}

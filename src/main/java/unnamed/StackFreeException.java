package unnamed;

public final class StackFreeException extends Throwable {
    public final int kind;

    public StackFreeException(int i, String str) {
        super(str);
        this.kind = i;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        synchronized (this) {
        }
        return this;
    }
}

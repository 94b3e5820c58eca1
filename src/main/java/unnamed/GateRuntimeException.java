/*
 * An unchecked exception carrying a message, with an optional cause passed through to
 * RuntimeException.
 */
package unnamed;

public final class GateRuntimeException extends RuntimeException {
  public GateRuntimeException(String reason) {
    super(reason);
  }
  public GateRuntimeException(String reason, Throwable ex) {
    super(reason, ex);
  }
}

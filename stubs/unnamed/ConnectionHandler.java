package unnamed;

/** Told when a Play services client connects or fails; nothing here calls it, as none connects. */
public interface ConnectionHandler {
}

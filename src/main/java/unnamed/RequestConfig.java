package unnamed;

/** The settings a RequestClient is made with; nothing reads a member of it. */
public interface RequestConfig {
}

package unnamed;

/** A part that follows the host's input lifecycle: started, fed the device context, closed. */
public interface LifecycleHook {
	void enqueue(DeviceContext context);

	void close();

	void start();
}

package unnamed;

/**
 * Stand-in for Play services' client state-change task (not served here): runs on a Play services
 * client's thread after the service reported a change of its state (kind 7): the holder's client
 * asks the service again.
 */
public final class PostedTask implements Runnable {
	public final int kind;
	public final TaggedHolder holder;

	public PostedTask(int kind, TaggedHolder holder) {
		this.kind = kind;
		this.holder = holder;
	}

	@Override
	public void run() {
		ServiceClient client = ((ClientRequest) holder.payload).client;
		client.requestService(null, client.requestArgs);
	}
}

package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;

/**
 * Sends one HTTP request on the pool: writes the body when there is one, then hands the answered
 * connection to the listener (onResult), or tells it the request failed (onReady). The request is
 * forgotten and the connection closed either way.
 */
public final class RequestTask implements Runnable {
	public final GlState sender;
	public final boolean hasBody;
	public final RecordState request;
	public final HttpURLConnection connection;
	public final LifecycleListener listener;

	public RequestTask(GlState sender, boolean hasBody, RecordState request, HttpURLConnection connection, LifecycleListener listener) {
		this.sender = sender;
		this.hasBody = hasBody;
		this.request = request;
		this.connection = connection;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			if (hasBody && request.summary != null) {
				OutputStream out = connection.getOutputStream();
				Writer writer = new OutputStreamWriter(out, "UTF8");
				try {
					writer.write(request.summary);
				} finally {
					writer.close();
				}
			}
			connection.connect();
			listener.onResult(new TaggedHolder(connection));
		} catch (Exception e) {
			listener.onReady();
		} finally {
			connection.disconnect();
			sender.finishRequest(request);
		}
	}
}

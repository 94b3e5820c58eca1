package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for the Firebase transport's backend reply (not served here): the logging backend's
 * reply: how long to wait before the next request (nextRequestWaitMillis).
 */
public final class ServerReply {
	public final long waitMillis;

	public ServerReply(long waitMillis) {
		this.waitMillis = waitMillis;
	}

	public static ServerReply parse(Reader reader) throws IOException {
		JsonReader json = new JsonReader(reader);
		try {
			json.beginObject();
			while (json.hasNext()) {
				if ("nextRequestWaitMillis".equals(json.nextName())) {
					if (json.peek() == android.util.JsonToken.STRING) {
						return new ServerReply(Long.parseLong(json.nextString()));
					}
					return new ServerReply(json.nextLong());
				}
				json.skipValue();
			}
			throw new IOException("Response is missing nextRequestWaitMillis field.");
		} finally {
			json.close();
		}
	}
}

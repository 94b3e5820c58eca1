package unnamed;

/**
 * Stand-in for the Firebase transport's upload body (not served here): the body of an upload to
 * the logging backend: the batch of log requests.
 */
public final class UploadRequest {
	public final LogRequestBatch batch;

	public UploadRequest(LogRequestBatch batch) {
		this.batch = batch;
	}
}

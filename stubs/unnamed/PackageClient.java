package unnamed;

import android.content.Context;
import android.os.Looper;

/** Stand-in for Play services' package client (not served here): a client made for one package. */
public final class PackageClient extends ApiClient {
	public final PackageName packageName;

	public PackageClient(Context context, Looper looper, ClientSettings settings, PackageName packageName,
			ConnectionHandler callbacks, ConnectionHandler failureCallbacks) {
		super(context, looper, settings);
		this.packageName = packageName;
	}
}

package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Stand-in for Play Core's result receiver of the update confirmation (Play Core is not served
 * here): completes its source with the result code the confirmation activity sends back.
 */
public final class ResultReceiverBridge extends ResultReceiver {

	public final TaskSource source;

	public ResultReceiverBridge(Handler handler, TaskSource source) {
		super(handler);
		this.source = source;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		source.setResult(resultCode);
	}
}

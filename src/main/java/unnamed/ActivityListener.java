package unnamed;

import android.app.Activity;

/** Told when the current activity changes. */
public interface ActivityListener {
	void onActivityChanged(Activity activity);
}

package unnamed;

import android.app.Fragment;

import java.util.WeakHashMap;

/** The headless fragment that carries an activity's lifecycle helpers; one per activity. */
public class LifecycleFragment extends Fragment {
	/** The fragment of each activity, held weakly. */
	public static final WeakHashMap fragments = new WeakHashMap();
}

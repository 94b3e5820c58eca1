package unnamed;

import android.os.VibrationAttributes;

/**
 * The vibration attributes for the game's haptics (API 33 on): touch feedback.
 */
public final class HapticAttributes {

	private HapticAttributes() {}

	public static VibrationAttributes defaultAttributes() {
		return VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH);
	}
}

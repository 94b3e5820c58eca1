package unnamed;

import java.util.Objects;

/**
 * Stand-in for the Firebase transport's Android client info (not served here): the Android device
 * and app details the logging client reports: SDK level, model and manufacturer.
 */
public final class AndroidInfo {
	public final Integer sdkVersion;
	public final String model;
	public final String manufacturer;

	public AndroidInfo(Integer sdkVersion, String model, String manufacturer) {
		this.sdkVersion = sdkVersion;
		this.model = model;
		this.manufacturer = manufacturer;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AndroidInfo)) return false;
		AndroidInfo other = (AndroidInfo) o;
		return Objects.equals(sdkVersion, other.sdkVersion) && Objects.equals(model, other.model)
				&& Objects.equals(manufacturer, other.manufacturer);
	}

	@Override
	public int hashCode() {
		return Objects.hash(sdkVersion, model, manufacturer);
	}

	@Override
	public String toString() {
		return "AndroidClientInfo{sdkVersion=" + sdkVersion + ", model=" + model + ", manufacturer=" + manufacturer + "}";
	}
}

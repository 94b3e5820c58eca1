package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Stand-in for androidx.core's IconCompat (AndroidX is not served here): an icon made from a
 * resource id, with the fields that the notification builder reads (mType the type, mObj1 the
 * data, mInt1 the resource id, mInt2 the length, mTintList, mTintMode, mString1 the resource
 * package).
 */
public class IconCompat {

	public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

	public int mType = -1;
	public Object mObj1;
	public int mInt1;
	public int mInt2;
	public ColorStateList mTintList;
	public PorterDuff.Mode mTintMode = DEFAULT_TINT_MODE;
	public String mString1;

	/** An icon of type Icon.TYPE_RESOURCE for the given id. */
	public static IconCompat createWithResource(int resId) {
		IconCompat icon = new IconCompat();
		icon.mType = Icon.TYPE_RESOURCE;
		icon.mInt1 = resId;
		icon.mObj1 = "";
		icon.mString1 = "";
		return icon;
	}

	/** The resource id of a resource icon. */
	public int getResId() {
		if (mType != Icon.TYPE_RESOURCE) throw new IllegalStateException("called getResId() on " + this);
		return mInt1;
	}

	/** The uri of a uri icon. */
	public Uri getUri() {
		return Uri.parse((String) mObj1);
	}
}

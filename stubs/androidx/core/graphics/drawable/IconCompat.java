package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;

/**
 * Stand-in for androidx.core's IconCompat (AndroidX is not served here): an icon made from a
 * resource id, with the fields that the notification builder reads (a type, b data, e resource id,
 * f length, g tint list, h tint mode, j resource package).
 */
public class IconCompat {

	public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;

	public int a = -1;
	public Object b;
	public int e;
	public int f;
	public ColorStateList g;
	public PorterDuff.Mode h = k;
	public String j;

	/** An icon of type 2 (resource) for the given id. */
	public static IconCompat a(int resId) {
		IconCompat icon = new IconCompat();
		icon.a = 2;
		icon.e = resId;
		icon.b = "";
		icon.j = "";
		return icon;
	}

	/** The resource id of a resource icon. */
	public int b() {
		if (a != 2) throw new IllegalStateException("called getResId() on " + this);
		return e;
	}

	/** The uri of a uri icon. */
	public Uri c() {
		return Uri.parse((String) b);
	}
}

/*
 * Read-only view of a parcelable content item, with an identity through Identifiable. It exposes
 * text, ownership, category, timing, rank, version and state flags, plus images. The deprecated
 * getters return images as strings, while getBannerUri, getIconUri and getThumbnailUri return them
 * as Uri values.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcelable;

public interface ContentItem extends Identifiable, Parcelable {
    @Deprecated
    String getBannerImageLandscapeUrl();

    @Deprecated
    String getBannerImagePortraitUrl();

    String getAuthor();

    Uri getBannerUri();

    String getBody();

    ParcelablePair getCategory();

    Versioned getDetails();

    long getEndTime();

    @Deprecated
    String getHiResImageUrl();

    @Deprecated
    String getIconImageUrl();

    Uri getIconUri();

    ParcelableEntry getMetadata();

    OwnerInfo getOwner();

    int getRank();

    long getStartTime();

    String getSubtitle();

    String getTitle();

    Uri getThumbnailUri();

    long getVersion();

    boolean isEnabled();

    boolean isFeatured();

    boolean isLive();

    String getSlug();

    String getSourceUrl();

    Uri getUri();
}

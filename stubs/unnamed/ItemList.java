package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' request parcelable list (not served here): a list of parcelables sent
 * with a Games request.
 */
public final class ItemList extends ArrayList {
}

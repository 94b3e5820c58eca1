package unnamed;

import java.util.ArrayList;

/** A list of parcelables sent with a Games request. */
public final class ItemList extends ArrayList {
}

/*
 * Marker subtype of BaseResource that declares no members of its own.
 */
package unnamed;

public interface ResourceMarker extends BaseResource {}

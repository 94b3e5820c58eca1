package unnamed;

/**
 * Stand-in for Play services' request parcel (not served here): the request parcel of a call into
 * a Play service; each request type writes its own fields.
 */
public abstract class RequestData extends AbstractParcelable {
}

package unnamed;

/** The request parcel of a call into a Play service; each request type writes its own fields. */
public abstract class RequestData extends AbstractParcelable {
}

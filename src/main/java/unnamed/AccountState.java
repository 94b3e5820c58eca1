package unnamed;

/** Stand-in for the Play Games account last signed in (not served here); there never is one. */
public final class AccountState {
}

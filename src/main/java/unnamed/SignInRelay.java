package unnamed;

import at.solmerel.gate.utils.Callback;

/**
 * Answers a sign-in request on the game thread where no Play Games service is present: type 1
 * gives the requester no auth code, which it reports as a failed sign-in.
 */
public final class SignInRelay implements Callback {
	public final PlayGamesCallback requester;
	public final int type;

	public SignInRelay(PlayGamesCallback requester, int type) {
		this.requester = requester;
		this.type = type;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 1:
			requester.onAuthCode(null);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}

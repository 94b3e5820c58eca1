package unnamed;

import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.utils.Callback;

public final class NameCallback2 implements Callback {

    public final int id;
    public final OnlineGames.Name name;

    public NameCallback2(final OnlineGames.Name oPlayer, final int i) {
        id = i;
        this.name = oPlayer;
    }

    @Override
    public final void call() {
        // Both ids end up calling onName(null) on the name. The id only picks the branch.
        switch (id) {
            case 0: {
                name.onName(null);
                return;
            }
            default: {
                name.onName(null);
                return;
            }
        }
    }
}

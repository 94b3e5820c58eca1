package at.solmerel.gate.online;

import unnamed.al;

class CloudIdentity$1 extends al {

    /**
     * The check generation that was current when this timer was scheduled.
     */
    public final int generation;

    public CloudIdentity$1( int generation ) {
        this.generation = generation;
    }

    @Override
    public void run() {
        // Only the latest check may time out, and only while it is still pending
        if (generation == CloudIdentity.checkGeneration && CloudIdentity.state == CloudIdentity.State.CHECKING) CloudIdentity.setState( CloudIdentity.State.UNVERIFIED );
    }

}

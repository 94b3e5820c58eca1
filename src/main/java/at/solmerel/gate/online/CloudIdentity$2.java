package at.solmerel.gate.online;

import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndOptions;

import unnamed.BundleWriter;

class CloudIdentity$2 extends WndOptions {

    public final BundleWriter report;

    public CloudIdentity$2( Sprite icon, String title, String message, String[] options, BundleWriter report ) {
        super( icon, title, message, options );
        this.report = report;
    }

    @Override
    public void onSelect( int index ) {
        // The choice is ignored if the state has left ASKING since the dialog opened.
        if (CloudIdentity.state != CloudIdentity.State.ASKING) return;
        // Option 0 applies the cloud report. Any other option keeps local progress and starts a
        // sync.
        if (index == 0) CloudIdentity.applyCloudProgress(report, false);
        else CloudIdentity.finishRestore();
    }

}

package at.solmerel.gate.scenes;

/**
 * Title actions on the gate's whisper, by case: 5 (the guest has arrived at the gate) wakes the
 * whisper's glow and the cracks.
 */
public final class WhisperAction implements TitleCallback {

	public final int kind;
	public final GateWhisper whisper;

	public WhisperAction(int kind, GateWhisper whisper) {
		this.kind = kind;
		this.whisper = whisper;
	}

	@Override
	public void run() {
		switch (kind) {
			case 5:
			default:
				whisper.intensity = 1f;
				whisper.cracks.glow = 1f;
				break;
		}
	}
}

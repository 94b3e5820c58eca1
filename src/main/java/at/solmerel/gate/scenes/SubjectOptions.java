package at.solmerel.gate.scenes;

import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

/** Options window whose n-th row runs the action of the n-th subject. */
class SubjectOptions extends WndOptions {

	public final ArrayList<CellExaminer.Subject> subjects;

	public SubjectOptions(Sprite headerIcon, String header, String headerSubtitle,
						  String[] options, ArrayList<CellExaminer.Subject> subjects) {
		super(headerIcon, header, headerSubtitle, options);
		this.subjects = subjects;
	}

	@Override
	public final void onSelect(int index) {
		// Row index maps straight to a subject, so options and subjects must share length and
		// order.
		subjects.get(index).action.run();
	}
}

/*
 * Builds a new painter on each get(), chosen by caseId: 26 through 29 give Chapter1Painter through
 * Chapter4Painter in order, so 27 gives Chapter2Painter.
 */
package unnamed;

import at.solmerel.gate.levels.painters.Chapter1Painter;
import at.solmerel.gate.levels.painters.Chapter2Painter;
import at.solmerel.gate.levels.painters.Chapter3Painter;
import at.solmerel.gate.levels.painters.Chapter4Painter;

import java.util.function.Supplier;

/** Makes the painter of a chapter's floors; the case number names the chapter. */
public final class PainterFactory implements Supplier {
	public final int caseId;

	public PainterFactory(int caseId) {
		this.caseId = caseId;
	}

	@Override
	public final Object get() {
		switch (caseId) {
			case 26: return new Chapter1Painter();
			case 27: return new Chapter2Painter();
			case 28: return new Chapter3Painter();
			case 29: return new Chapter4Painter();
			// An unknown caseId throws IllegalStateException, naming the case, only when get() is
			// called.
			default: throw new IllegalStateException("no painter for case " + caseId);
		}
	}
}

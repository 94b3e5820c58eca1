package unnamed;

import at.solmerel.gate.levels.painters.Chapter5Painter;

import java.util.function.Supplier;

/** Makes the painter of the last chapter's floors. */
public final class GenericPainterFactory implements Supplier {
	public final int caseId;

	public GenericPainterFactory(int caseId) {
		this.caseId = caseId;
	}

	@Override
	public final Object get() {
		return new Chapter5Painter();
	}
}

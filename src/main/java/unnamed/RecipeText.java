package unnamed;

import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/**
 * An inscription recipe's texts; type 0 its name, type 1 its code once known, else a hint of its
 * length, type 2 the ink it costs to learn (ActionTask 7 charges it).
 */
public final class RecipeText implements Supplier<String> {
	public final Inscriptions.Recipe recipe;
	public final int type;

	public RecipeText(Inscriptions.Recipe recipe, int type) {
		this.recipe = recipe;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			return recipe.displayName();
		case 1:
			return recipe.isKnown() ? recipe.code : Messages.get(Inscriptions.class, "unknown_code", recipe.code.length());
		case 2:
			return Integer.toString(Survivors.rescueCostInk());
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}

/*
 * An artifact whose level maps to a rank letter from RANKS. The rank is added to its description
 * only while the run's hero has it equipped, and a cursed license shows a curse note instead. Its
 * License aura exposes the owning license through owner.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;

import unnamed.Interpolator;

public class HuntersLicense extends Artifact {

	public static final String[] RANKS = {
			"E", "E+", "D", "D+", "C", "C+", "B", "B+", "A", "A+", "S"
	};

	{
		image = 303;

		awakenThreshold = 10;
	}

	public String rankLabel() {
		// level is clamped to 0..10, so a negative level reads as E and any level above 10 reads
		// as S.
		return RANKS[Math.max( 0, Math.min( RANKS.length - 1, level ) )];
	}

	@Override
	public String description() {
		String desc = super.description();

		if (isEquipped( Run.instance.hero )) {
			if (cursed) {
				desc = Interpolator.join( desc, "\n\n", translate( "desc_cursed" ) );
			} else {
				desc = Interpolator.join( desc, "\n\n", Messages.get( this, "desc_rank", rankLabel(), level * 3 ) );
			}
		}

		return desc;
	}

	@Override
	public Aura createAura() {
		return new License();
	}

	public class License extends Aura {
		public final HuntersLicense owner = HuntersLicense.this;
	}
}

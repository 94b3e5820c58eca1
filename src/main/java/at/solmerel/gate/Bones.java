package at.solmerel.gate;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.FallenHunter;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;

/**
 * The remains a fallen hero leaves in bones.dat: found again on the same floor of a later run,
 * where the hunter rises as a fallen hunter.
 */
public final class Bones {

	public static final String BONES_FILE = "bones.dat";

	private Bones() {}

	/** Writes the dead hero's remains for its floor; seeded runs leave none. */
	public static void leave() {
		Run run = Run.instance;
		Hero hero = run.hero;
		if (hero == null || !run.seedText.isEmpty() || run.depth <= 0) return;

		Bundle bundle = new Bundle();
		bundle.putAt( run.depth, "level" );
		bundle.putAt( run.branch, "branch" );
		if (hero.belongings.mainWeapon != null) bundle.putBundlable( "item", hero.belongings.mainWeapon );
		bundle.putEnum( "hero_class", hero.heroClass );
		bundle.putAt( hero.level, "hero_level" );
		bundle.putString( "hero_name", hero.heroName == null ? "" : hero.heroName );
		bundle.putAt( 0, "found_level" );
		try {
			FileUtils.write( BONES_FILE, bundle );
			BonesStore.record = BonesRecord.fromBundle( bundle );
		} catch (IOException e) {
			Game.reportError( e );
		}
	}

	/**
	 * The fallen hunter of the stored remains when they lie on the current floor and were not
	 * found yet; finding them uses them up.
	 */
	public static FallenHunter findFallenHunter() {
		BonesRecord rec = BonesStore.getRecord();
		Run run = Run.instance;
		if (rec.heroClass == null || rec.foundLevel != 0
				|| rec.level != run.depth || rec.branch != run.branch) return null;

		FallenHunter hunter;
		switch (rec.heroClass) {
			case MAGE:    hunter = new FallenHunter.Mage();    break;
			case ROGUE:   hunter = new FallenHunter.Rogue();   break;
			case ARCHER:  hunter = new FallenHunter.Archer();  break;
			case MONARCH: hunter = new FallenHunter.Monarch(); break;
			default:      hunter = new FallenHunter.Warrior(); break;
		}
		hunter.hunterName = rec.heroName;
		hunter.revenantLevel = Math.max( 1, rec.heroLevel );

		rec.foundLevel = run.depth;
		FileUtils.delete( BONES_FILE );
		return hunter;
	}

	/** Says whose remains these are, or "" when none are known. */
	public static String message() {
		BonesRecord rec = BonesStore.getRecord();
		if (rec.heroClass == null) return "";
		String name = rec.heroName.isEmpty() ? rec.heroClass.title() : rec.heroName;
		return Messages.get( Bones.class, "remains", name, rec.heroLevel );
	}
}

/*
 * Draws the hero: it links to the current run's hero, builds a HeroLook from the class sheet row
 * picked by subclass, and copies its animations into the inherited idle, run, cast, ranged, hurt
 * and attack slots. A waiting hero plays the rest animation in place of idle. While pendingReset
 * is set, either the special animation ending or two seconds passing plays idle and advances the
 * hero. Moving, spawning and each onMove point the game view at this sprite.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.View;

public class HeroSprite extends CharSprite {

	public float scale;
	public HeroLook look;
	/** While set, the end of the special animation (or two seconds passing) returns the hero to idle. */
	public boolean pendingReset;
	public float elapsed;

	public static Sprite createClassIcon( int row, HeroClass cls ) {
		Sprite sprite = new Sprite( cls.spritePath );
		sprite.setRegionSize( HeroLook.sliceSheet( sprite.texture, row, 12, 15, 0, 0.5f ).getRect( 1 ),
				12, 15 );
		return sprite;
	}

	/** A class sheet's row for the given subclass: its 1-based position among the class's subclasses, or 0. */
	public static int subClassIndex( HeroClass cls, HeroSubClass sub ) {
		if (cls == null || sub == null || sub == HeroSubClass.NONE) return 0;
		// Example: with subclasses {A, B}, A gives row 1 and B row 2, while an unknown subclass
		// gives row 0.
		HeroSubClass[] subs = cls.subClasses.clone();
		for (int i = 0; i < subs.length; i++)
			if (subs[i] == sub) return i + 1;
		return 0;
	}

	public HeroSprite() {
		super();
		scale = 1f;
		// The texture must be set before updateLook, which slices it into the sheet.
		setTextureByName( Run.instance.hero.heroClass.spritePath );
		link( Run.instance.hero );
		updateLook();

		if (ch.isAlive()) playIdle();
		else stopParticles();
	}

	public boolean monarchLook = false;

	public final void updateLook() {

		Hero hero = (Hero) ch;
		HeroClass cls = hero.heroClass;
		int corps = subClassIndex( cls, hero.subClass );
		// The monarch look uses 14×19 cells starting below the base and subclass rows, at y =
		// (subclasses + 1) × 15; e.g. with 3 subclasses it starts at y 60.
		SpriteSheet sheet = monarchLook && cls == HeroClass.MONARCH
				? HeroLook.sliceSheet( texture, corps, 14, 19, (cls.subClasses.clone().length + 1) * 15, 0f )
				: HeroLook.createSheet( texture, corps );
		look = new HeroLook( sheet, true );

		idle = look.idle;

		run = look.run;
		// The run rate is scaled again each time the look is rebuilt, so a new scale takes effect
		// on the next updateLook.
		if (run != null) run.fps = 20f * scale;

		boolean alive = ch.isAlive();
		locked = false;
		cast = look.cast;
		ranged = cast;
		hurt = look.hurt;

		attack = look.attack;

		if (alive) {
			playIdle();
		} else {
			// A dead hero gets the attack animation, and locked is set only after it starts.
			playAnimation( attack, true );
			locked = true;
		}

		onMove( ch.pos );

	}

	@Override
	public final boolean isHeroReady() {
		return ch instanceof Hero && ((Hero) ch).waiting;
	}

	@Override
	public final int getBloodColor() {
		return 0;
	}

	@Override
	public final void onAnimationComplete( Flipbook.Animation anm ) {
		// The special animation never reaches the superclass handler; it returns to idle and
		// advances the hero only when pendingReset was set.
		if (look != null && anm == look.special) {
			if (pendingReset) {
				pendingReset = false;
				playIdle();
				ch.next();
			}
			return;
		}
		super.onAnimationComplete( anm );
	}

	@Override
	public final void playIdle() {
		if (ch != null && ((Hero) ch).waiting && look != null) {
			playAnimation( look.rest, false );
			return;
		}
		super.playIdle();
	}

	@Override
	public final void moveTo( int from, int to, float fromScale, float toScale, Callback callback ) {
		super.moveTo( from, to, fromScale, toScale, callback );
		if (Game.currentStage instanceof GameScene) {
			View.current.anchor = null;
			View.current.anchored = this;
			View.current.scaleX = 20;
		}
	}

	@Override
	public final void update() {
		super.update();

		// elapsed grows only while pendingReset is set; past two seconds the reset clears, and
		// idle plus next run only for a living hero.
		if (pendingReset && (elapsed += Game.frameDelta) > 2f) {
			pendingReset = false;
			if (ch != null && ch.isAlive()) {
				playIdle();
				ch.next();
			}
		}
	}

	@Override
	public final void onMove( int cell ) {
		super.onMove( cell );
		if (Game.currentStage instanceof GameScene) {
			View.current.anchor = null;
			View.current.anchored = this;
			View.current.scaleX = 5;
		}
	}

	@Override
	public final void onSpawn( int pos, int from ) {
		super.onSpawn( pos, from );
		// A waiting hero shows rest at once on spawn, as playIdle would pick.
		if (((Hero) ch).waiting && look != null) playAnimation( look.rest, false );

		if (Game.currentStage instanceof GameScene) {
			View.current.anchor = null;
			View.current.anchored = this;
			View.current.scaleX = 20;
		}
	}

}

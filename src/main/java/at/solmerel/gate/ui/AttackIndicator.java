/*
 * Shows a scaled sprite of one attackable enemy and, when clicked on the hero's turn, sends the
 * hero toward it. Setting dirty makes the next update rebuild the candidate list from visible
 * hostile enemies in reach plus unturned golems. It keeps the current or shared target if that is
 * still a candidate, and otherwise picks one at random. setTarget swaps the sprite, and once no
 * target has remained for 0.75 seconds the indicator is marked inactive.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.MasonGolem;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class AttackIndicator extends Tag {

	public CharSprite targetSprite;
	public Char target;
	public float retargetTimer;

	public static AttackIndicator instance;
	public volatile boolean dirty;

	public AttackIndicator() {
		super( 0xFF4A4A );
		instance = this;

		setSize( 24, 24 );
		drawable = true;
		// Starts inactive with the backdrop hidden; setTarget shows the background only once a
		// target exists.
		active = false;
		background.drawable = false;
	}

	@Override
	public final void layout() {
		super.layout();
		if (targetSprite == null) return;
		// Nudges the sprite one pixel off centre, mirrored when the tag is flipped.
		targetSprite.posX = posX + (flipped ? width/2f + 1 : width/2f - 1) - targetSprite.getScaledWidth()/2f;
		targetSprite.posY = posY + height/2f - targetSprite.getScaledHeight()/2f;
	}

	@Override
	public final void onClick(){
		Char c = target;
		Hero hero = Run.instance.hero;
		if (c == null || hero == null || !hero.acting || !c.isAlive()) {
			return;
		}

		// An unturned golem is turned against the hero before the hero is sent to its cell.
		if (c instanceof MasonGolem && !((MasonGolem) c).turned) {
			MasonGolem golem = (MasonGolem) c;
			if (golem.isAlive()) {
				golem.turnAgainst(hero);
			}
		}
		hero.chooseErrand( c.pos );
	}

	@Override
	public final GameAction getPrimaryAction() {
		return GateAction.TAG_ATTACK;
	}

	@Override
	public final String tooltipText() {
		return Messages.get(GameScene.class, "attack" );
	}

	public static volatile Char sharedTarget;

	public final void setTarget( Char c ){

		if (targetSprite != null) {
			remove( targetSprite );
			targetSprite.destroy();
			targetSprite = null;
		}

		background.drawable = c != null;
		if (c instanceof Mob){
			targetSprite = ((Mob) c).createSprite();
			// Fits the larger side into 20 pixels, capped at 2x, and rounds upscales down to half
			// steps: 8x8 gives 2; 12x16 gives 1.25, then 1, so it stays unscaled; 32 wide gives
			// 0.625.
			float scale = Math.min(2f, 20f / Math.max(targetSprite.getScaledWidth(), targetSprite.getScaledHeight()));
			if (scale > 1f) scale = (float) Math.floor(scale*2f)/2f;
			if (scale != 1f) {
				targetSprite.scale.x = scale;
				targetSprite.scale.y = scale;
			}
			add( targetSprite );
			flash = 0.5f;
		}
		layout();
	}

	@Override
	public final void detach() {
		super.detach();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public final void update() {
		if (dirty){
			dirty = false;

			Hero hero = Run.instance.hero;

			ArrayList<Char> canAttack = new ArrayList<>();

			if (hero != null && hero.isAlive()) {
				int size = hero.visibleEnemies.size();
				for (int i = 0; i < size; i++){
					Char enemy = null;
					if (!hero.visibleEnemies.isEmpty()) {
						enemy = hero.visibleEnemies.get(i % hero.visibleEnemies.size());
					}
					if (enemy != null && enemy.isAlive()) {
						if (Hero.isHostile(enemy) && hero.isInReach(enemy)) {
							canAttack.add(enemy);
						}
					}
				}

				// Unturned living golems that the hero can see and reach are added too, separately
				// from the visible-enemy list.
				for (Char ch : Run.instance.level.mobs.toArray(new Mob[0])) {
					if (ch instanceof MasonGolem && !((MasonGolem) ch).turned && ch.isAlive()
							&& hero.canSee(ch.pos) && hero.isInReach( ch )) {
						canAttack.add( ch );
					}
				}
			}

			Char c;
			// The preference order keeps the choice stable: the current target first, then the
			// shared target, then a random candidate.
			if (target != null && canAttack.contains(target)){
				c = target;
			} else if (sharedTarget != null && canAttack.contains(sharedTarget)){
				c = sharedTarget;
			} else if (!canAttack.isEmpty()) {
				c = canAttack.get( Random.nextInt( canAttack.size() ) );
			} else {
				c = null;
			}

			if (c != target){
				target = c;
				setTarget(target);
			}

			if (target == null) retargetTimer = 0.75f;
		}

		if (target != null && !target.isAlive()){
			target = null;
			setTarget( null );
			retargetTimer = 0.75f;
		}

		background.drawable = target != null;
		// The countdown runs only while there is no target; after 0.75 seconds of frame delta the
		// indicator is marked inactive.
		if (target == null && (retargetTimer -= Game.frameDelta) <= 0f){
			active = false;
		}

		super.update();
	}
}

/*
 * A melee weapon that holds a wand and takes its name, sprite, accuracy, charges and zap from it,
 * while refreshWand keeps the wand's level equal to the book's own level. execute sends each
 * action to one branch: the first-use school prompt for mages, augment channelling, demon seal
 * summoning, school spells, switching to secondWand, imbuing, or zapping through the wand. For the
 * augmenter subclass, onHit charges the wand, applies its effect and uses up augment buffs. On a
 * mana core, every fourth such hit calls growSpellbook, which levels the book on every twentieth
 * call, up to six times. Bound demon seals are kept per book and also merged into a comma-joined
 * setting shared by all books, and every field is written to and read back from a bundle.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.QuickSlot;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Augments;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.wands.WandOfCorrosion;
import at.solmerel.gate.items.wands.WandOfDisintegration;
import at.solmerel.gate.items.wands.WandOfFireblast;
import at.solmerel.gate.items.wands.WandOfFirebolt;
import at.solmerel.gate.items.wands.WandOfFrost;
import at.solmerel.gate.items.wands.WandOfLightning;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfMagicMissile;
import at.solmerel.gate.items.wands.WandOfPrismaticLight;
import at.solmerel.gate.items.wands.WandOfTransfusion;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.BuffIndicator;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndUseItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.Interpolator;
import unnamed.StatusMapper;

public class MagesSpellbook extends HandWeapon{

	/**
	 * Action keys returned by actions() and matched in execute; AC_ZAP is also the default action
	 * unless the book is a mana core.
	 */
	private static final String AC_ZAP     = "ZAP";
	private static final String AC_IMBUE   = "IMBUE";
	private static final String AC_CHANNEL = "CHANNEL";
	private static final String AC_SPELLS  = "SPELLS";
	private static final String AC_SUMMON  = "SUMMON_DEMON";
	private static final String AC_SWITCH  = "SWITCH";

	{
		image         = 146;
		accuracyFactor   = 1.1f;
		hitSound      = Assets.Sounds.hitSound;
		tier          = 1;
		defaultAction = AC_ZAP;
		unique        = true;
		identified    = true;
		stackable     = false;
	}

	/**
	 * schoolChosen gates the first-use school prompt in execute and is never set in this class;
	 * casts counts growSpellbook calls toward the next growth (0 to 19), and growth counts growths
	 * (0 to 6).
	 */
	public boolean schoolChosen = false;
	public int     casts        = 0;
	public int     growth       = 0;

	/**
	 * demonBook enables seal binding and summoning and forces the DEMON element; manaCore swaps
	 * zap for channel and counts augmenter hits in coreHits, 0 to 3 between growth calls.
	 */
	public boolean demonBook = false;
	public boolean manaCore  = false;
	public int     coreHits  = 0;

	/**
	 * Class names of bound mobs, without duplicates; bindDemonSeal and loadSeals stop adding at
	 * 72.
	 */
	public final ArrayList<String> seals      = new ArrayList<>();
	/**
	 * Holds the other wand for AC_SWITCH; swapWand parks the replaced wand here unless it is a
	 * magic missile wand.
	 */
	public       Wand              secondWand = null;

	/**
	 * Counts the seals in the shared list from SpellbookSeals, not this book's own seals.
	 */
	public static int sealCount() {
		return SpellbookSeals.getSeals().size();
	}

	public MagesSpellbook() {}

	/**
	 * The wand is identified, its curse state is hidden again, refreshWand syncs its level and
	 * raises its cap by one, and then it starts fully charged.
	 */
	public MagesSpellbook( Wand wand ) {
		this();
		wand.identify( true );
		wand.cursedKnown = false;
		this.wand = wand;
		refreshWand( false );
		wand.charges = wand.maxCharges;
	}

	/**
	 * refreshWand(true) grants one extra charge, capped at the maximum; growSpellbook relies on
	 * this to add a charge on each growth.
	 */
	@Override
	public final Item acquire( boolean silent ) {
		super.acquire( silent );
		refreshWand( true );
		return this;
	}

	/**
	 * Key is the prefix plus the lowercased element, e.g. a non-core book holding WandOfFrost
	 * reads "book_frost". An imbuement wraps the name unless it is a curse on a book not yet
	 * marked cursed, which keeps the curse out of the name.
	 */
	@Override
	public final String name() {
		if( wand == null ) return super.name();
		String key  = manaCore ? "core_" : "book_";
		String base =
			Messages.get( MagesSpellbook.class, key + elementName().toLowerCase( Locale.ROOT ) );
		if( imbuement != null && (cursed || !imbuement.isCurse()) )
			return Messages.format( imbuement, "name", base );
		return base;
	}

	@Override
	public final void release() {
		if( wand != null ) wand.detach();
		if( secondWand != null ) secondWand.detach();
	}

	/**
	 * Feeds the particle motes started in emitter().
	 */
	public final Emitter.Factory moteFactory = new SpellMote.MoteFactory( this );

	public Wand wand = null;

	/**
	 * super runs first, then at most one branch acts and returns, so the order of the checks
	 * decides which action wins.
	 */
	@Override
	public final void execute( Hero hero, String action ) {
		super.execute( hero, action );

		// Schulwahl beim ersten Use für Mages
		if( !schoolChosen && hero.heroClass == HeroClass.MAGE
			&& (action.equals( AC_ZAP ) || action.equals( AC_IMBUE ) || action.equals( AC_CHANNEL )) ) {
			// While schoolChosen is false, a mage's zap, imbue or channel only opens this prompt.
			String[] savedWands = { "fire", "frost", "earth" };
			GameScene.show( new SpellbookMenus.SchoolChoice(
				new ItemSprite( this ),
				Messages.get( MagesSpellbook.class, "choose_title" ),
				Messages.get( MagesSpellbook.class, "choose_body" ),
				new String[] {
					Messages.get( MagesSpellbook.class, "school_fire" ),
					Messages.get( MagesSpellbook.class, "school_frost" ),
					Messages.get( MagesSpellbook.class, "school_earth" )
				},
				savedWands, this, hero
			) );
			return;
		}

		// Mana cores ignore zap and spells, matching actions(), which offers them channel instead.
		if( manaCore && (action.equals( AC_ZAP ) || action.equals( AC_SPELLS )) ) {
			// Core nutzt Channel statt Zap — nichts zu tun damit
			return;
		}

		// Only augment kinds whose skill the hero has are offered, each label suffixed " (1)";
		// with neither skill a warning is logged and no menu opens.
		if( action.equals( AC_CHANNEL ) ) {
			ArrayList<Augments.Kind> types = new ArrayList<>();
			if( hero.hasSkill( Skill.BODY_AUGMENT ) ) types.add( Augments.Kind.BODY );
			if( hero.hasSkill( Skill.STRENGTH_AUGMENT ) ) types.add( Augments.Kind.STRENGTH );
			if( types.isEmpty() ) {
				GLog.warning( Messages.get( MagesSpellbook.class, "no_augments" ) );
				return;
			}
			String[] labels = new String[types.size()];
			for( int i = 0; i < labels.length; i++ )
				labels[i] = Messages.get(
					Augments.class,
					types.get( i ).name().toLowerCase( Locale.ROOT )
				) + " (1)";
			GameScene.show( new SpellbookMenus.ChannelChoice(
				hero, this,
				new ItemSprite( this ),
				Messages.get( MagesSpellbook.class, "channel_title" ),
				Messages.get( MagesSpellbook.class, "channel_body" ),
				types, labels
			) );
			return;
		}

		if( action.equals( AC_SUMMON ) ) {
			if( seals.isEmpty() ) {
				GLog.warning( Messages.get( MagesSpellbook.class, "no_seals" ) );
				return;
			}
			// Shows at most the 12 most recent seals, e.g. 15 seals give entries 3 to 14. The copy
			// detaches the menu's list from the subList view of seals.
			List<String> sealList = seals.subList(
				Math.max( 0, seals.size() - 12 ), seals.size()
			);
			ArrayList<String> sealsClone = new ArrayList<>( sealList );
			String[] labels = new String[sealsClone.size()];
			// Each label comes from a fresh mob instance's name; any failure on the way, including
			// an unresolved class, leaves "?" for that entry.
			for( int i = 0; i < labels.length; i++ ) {
				try {
					Class<?> cls;
					try {
						cls = StatusMapper.forName( sealsClone.get( i ) );
					} catch( Exception e ) {
						Game.reportException( e );
						cls = null;
					}
					Mob m = (Mob) Reflection.newInstance( cls );
					labels[i] = Messages.translate( m.name() );
				} catch( Exception e ) {
					labels[i] = "?";
				}
			}
			GameScene.show( new SpellbookSeals.SealChoice(
				new ItemSprite( this ),
				Messages.get(
					MagesSpellbook.class, "seals_title", seals.size(),
					72
				),
				Messages.get(
					MagesSpellbook.class, "seals_body",
					6
				),
				labels, hero, sealsClone
			) );
			return;
		}

		if( action.equals( AC_SPELLS ) ) {
			ArrayList<String> available = SchoolSpells.availableSpells( this, hero );
			String[] labels = new String[available.size()];
			for( int i = 0; i < labels.length; i++ )
				labels[i] = Messages.get(
					MagesSpellbook.class, "spell_" + available.get( i )
				) + " (" + SchoolSpells.chargeCost( available.get( i ) ) + ")";
			GameScene.show( new SchoolSpells.SpellPicker(
				hero, this,
				new ItemSprite( this ),
				Messages.get( MagesSpellbook.class, "spells_title" ),
				Messages.get( MagesSpellbook.class, "spells_body" ),
				available, labels
			) );
			return;
		}

		// Swaps the two wands, detaches the one now stored as secondWand, syncs and clamps the new
		// wand's charges, grants 0.75 charge and spends one turn.
		if( action.equals( AC_SWITCH ) && secondWand != null ) {
			Wand tmp = wand;
			wand = secondWand;
			secondWand = tmp;
			tmp.detach();
			refreshWand( false );
			wand.charges = Math.min( wand.charges, wand.maxCharges );
			applyWandTo( hero );
			GLog.positive( Messages.get( MagesSpellbook.class, "switched", name() ) );
			Achievements.onSchoolChosen( elementName() );
			hero.spend( 1f );
			Item.updateQuickslot();
			return;
		}

		if( action.equals( AC_IMBUE ) ) {
			// curUser is set before the selector opens.
			curUser = hero;
			GameScene.show( new SpellbookMenus.ImbueSelector( this, hero ) );
			return;
		}

		if( action.equals( AC_ZAP ) ) {
			if( wand == null ) {
				GameScene.show( new WndUseItem( null, this ) );
			} else {
				// The wand learns the curse state if the book's curse is known or the book is
				// identified.
				wand.cursedKnown = cursedKnown || isIdentified();
				wand.execute( hero, AC_ZAP );
			}
		}
	}

	@Override
	public final String defaultAction() {
		return manaCore ? AC_CHANNEL : AC_ZAP;
	}

	/**
	 * Imbuing with nothing or a non-curse clears infused and resyncs the wand before the base
	 * imbue runs; a curse leaves infused as it was.
	 */
	@Override
	public final Weapon imbue( Weapon.Imbuement imbuement ) {
		if( this.infused && (imbuement == null || !imbuement.isCurse()) ) {
			this.infused = false;
			refreshWand( false );
		}
		super.imbue( imbuement );
		return this;
	}

	@Override
	public final String status() {
		return wand == null ? super.status() : wand.status();
	}

	/**
	 * Only an augmenter hero striking with a wand gets these effects; everything else goes
	 * straight to the base onHit.
	 */
	@Override
	public final int onHit( Char attacker, Char defender, int dmg ) {
		if( wand != null && attacker instanceof Hero ) {
			Hero hero = (Hero) attacker;
			if( hero.subClass == HeroSubClass.AUGMENTER ) {
				// empowered is read before the Strength stack is spent below, because spending its
				// last hit detaches the buff but the strong-hit sound must still play. With
				// Strength, damage is raised by 30%, e.g. 10 becomes 13.
				boolean empowered = hero.hasBuff( Augments.Strength.class );
				if( hero.hasBuff( Augments.Strength.class ) ) dmg = Math.round( dmg * 1.30f );

				// Partial charge per hit is 0.5 at rank 0, else 0.5 + rank*0.15 + 0.05, e.g. rank
				// 2 gives 0.85; nothing is added while the wand is full.
				if( wand.charges < wand.maxCharges ) {
					int rank = hero.skillRank( Skill.MANA_CIRCULATION );
					wand.partialCharge += 0.5f + (rank == 0 ? 0f : rank * 0.15f + 0.05f);
				}
				ScrollOfRecharging.recharge( hero );

				// The wand's effect gets the already boosted damage.
				wand.applyEffect( dmg, attacker, defender, this );

				Augments.Strength str = hero.buff( Augments.Strength.class );
				if( str != null ) {
					str.hits--;
					if( str.hits <= 0 ) str.detach();
					else BuffIndicator.refreshHero();
				}

				// With Mana Circulation, Body is extended by one and its turn count is raised to
				// at least the rounded-up remaining time.
				Augments.Body body = hero.buff( Augments.Body.class );
				if( body != null && hero.hasSkill( Skill.MANA_CIRCULATION ) ) {
					body.addDelay( 1f );
					body.turns = Math.max(
						body.turns,
						(int) Math.ceil( body.getRemaining() )
					);
				}

				if( empowered && (!(defender instanceof Mob) || !((Mob) defender).canTarget(
					attacker )) )
					Sample.INSTANCE.playWithRate( 0.75f, 1.2f, Assets.Sounds.hitStrongSound );

				// Every fourth hit calls growSpellbook, and that needs 20 calls per growth, so a
				// core grows once per 80 such hits.
				if( manaCore ) {
					coreHits++;
					if( coreHits >= 4 ) {
						coreHits = 0;
						growSpellbook();
					}
				}
			}
		}
		return super.onHit( attacker, defender, dmg );
	}

	/**
	 * Binds only on demon books, below 72 seals, for mobs that are not bosses, minibosses or
	 * immovable, and only once per mob class.
	 */
	public final void bindDemonSeal( Mob mob ) {
		if( !demonBook ) return;
		if( seals.size() >= 72 ) return;
		if( mob.properties().contains( Char.Property.BOSS ) ||
			mob.properties().contains( Char.Property.MINIBOSS ) ||
			mob.properties().contains( Char.Property.IMMOVABLE ) ) return;
		String sealId = mob.getClass().getName();
		if( seals.contains( sealId ) ) return;
		seals.add( sealId );
		// The shared list is rewritten in full as a comma-joined setting only when the seal is new
		// to it.
		ArrayList<String> meta = SpellbookSeals.getSeals();
		if( !meta.contains( sealId ) ) {
			meta.add( sealId );
			StringBuilder sb = new StringBuilder();
			Iterator<String> it = meta.iterator();
			while( it.hasNext() ) {
				sb.append( it.next() );
				if( it.hasNext() ) sb.append( "," );
			}
			GameSettings.putString( "demon_seals", sb.toString() );
		}
		Achievements.unlockAchievement( "first_demon" );
		if( seals.size() >= 72 )
			Achievements.unlockAchievement( "all_seals" );
		GLog.positive(
			Messages.get(
				MagesSpellbook.class, "bound", Messages.translate( mob.name() ),
				seals.size(), 72
			)
		);
	}

	/**
	 * Each call counts one cast, and every 20th call resets the counter and adds a growth, up to
	 * 6. acquire(false) then adds a charge through refreshWand(true).
	 */
	public final void growSpellbook() {
		if( growth >= 6 ) return;
		casts++;
		if( casts < 20 ) return;
		casts = 0;
		growth++;
		if( growth >= 6 ) Achievements.unlockAchievement( "mage_last_cover" );
		acquire( false );
		String msg = manaCore ? "core_grows" : "grows";
		GLog.positive( Messages.get( MagesSpellbook.class, msg, name() ) );

		// Spezial-Evo: Firebolt → Fireblast ab Level 4
		if( wand instanceof WandOfFirebolt && level >= 4 ) {
			Wand fb = new WandOfFireblast();
			fb.identify( true );
			fb.setLevel( wand.upgradeLevel() );
			fb.charges = wand.charges;
			wand.detach();
			wand = fb;
			refreshWand( false );
			Hero hero = Run.instance.hero;
			if( hero != null && hero.belongings.contains( this ) ) applyWandTo( hero );
			GLog.positive( Messages.get( MagesSpellbook.class, "fire_grows" ) );
		}
	}

	public final Class getWandClass() {
		return wand == null ? null : wand.getClass();
	}

	@Override
	public final Emitter emitter() {
		// No wand means no particles; cores use a smaller emitter area.
		if( wand == null ) return null;
		Emitter e = new Emitter();
		if( manaCore ) e.setArea( 8f, 5f, 0f, 0f );
		else e.setArea( 12.5f, 3f, 0f, 0f );
		e.followAnchor = false;
		e.start( moteFactory, 0.1f, 0 );
		return e;
	}

	/**
	 * Cores pick an offset from their base index by element. Other books add strength()/2, clamped
	 * to 0 to 5, to an element's base, e.g. strength 7 adds 3 and strength 14 adds 5.
	 */
	@Override
	public final int spriteIndex() {
		if( manaCore ) {
			int base = 112;
			switch( elementName() ) {
				case "FIRE":
					return base + 1;
				case "FROST":
					return base + 2;
				case "BLOOD":
					return base + 7;
				case "EARTH":
					return base + 3;
				case "LIGHTNING":
					return base + 4;
				case "LIGHT":
					return base + 6;
				case "POISON":
					return base + 5;
				default:
					return base;
			}
		}
		int iSpriteIndex = Math.max( 0, Math.min( 5, strength() / 2 ) );
		switch( elementName() ) {
			case "FIRE":
				return 187 + iSpriteIndex;
			case "EARTH":
				return 200 + iSpriteIndex;
			case "FROST":
				return 194 + iSpriteIndex;
			case "LIGHTNING":
				return 207 + iSpriteIndex;
			case "LIGHT":
				return 220 + iSpriteIndex;
			case "POISON":
				return 214 + iSpriteIndex;
			case "BLOOD":
				return 227 + iSpriteIndex;
			case "DEMON":
				return 234 + iSpriteIndex;
			default:
				return 180 + iSpriteIndex;
		}
	}

	/**
	 * Augmenters with a Disintegration wand add the rounded wand bonus to the base damage bonus.
	 */
	@Override
	public final int damageBonus( Char owner ) {
		int bonus = super.damageBonus( owner );
		if( owner instanceof Hero && wand instanceof WandOfDisintegration
			&& ((Hero) owner).subClass == HeroSubClass.AUGMENTER )
			bonus += Math.round( Wand.bonusFor( owner ) );
		return bonus;
	}

	/**
	 * A successful pickup into a bag with an owner grants the wand 0.75 charge.
	 */
	@Override
	public final boolean collect( Bag container ) {
		if( super.collect( container ) ) {
			Char owner = container.owner;
			if( owner != null ) applyWandTo( owner );
			return true;
		}
		return false;
	}

	/**
	 * E.g. tier 1 at level 2 gives (2+3)*2 = 10.
	 */
	@Override
	public final int maxDamage( int level ) {
		return (level + 3) * ( tier + 1 );
	}

	@Override
	public final int reachBonus() {
		return 0;
	}

	@Override
	public final ArrayList<String> actions( Hero hero ) {
		ArrayList<String> a = super.actions( hero );
		a.add( AC_IMBUE );
		if( demonBook ) a.add( AC_SUMMON );
		if( manaCore ) a.add( AC_CHANNEL );
		else {
			if( (wand == null ? 0 : wand.charges) > 0 ) a.add( AC_ZAP );
			if( !SchoolSpells.availableSpells( this, hero ).isEmpty() ) a.add( AC_SPELLS );
		}
		if( secondWand != null ) a.add( AC_SWITCH );
		return a;
	}

	/**
	 * The cap is the higher of the book's and the wand's.
	 */
	@Override
	public final int maxLevel() {
		if( wand != null ) return Math.max( super.maxLevel(), wand.maxLevel() );
		return super.maxLevel();
	}

	@Override
	public final int accuracyFor( int lvl, Hero hero ) {
		if( wand != null ) return wand.accuracyFor( lvl, hero );
		return baseAccuracyFor( lvl, hero );
	}

	@Override
	public final boolean isTwoHanded() {
		return false;
	}

	/**
	 * Detaching resyncs the wand through refreshWand, which also raises its cap by one up to 10.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		refreshWand( false );
	}

	@Override
	public final void setOwner( Char owner ) {
		super.setOwner( owner );
		applyWandTo( owner );
	}

	/**
	 * The old wand's charges carry over to the new one, capped at its maximum.
	 */
	public final void swapWand( Wand newWand, Char owner ) {
		int savedCharges = wand == null ? 0 : wand.charges;
		if( wand != null ) {
			wand.detach();
			// A replaced magic missile wand is dropped, and any earlier secondWand is kept.
			if( !(wand instanceof WandOfMagicMissile) ) secondWand = wand;
		}
		wand = null;
		newWand.uses = 0;
		newWand.reset();
		// The book takes the higher level and gains one more when the new wand is at least as high
		// and the book is above 0, e.g. book 3 with a level 3 wand becomes 4, book 3 with level 1
		// stays 3, book 0 with level 2 becomes 2.
		int newLevel = Math.max( level, newWand.level );
		if( newWand.level >= level && level > 0 ) newLevel++;
		setLevel( newLevel );
		wand = newWand;
		refreshWand( false );
		wand.charges = Math.min( wand.maxCharges, wand.charges + savedCharges );
		if( owner != null ) applyWandTo( owner );
		else if( Run.instance.hero.belongings.contains( this ) ) applyWandTo( Run.instance.hero );
		// The book's quickslot entry is emptied and then set again in the same slot.
		int slot = Run.instance.quickSlot.indexOf( this );
		if( slot != -1 ) {
			QuickSlot quickSlot = Run.instance.quickSlot;
			if( QuickSlot.validSlot( slot ) ) {
				quickSlot.items[slot] = null;
				quickSlot.abilities[slot] = null;
			}
			updateQuickslot();
			Run.instance.quickSlot.setItem( slot, this );
			updateQuickslot();
		}
		Badges.checkItemLevel( this );
		Hero hero = Run.instance.hero;
		if( hero != null && hero.belongings.contains( this ) )
			Achievements.onSchoolChosen( elementName() );
	}

	/** The book's wand recharges on its owner again, as after a load. */
	public final void refresh( Hero hero ) {
		if( wand != null ) wand.chargeFor( hero );
	}

	/** The book's look and charges follow its wand again. */
	public final void refresh() {
		refreshWand( false );
	}

	/** The achievement that tracks this book's school. */
	public final String achievementKey() {
		return "school_" + elementName().toLowerCase( Locale.ROOT );
	}

	/**
	 * The owner argument is not used; any owner gives the wand 0.75 charge.
	 */
	public final void applyWandTo( Char owner ) {
		if( wand != null ) wand.gainCharge( 0.75f );
	}

	/**
	 * demonBook overrides the wand; unmatched or absent wands give ARCANE. name, spriteIndex and
	 * achievementKey key off this.
	 */
	public final String elementName() {
		if( demonBook ) return "DEMON";
		if( wand instanceof WandOfFireblast || wand instanceof WandOfFirebolt ) return "FIRE";
		if( wand instanceof WandOfFrost ) return "FROST";
		if( wand instanceof WandOfLivingEarth ) return "EARTH";
		if( wand instanceof WandOfLightning ) return "LIGHTNING";
		if( wand instanceof WandOfCorrosion ) return "POISON";
		if( wand instanceof WandOfPrismaticLight ) return "LIGHT";
		if( wand instanceof WandOfTransfusion ) return "BLOOD";
		return "ARCANE";
	}

	/**
	 * Every call sets the wand's level to the book's and raises its max charges by one up to 10,
	 * then clamps charges, e.g. max 4 with 4 charges and addCharge gives max 5 and 5 charges.
	 */
	public final void refreshWand( boolean addCharge ) {
		if( wand == null ) return;
		int charges = wand.charges;
		wand.setLevel( level );
		wand.maxCharges = Math.min( 10, wand.maxCharges + 1 );
		wand.charges = Math.min( charges + (addCharge ? 1 : 0), wand.maxCharges );
		Item.updateQuickslot();
	}

	private static final String WAND       = "wand",
								SECOND_WAND = "second_wand",
								SCHOOL      = "school_chosen", DEMON = "demon_book",
								CORE        = "mana_core", SEALS = "seals", CASTS = "casts",
								GROWTH      = "growth";
	private static final String CORE_HITS = "core_hits";

	/**
	 * The flags go into bundle.data, and putAt takes the value before the key.
	 */
	@Override
	public final void storeInBundle( Bundle bundle ) {
		super.storeInBundle( bundle );
		bundle.putBundlable( WAND, wand );
		if( secondWand != null ) bundle.putBundlable( SECOND_WAND, secondWand );
		bundle.data.putBoolean( SCHOOL, schoolChosen );
		bundle.data.putBoolean( DEMON, demonBook );
		bundle.data.putBoolean( CORE, manaCore );
		bundle.putAt( coreHits, CORE_HITS );
		bundle.putStrings( SEALS, seals.toArray( new String[0] ) );
		bundle.putAt( casts, CASTS );
		bundle.putAt( growth, GROWTH );
	}

	@Override
	public final void restoreFromBundle( Bundle b ) {
		super.restoreFromBundle( b );
		wand = (Wand) b.getBundlable( WAND );
		secondWand = b.containsKey( SECOND_WAND ) ? (Wand) b.getBundlable( SECOND_WAND ) : null;
		schoolChosen = b.has( SCHOOL );
		demonBook = b.has( DEMON );
		manaCore = b.has( CORE );
		coreHits = b.getInt( CORE_HITS );
		if( manaCore ) unique = false;
		seals.clear();
		for( String s : b.getStrings( SEALS ) )
			if( !seals.contains( s ) ) seals.add( s );
		if( demonBook ) loadSeals();
		casts = b.getInt( CASTS );
		growth = b.getInt( GROWTH );
		if( wand != null ) wand.maxCharges = Math.min( 10, wand.maxCharges + 1 );
		if( secondWand != null )
			secondWand.maxCharges = Math.min( secondWand.maxCharges + 1, 10 );
	}

	/**
	 * Merges seals from the shared list into this book, stopping at 72.
	 */
	public final void loadSeals() {
		for( String s : SpellbookSeals.getSeals() ) {
			if( seals.size() >= 72 ) break;
			if( !seals.contains( s ) ) seals.add( s );
		}
		if( seals.size() >= 72 )
			Achievements.unlockAchievement( "all_seals" );
	}

	@Override
	public final String description() {
		// Appends the wand line, then either the curse note, when the curse is known and the book
		// is cursed, or the wand's description, then the augmenter text. A core adds core info,
		// other non-demon books a spells hint, and demon books neither.
		String desc = super.description();
		if( wand != null ) {
			desc = Interpolator.join( desc, "\n\n", Messages.format(
				this, manaCore ? "core_has_wand" : "has_wand",
				Messages.format( wand, "name" )
			) );
			if( (cursedKnown || isIdentified()) && cursed ) {
				desc = Interpolator.join(
					desc, " ",
					Messages.format( this, "cursed_wand" )
				);
			} else desc = Interpolator.join( desc, " ", wand.describe() );
			if( Run.instance.hero != null
				&& Run.instance.hero.subClass == HeroSubClass.AUGMENTER ) {
				desc = Interpolator.join(
					desc, "\n\n", Messages.format( wand, "augmenter_desc" ) );
			}
		}
		if( manaCore ) desc = Interpolator.join(
			desc, "\n\n", Messages.get( MagesSpellbook.class, "core_info" ) );
		else if( !demonBook ) desc = Interpolator.join(
			desc, "\n\n", Messages.get( MagesSpellbook.class, "spells_hint" ) );
		return desc;
	}
}

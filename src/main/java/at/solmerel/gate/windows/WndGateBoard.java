/*
 * Builds the rank board page: one RankCard per HunterProfile.Rank stacked in a Column, then rows
 * showing the number of wanted notices and of active rescues. Each card works out in its
 * constructor whether its rank's game mode is unlocked, sealed or awaiting an exam. For an
 * unlocked mode with a foretold seed, it also builds a preview line naming the biome and boss,
 * plus any claimant and survivor. contentHeight lays the badge, status and cleared count in an
 * 18-pixel row with optional notes below it, and a tap starts the mode only when it is unlocked.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.Seer;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

import unnamed.DebugCommand2;
import unnamed.Interpolator;

/**
 * Übersicht der Ränge: je Rang eine Karte mit Status und Abschlüssen,
 * darunter Zeilen zu Gesuchten und Geretteten.
 */
public class WndGateBoard extends WndPage{

	/** Spielmodus je Rang, in der Reihenfolge von HunterProfile.Rank. */
	public static final Gate.GameMode[] RANK_MODES = {
		Gate.GameMode.ERANK, Gate.GameMode.DRANK, Gate.GameMode.CRANK, Gate.GameMode.BRANK,
		Gate.GameMode.ARANK, Gate.GameMode.SRANK, Gate.GameMode.WORLDRANK
	};

	public WndGateBoard() {
		super( Messages.get( GuildScene.class, "board" ) );
		addInfoButton( Messages.get( GuildScene.class, "board_hint" ) );

		Column c = new Column(contentWidth);

		final HunterProfile.Rank[] ranks = HunterProfile.Rank.values();
		// Each card starts 2 pixels below the previous card's bottom, and the index i lets the
		// card look up its mode, exam trait and cleared count by position.
		for (int i=0; i < ranks.length; i++) {
			final RankCard b = new RankCard( ranks[i], i);
			b.setBounds(0, c.cursorY, contentWidth, 0);
			c.add(b);
			c.cursorY = b.getBottom() + 2;
		}
		c.advance(2);

		// Notices are refreshed before loadAllNotices is counted, so the row shows the count after
		// the refresh.
		Wanted.refreshNotices();
		RankUnlocks.fetchRanks();
		c.addRow(Messages.get(Wanted.class, "board_row", Wanted.loadAllNotices().size()),
				Icons.get(Icons.ALERT), new DebugCommand2(27));
		c.addRow(Messages.get(RescueLedger.class, "board_row", RescueLedger.countActive()),
				Icons.get(Icons.TALENT), new DebugCommand2(28));
		c.advance(2);

		c.height = c.cursorY;
		setContent( c, 24);
	}

	/** Karte eines Rangs; ein Tippen startet den Rang, sofern er freigeschaltet ist. */
	public static class RankCard extends PageCard {
		public final Gate.GameMode gateMode;
		public final boolean unlocked;
		public final Sprite rankIcon;
		public final Sprite statusIcon;
		public final WrappedText statusText;
		public final WrappedText clearedCount;
		public final WrappedText clearedLabel;
		public WrappedText foretoldText;
		public WrappedText worldNote;

		public RankCard(HunterProfile.Rank rank, int i) {
			// Ranks past the end of RANK_MODES get a null mode, which leaves them locked, not
			// sealed and not tappable.
			gateMode = i < RANK_MODES.length ? RANK_MODES[i] : null;
			unlocked = gateMode != null && RankUnlocks.isUnlocked(gateMode);
			// Sealed means the hunter has level access for this index but the mode is not
			// unlocked; it takes priority over the plain locked text below.
			boolean sealed  = gateMode != null && HunterProfile.hasLevelAccess(i, null) && !unlocked;
			// Ready requires an unlocked mode plus Exam eligibility, and switches the card to the
			// exam text and the alert icon.
			boolean ready   = unlocked && gateMode != null && Exam.isEligibleForMode(null, gateMode);
			boolean world   = rank == HunterProfile.Rank.WORLD;

			//Freigeschaltet in Rangfarbe, sonst grau.
			setBadge(unlocked ? GuildScene.rankColor(rank) : 0x555555);

			//Abzeichen des Rangs; gesperrt blasser.
			rankIcon = world ? Icons.get(Icons.BADGES)
					: Icons.get( Icons.valueOf( rank.name()+ "RANK") );
			if (!unlocked) rankIcon.setBrightness(0.35f);
			add( rankIcon );

			//Status: gesperrt / Prüfung ansteht / offen.
			statusIcon = Icons.get( !unlocked ? Icons.CLOSE : ready ? Icons.ALERT : Icons.ENTER );
			// Status icons wider than 12 pixels are scaled down to 12; with scale 1, a 16-pixel
			// icon gets the factor 12 / 16 = 0.75 on both axes.
			if (statusIcon.getScaledWidth() > 12) {
				PointF scale = statusIcon.scale;
				scale.y = scale.x = 12 / statusIcon.getScaledWidth();
			}
			add( statusIcon );

			// The exam trait for this rank index appears only in the exam status, and a null trait
			// is shown as "-".
			GateTrait trait = Exam.getTrait( i );
			String status;
			if (sealed) status = Messages.get(GuildScene.class, "board_sealed");
			else if (!unlocked) status = Messages.get(GuildScene.class, world ? "board_world_locked" : "board_locked");
			else if (ready) status = Messages.get(GuildScene.class, "board_exam",
					trait == null ? "-" : trait.getName());
			else status = Messages.get(GuildScene.class, "board_open");
			statusText = UiScene.createText(7, status );
			statusText.setColor( !unlocked ? 0x777777 : ready ? 0xFFD060 : 0x80E080 );
			add( statusText );

			//Anzahl der Abschlüsse dieses Rangs.
			int cleared = GameSettings.getInt(0, "cleared_" + i );
			clearedCount = UiScene.createText(9, Integer.toString(cleared) );
			// The count is greyed only when the rank is locked and has no clears, so earlier
			// clears stay white even while the rank is locked.
			clearedCount.setColor( !unlocked && cleared == 0 ? 0x666666 : 0xFFFFFF );
			add( clearedCount );
			clearedLabel = UiScene.createText(6, Messages.get(WndGateBoard.class, "col_cleared") );
			clearedLabel.setColor( 0x888888 );
			add( clearedLabel );

			if (world) {
				worldNote = UiScene.createText(6, Messages.get(WndGateBoard.class, "world_about") );
				worldNote.setColor( unlocked ? 0xD0D0D0 : 0x777777 );
				add( worldNote );
			}

			//Vorschau aus dem vorhergesagten Seed: Biom, Boss und gegebenenfalls Anwärter und Überlebender.
			GateBiome biome = null;
			// -1 marks a missing foretold seed; locked ranks skip the Seer lookup entirely, so
			// they never get a preview.
			long foretoldSeed = unlocked ? Seer.getForetoldSeed( gateMode ) : -1;
			if (foretoldSeed >= 0) {
				biome = GateProfile.biomeFor( foretoldSeed,  gateMode, true );
			}
			if (biome != null) {
				long bossSeed = Seer.getForetoldSeed( gateMode );
				GateBossDefs.Def boss;
				// Without a seed there is no boss; otherwise the foretold biome, or else the biome
				// derived from the seed, selects a seeded boss.
				if (bossSeed < 0) {
					boss = null;
				} else {
					GateBiome bossBiome = Seer.getForetoldBiome( gateMode );
					boss = GateBossDefs.pickForBiomeSeeded( bossBiome == null
							? GateProfile.biomeFor( bossSeed, gateMode, true ) : bossBiome, 4, bossSeed );
				}
				String line = Messages.get(Survivors.class, "foretold", SpillOver.buildTitle(biome,
						Seer.getForetoldBiome( gateMode ) ), Messages.get(GateBoss.class, "name_".concat( boss.key ) ) );
				long claimantSeed = Seer.getForetoldSeed(gateMode);
				// The claimant note is appended only when Wardenless reports the seed active for
				// this mode.
				if (claimantSeed >= 0 && Wardenless.isActive( claimantSeed, gateMode )) line = Interpolator.concat(line, " ", Messages.get(Survivors.class, "foretold_claimant"));
				long survSeed   = Seer.getForetoldSeed( gateMode );
				Survivors.Kind survivor = null;
				if (survSeed >= 0) {
					GateBiome survBiome = GateProfile.biomeFor( survSeed, gateMode, true );
					GateBiome survTarget  = Seer.getForetoldBiome( gateMode );
					// The seed-derived biome replaces the foretold one when no biome is foretold
					// or when some survivor kind is available for it; the survivor is then rolled
					// from the seed for that target.
					if (survTarget == null || Survivors.Kind.firstAvailableForBiome( survBiome) != null) {
						survTarget = survBiome;
					}
					survivor = Survivors.rollSurvivor(survSeed, survTarget);
				}
				if (survivor != null) line = Interpolator.concat(line, " ", Messages.get(Survivors.class, "foretold_survivor", survivor.biome.themeName() ) );
				foretoldText = UiScene.createText(6, line );
				foretoldText.setColor( 0xB8A0E8 );
				add( foretoldText );
			}
		}

		@Override
		public final void onTap() {
			// gateMode is non-null whenever unlocked is true, so this call never gets a null mode.
			if (unlocked) GuildScene.startGame( gateMode );
		}

		@Override
		public final boolean isRanking() {
			return unlocked;
		}

		@Override
		public final float contentHeight(float left, float top, float right) {
			rankIcon.posX = Interpolator.centerX( rankIcon, 16, 2, left);
			rankIcon.posY = Interpolator.centerY( rankIcon, 18, 2, top);
			UiScene.alignSprite( rankIcon );
			float x = left + 21;
			// The status icon sits 21 pixels in from the left, beside the badge, both centred in
			// the 18-pixel row.
			statusIcon.posX = x;
			statusIcon.posY = Interpolator.centerY( statusIcon, 18, 2, top);
			UiScene.alignSprite( statusIcon );

			//Abschlüsse rechtsbündig, Beschriftung über der Zahl.
			clearedLabel.setPosition( right - clearedLabel.width, (18 - clearedLabel.height - clearedCount.height - 1) / 2 + top);
			UiScene.align( clearedLabel );
			clearedCount.setPosition( right - clearedCount.width, clearedLabel.getBottom() + 1);
			UiScene.align( clearedCount );
			// The status text may use the space from 3 pixels after the status icon to 4 pixels
			// before the cleared label; with left 0 and a 12-pixel icon the text starts at 36, so
			// a label at 150 leaves 150 - 4 - 36 = 110.
			statusText.setMaxWidth((int)( clearedLabel.posX - 4 - (statusIcon.getScaledWidth() + x + 3 )));
			PageCard.placeText( statusText, statusIcon.getScaledWidth() + x + 3, top, 18);

			// Notes start below the lowest of the 18-pixel row, the wrapped status text and the
			// cleared count.
			float y = Math.max(top+18, Math.max(statusText.getBottom(), clearedCount.getBottom()));
			if (worldNote != null) {
				Interpolator.placeBelow(worldNote, (int)( right - x ), y, 1, x);
				UiScene.align( worldNote );
				y = worldNote.getBottom();
			}
			if (foretoldText != null) {
				Interpolator.placeBelow( foretoldText, (int)( right - x ), y, 1, x );
				UiScene.align( foretoldText );
				y = foretoldText.getBottom();
			}
			return y;
		}
	}
}

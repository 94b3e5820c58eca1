/*
 * Turns a tapped map cell into either an options menu or a mural reading. The shared listener's
 * onExamine gathers what sits on a revealed cell through collectSubjects, builds a header and
 * option rows from those Subject records, and maps the chosen row back to a move, a cell info
 * window or a subject's action. Its onSelect either hands the cell to the hero as an errand or,
 * for a visible mural cell, builds art, icon and text by mural kind and marks that mural as read
 * in the level's mural map.
 */
package at.solmerel.gate.scenes;

import android.content.res.AssetManager;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.ViewOnly;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndInfoCell;
import at.solmerel.gate.windows.WndMural;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Supplier;

import unnamed.FontFile;
import unnamed.MobSpriteSupplier;
import unnamed.Preconditions;

final class CellExaminer {

	/**
	 * The private constructor keeps this a holder of static members only.
	 */
	private CellExaminer() {
	}

	/**
	 * The single listener both tap paths share: onExamine for the examine gesture, onSelect for an
	 * ordinary tap.
	 */
	public static final CellSelector.Listener listener = new CellSelector.Listener() {
		@Override
		public final void onExamine(Integer cell) {
			// Cells neither visited nor mapped give no menu at all.
			if (!isRevealed(cell)) return;

			Level level = Run.instance.level;
			// On a ViewOnly level the tap goes straight to the room's inspect and no menu is
			// built.
			if (level instanceof ViewOnly) {
				((DeveloperRoom) level).inspect(cell);
				return;
			}

			Char shadow;
			// A visible ShadowBound mob other than the hero gets its own shadow menu instead of
			// the generic list.
			if (level.visible[cell] && (shadow = Turns.occupancy.getAt(cell)) instanceof Mob && shadow != Run.instance.hero && shadow.hasBuff(ShadowBound.class)) {
				((Mob) shadow).showShadowMenu();
				return;
			}

			ArrayList<Subject> subjects = collectSubjects(cell);

			String header;
			Sprite headerIcon;
			// No subjects: the cell's name, falling back to the tile name, with the cell's own
			// sprite; several: a generic "multiple" header with the info icon; exactly one: that
			// subject's title and icon.
			if (subjects.isEmpty()) {
				header = level.cellName(cell);
				if (header == null) {
					header = level.tileName(level.map[cell]);
				}
				headerIcon = WndInfoCell.spriteAt(cell);
			} else if (subjects.size() > 1) {
				header = translate("multiple");
				headerIcon = Icons.get(Icons.INFO);
			} else {
				header = subjects.get(0).title;
				headerIcon = subjects.get(0).icon.get();
			}

			// On the hero's own cell the action row is left out, which onSelect below corrects for
			// by shifting the index.
			boolean heroCell = cell == Run.instance.hero.pos;
			ArrayList<String> options = new ArrayList<>();
			// Row layout example off the hero cell with a hostile mob and a heap: "Attack: Rat",
			// "Examine: Rat", "Examine: <heap>"; only the first subject gets an action row.
			if (subjects.isEmpty()) {
				options.add(translate("go_here"));
				options.add(translate("examine"));
			} else if (subjects.size() == 1) {
				if (!heroCell) options.add(subjects.get(0).actionLabel);
				options.add(translate("examine"));
			} else {
				if (!heroCell) {
					options.add(subjects.get(0).actionLabel + ": " + subjects.get(0).title);
				}
				for (Subject s : subjects) {
					options.add(translate("examine") + ": " + s.title);
				}
			}
			// Underscores are removed from every row label, as they are from the header below.
			for (int i = 0; i < options.size(); i++) {
				String option = options.get(i).replace("_", "");
				options.set(i, option);
			}

			// A null header becomes an empty title rather than failing in replace.
			GameScene.show(new WndOptions(headerIcon, Messages.titleCase(header != null ? header.replace("_", "") : ""), "", options.toArray(new String[0])) {
				@Override
				public final void onSelect(int index) {
					// the hero's own cell has no "go here" row
					if (heroCell) {
						// Example: on the hero cell with only the hero as subject, the single row
						// is index 0, shifted to 1, so subjects.get(0).action runs.
						index++;
					}
					// Row 0 never runs a subject action; it re-selects the cell through the
					// selector, so for an occupied cell the move, attack or pickup comes from the
					// normal tap path.
					if (index == 0) {
						CellSelector selector = GameScene.cellSelector;
						if (selector != null) {
							selector.select(cell, false, true);
						}
						return;
					}
					// With no subjects, row 1 is the plain examine, which opens the cell info
					// window.
					if (subjects.isEmpty()) {
						WndInfoCell.showInfo(cell);
						return;
					}
					// Rows from 1 on line up with subjects in collection order, hence index - 1.
					subjects.get(index - 1).action.run();
				}
			});
		}

		@Override
		public final String prompt() {
			// No prompt text is shown for this listener.
			return null;
		}

		@Override
		public final void onSelect(Integer cell) {
			GateSettings.Flag muralIntro;
			int code;
			// Any tap that is not on a visible, in-range mural cell falls through to inspection on
			// a ViewOnly level or to the hero's errand; a null cell on a normal level does
			// nothing.
			if (cell == null || cell < 0 || cell >= Run.instance.level.length
					|| !Run.instance.level.visible[cell]
					|| !Run.instance.level.features.murals.containsKey(cell)) {
				Run run = Run.instance;
				if (run.level instanceof ViewOnly) {
					if (cell != null && cell >= 0 && cell < Run.instance.level.length) {
						((DeveloperRoom) Run.instance.level).inspect(cell);
					}
				} else if (cell != null && run.hero.chooseErrand(cell)) {
					// The hero only acts when chooseErrand accepts the target.
					Run.instance.hero.next();
				}
				return;
			}

			Integer codeBox = Run.instance.level.features.murals.get(cell);
			if (codeBox == null) return;
			// Beyond the digits noted below, the hundreds value picks a ruins page for kind 1:
			// code 201 is kind 1, unread, ruins_2; any code of 200 or more caps at ruins_2.
			code = codeBox;
			// last digit: mural kind, tens digit: already read
			int kind = code % 10;

			String art = null;
			switch (kind) {
				case 0:
					// The tier index is clamped to 0..4; e.g. if biomeLength() returned 5, depth
					// 12 gives (11)/5 = 2, tier 3, and the boss is picked for the biome of depth
					// 15.
					int tierIdx = Math.max(0, Math.min(4, Math.max(0, (Run.instance.depth - 1) / Gate.biomeLength())));
					int tier = tierIdx + 1;
					GateBossDefs.Def bossDef = GateBossDefs.pickForBiome(tierIdx, Gate.biomeFor(Gate.biomeLength() * tier));
					if (bossDef != null) {
						String candidate = "boss_" + bossDef.key;
						// Boss art is used only if its mural asset exists; otherwise art stays
						// null.
						if (new FontFile((AssetManager) Preconditions.holder.tertiary, Assets.Murals.muralPath(candidate), 2).exists()) art = candidate;
					}
					break;
				case 1:
					String muralKey = WndMural.muralKey(code);
					art = Document.GATE_MURALS.pages.contains(muralKey)
							? muralKey
							: "ruins_" + Math.min(2, code / 100);
					break;
				case 2:
					// Hidden mural: only shown if the biome's mural image exists.
					String biomeKey = GateBiome.current().key;
					art = "hidden_" + (biomeKey == null ? "ruins" : biomeKey);
					// As with boss art, a missing hidden-mural asset leaves art null.
					if (!new FontFile((AssetManager) Preconditions.holder.tertiary, Assets.Murals.muralPath(art), 2).exists()) art = null;
					break;
				case 3:
					String sovereign = WndMural.sovereignKey(GateBiome.current());
					art = sovereign != null ? "sov_" + sovereign : null;
					break;
				case 4:
					art = "monarch";
					break;
			}
			// The icon is a 16x16 frame from the overlay sheet at x = 144 + kind*16, with kind
			// clamped to 4, so kind 2 reads from x = 176 and kinds above 4 reuse the kind-4 frame.
			Sprite sprite = new Sprite(Assets.Effects.gateOverlaysImage, 36 * 4 + Math.max(0, Math.min(4, kind)) * 16, 0, 16, 16);
			sprite.scale.x = 2;
			sprite.scale.y = 2;
			String title = Messages.get(WndMural.class, "title");
			StringBuilder body = new StringBuilder();
			// The intro text is prepended only on the very first mural ever read, since the
			// setting is set to true right away.
			if (!(muralIntro = GateSettings.muralIntro).get()) {
				muralIntro.set(true);
				body.append(Messages.get(WndMural.class, "intro"));
				body.append("\n\n");
			}
			switch (kind) {
				case 0:
					// Same tier and boss pick as for the art above, so the text names the boss
					// whose art was looked up.
					int tierIdx = Math.max(0, Math.min(4, Math.max(0, (Run.instance.depth - 1) / Gate.biomeLength())));
					int tier = tierIdx + 1;
					GateBossDefs.Def bossDef = GateBossDefs.pickForBiome(tierIdx, Gate.biomeFor(Gate.biomeLength() * tier));
					body.append(Messages.get(WndMural.class, "boss",
							new Object[]{bossDef != null ? Messages.get(GateBoss.class, "name_" + bossDef.key) : "?"}));
					// Abilities come from a comma list; each trimmed, lowercased name looks up an
					// "ab_" key, unknown ones are skipped, and the rest are joined with spaces.
					if (bossDef != null && !bossDef.abilitiesCsv.isEmpty()) {
						StringBuilder abilities = new StringBuilder();
						for (String ability : bossDef.abilitiesCsv.split(",")) {
							String desc = Messages.find(WndMural.class, "ab_" + ability.trim().toLowerCase(Locale.ROOT));
							if (desc != null) {
								if (abilities.length() > 0) abilities.append(" ");
								abilities.append(desc);
							}
						}
						if (abilities.length() > 0) {
							body.append("\n\n");
							body.append(abilities);
						}
					}
					break;
				case 1:
					String muralKey = WndMural.muralKey(code);
					if (Document.GATE_MURALS.pages.contains(muralKey)) {
						body.append("_");
						body.append(Messages.titleCase(Document.GATE_MURALS.pageTitle(muralKey)));
						body.append("_\n");
						body.append(Document.GATE_MURALS.pageBody(muralKey));
						// Only an unread mural unlocks the page and records the discovery; the
						// journal note is added only when the page was newly unlocked.
						if (code / 10 % 10 == 0) {
							boolean isNewDoc = Document.GATE_MURALS.unlockPage(muralKey);
							Run.instance.statistics.addDiscovery("mural:" + muralKey);
							if (isNewDoc) {
								Achievements.unlockMuralAchievements();
								body.append("\n\n");
								body.append(Messages.get(WndMural.class, "journal"));
							}
						}
					} else {
						String ruinsKey = "ruins_" + Math.min(2, code / 100);
						body.append("_");
						body.append(Messages.titleCase(Document.GATE_MURALS.pageTitle(ruinsKey)));
						body.append("_\n");
						body.append(Document.GATE_MURALS.pageBody(ruinsKey));
					}
					break;
				case 3:
					String sovereign = WndMural.sovereignKey(GateBiome.current());
					String docKey = "sov_" + sovereign;
					body.append(Messages.get(WndMural.class, "sovereign"));
					// Without a sovereign key just the generic sovereign text is shown.
					if (sovereign == null) break;
					body.append("\n\n");
					body.append("_");
					body.append(Messages.titleCase(Document.GATE_MURALS.pageTitle(docKey)));
					body.append("_\n");
					body.append(Document.GATE_MURALS.pageBody(docKey));
					if (code / 10 % 10 == 0) {
						boolean isNewDoc = Document.GATE_MURALS.unlockPage(docKey);
						Run.instance.statistics.addDiscovery("mural:" + docKey);
						if (isNewDoc) {
							Achievements.unlockMuralAchievements();
							body.append("\n\n");
							body.append(Messages.get(WndMural.class, "journal"));
						}
					}
					break;
				case 4:
					body.append(Messages.get(WndMural.class, "monarch"));
					body.append("\n\n");
					body.append("_");
					body.append(Messages.titleCase(Document.GATE_MURALS.pageTitle("monarch")));
					body.append("_\n");
					body.append(Document.GATE_MURALS.pageBody("monarch"));
					if (code / 10 % 10 == 0) {
						boolean isNewDoc = Document.GATE_MURALS.unlockPage("monarch");
						Run.instance.statistics.addDiscovery("mural:monarch");
						if (isNewDoc) {
							Achievements.unlockMuralAchievements();
							body.append("\n\n");
							body.append(Messages.get(WndMural.class, "journal"));
						}
					}
					break;
				// Kind 2 and kinds 5 to 9 land here; on first reading every cell whose map value
				// is 2 or 37 is discovered, the map is redrawn and the text reports whether any
				// were found.
				default:
					body.append(Messages.get(WndMural.class, "hint"));
					if (code / 10 % 10 == 0) {
						int found = 0;
						for (int i = 0; i < Run.instance.level.length; i++) {
							int t = Run.instance.level.map[i];
							if (t == 2 || t == 37) {
								Run.instance.level.discover(i);
								found++;
							}
						}
						GameScene.updateMap();
						body.append("\n\n");
						String hintKey = found > 0
								? "hint_found"
								: "hint_none";
						body.append(Messages.get(WndMural.class, hintKey));
					}
					break;
			}
			String textStr = body.toString();
			GameScene.show(new WndMural(art, sprite, title, textStr));
			// Adding 10 sets the tens digit to 1, e.g. 1 becomes 11, so later readings skip
			// unlocks, discoveries and this message.
			if (code / 10 % 10 == 0) {
				Run.instance.level.features.murals.put(cell, codeBox + 10);
				GLog.info(Messages.get(WndMural.class, "read"));
			}
		}
	};

	/**
	 * Bounds are checked before indexing, so null or out-of-range cells count as unrevealed.
	 */
	public static boolean isRevealed(Integer cell) {
		return cell != null && cell >= 0 && cell < Run.instance.level.length &&
				(Run.instance.level.visited[cell] || Run.instance.level.mapped[cell]);
	}

	/**
	 * Looks up row and header text among the GameScene messages.
	 */
	public static String translate(String key) {
		return Messages.get(GameScene.class, key);
	}

	/**
	 * Subjects are collected in a fixed order (hero or visible mob, shadow corpses, heap, plant,
	 * trap); onExamine relies on this since the first one supplies the header and the action row.
	 */
	public static ArrayList<Subject> collectSubjects(int cell) {
		Subject subject;
		ArrayList<Subject> subjects = new ArrayList<>();

		if (cell == Run.instance.hero.pos) {
			// The hero is the only occupant listed on its own cell; the mob lookup is skipped
			// there.
			subject = new Subject(Run.instance.hero.heroTitle().toUpperCase(Locale.ENGLISH), new HeroSpriteSupplier(), translate("go_here"), new HeroWindowOpener());
			subjects.add(subject);
		} else if (Run.instance.level.visible[cell]) {
			Mob mob = (Mob) Turns.occupancy.getAt(cell);
			if (mob != null) {
				subject = new Subject(Messages.titleCase(mob.name()), new MobSpriteSupplier(0, mob),
						mob.alignment == Char.Alignment.HOSTILE
								? translate("attack")
								: translate("interact"), new ExamineTask(0, mob));
				subjects.add(subject);
			}
		}

		ShadowArmy shadowArmySub = Run.instance.hero.buff(ShadowArmy.class);
		if (shadowArmySub != null && Run.instance.level.visible[cell]) {
			// Each corpse on this branch whose mob is present becomes a "fallen" subject.
			for (ShadowArmy.Corpse corpse : shadowArmySub.corpsesOnBranch(cell)) {
				Mob cMob;
				if ((cMob = corpse.getMob()) != null) {
					subject = new Subject(Messages.get(GameScene.class, "fallen", new Object[]{Messages.titleCase(cMob.name())}),
							new SpriteSupplier(corpse, 1),
							translate("go_here"),
							new ExamineTask(3, corpse));
					subjects.add(subject);
				}
			}
		}

		Heap heap = Run.instance.level.heaps.get(cell);
		// Unseen heaps are not listed; the action label follows the heap type's ordinal, with
		// interact for every type past the first two.
		if (heap != null && heap.seen) {
			subject = new Subject(Messages.titleCase(heap.title()), new SpriteSupplier(heap, 0),
					switch (heap.type.ordinal()) {
						case 0 -> translate("pick_up");
						case 1 -> translate("purchase");
						default -> translate("interact");
					}, new ExamineTask(1, heap));
			subjects.add(subject);
		}

		Plant plant = Run.instance.level.plants.get(cell);
		// Plants are listed without a visibility check, unlike traps, which must be visible.
		if (plant != null) {
			subject = new Subject(Messages.titleCase(Messages.get(plant.getClass(), "name")), new TerrainSupplier(cell, 0), translate("trample"), new ExamineTask(2, plant));
			subjects.add(subject);
		}

		Trap trap = Run.instance.level.traps.get(cell);
		if (trap != null && trap.visible) {
			subject = new Subject(Messages.titleCase(trap.name()), new TerrainSupplier(cell, 1), translate("interact"), new ExamineTask(4, trap));
			subjects.add(subject);
		}

		return subjects;
	}

	/**
	 * One listed thing on a cell; the icon is a supplier so a sprite is built only when a header
	 * needs it.
	 */
	public static final class Subject {
		public final String title;
		public final Supplier<Sprite> icon;
		public final String actionLabel;
		public final Runnable action;

		public Subject(String title, Supplier<Sprite> icon, String actionLabel, Runnable action) {
			this.title = title;
			this.icon = icon;
			this.actionLabel = actionLabel;
			this.action = action;
		}
	}
}

/*
 * A window that lists the hero class's subclasses as pickable rows stacked up from the page
 * bottom, with a scrolling column of info cards above them. confirmChoice asks a yes/no question.
 * On yes, if this window is still open, it closes this window and any linked advancement window,
 * uses up the tome, and sets the subclass on Item.curUser. It then applies the grants tied to that
 * subclass. The hero passed to the constructor only feeds the display.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.items.Handling;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.TomeOfMastery;
import at.solmerel.gate.items.bags.DemonologistTome;
import at.solmerel.gate.items.magic.Command;
import at.solmerel.gate.items.magic.DemonologistSpell;
import at.solmerel.gate.items.magic.MendingBolt;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.HeroIcon;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.GLog;

import unnamed.BuffSetup;
import unnamed.SubclassInfoListener;
import unnamed.SubclassPickListener;

public class WndChooseSubclass extends WndPage {

	/**
	 * Dismissed together with this window on confirmation, but only when it is set and still
	 * attached.
	 */
	public WndAdvancement advancement;
	
	public WndChooseSubclass(TomeOfMastery tome, Hero hero) {
		super(Messages.titleCase(tome.name()));
		
		HeroSubClass[] hscs = hero.heroClass.subClasses.clone();
		float top = pageHeight - 2;
		// Rows are placed bottom-up, so the last subclass sits lowest. With two subclasses and
		// pageHeight 200, the last row gets y 177 and top becomes 175. The first row then gets y
		// 154, so it ends up topmost.
		for (int i = hscs.length - 1; i >= 0; i--) {
			HeroSubClass hsc = hscs[i];
			Widget w = WndAdvancement.createChooseRow(new HeroIcon(hsc), hsc.description(), new SubclassPickListener(this, tome, hsc, 0));
			w.setBounds(contentX, top - 21, contentWidth, 21);
			add(w);
			// The next row goes 2 pixels above this row's top, and the final value of top bounds
			// the scroll pane.
			top = w.posY - 2;
		}
		
		WndPage.Column detailsColumn = new WndPage.Column(contentWidth);
		detailsColumn.addPlainText(6, 0xFFFFFFFF, Messages.get(this, "message"));
		detailsColumn.advance(1);
		detailsColumn.addPlainText(6, 0x9A9AA8, Messages.get(WndAdvancement.class, "tap_hint"));
		detailsColumn.advance(3);

		for (HeroSubClass hsc : hscs) {
			WndHeroInfo.IconCard icard = new WndHeroInfo.IconCard(new HeroIcon(hsc),
					hsc.description(), hsc.shortDescription(), WndHeroInfo.classColor(hero.heroClass), new SubclassInfoListener(this, hero, hsc, tome, 3));
			detailsColumn.addWidget(icard, 0);
		}
		detailsColumn.advance(4);

		// Height comes from the cursor after every advance, so the pane's scroll range covers all
		// cards and the trailing gap.
		detailsColumn.height = detailsColumn.cursorY;
		detailsColumn.setSize(contentWidth, detailsColumn.height);

		add(pane = new PagePane(detailsColumn));
		// The pane spans from y 24 down to 2 pixels above the highest choice row.
		pane.setBounds(contentX, 24, contentWidth + 3, (top - 2) - 24);
	}
	
	public final void confirmChoice(TomeOfMastery tome, HeroSubClass hsc) {
		String[] options = {
				Messages.get(WndChooseSubclass.class, "yes"),
				Messages.get(WndChooseSubclass.class, "no")};

		GameScene.show(new WndOptions(new HeroIcon(hsc.code),
				hsc.description(),
				Messages.get(WndChooseSubclass.class, "are_you_sure"), options) {
			@Override
			public final void onSelect(int index) {
				dismiss();
				// only act while the chooser is still open
				if (index == 0
						&& WndChooseSubclass.this.parent != null) {
					if (advancement != null && advancement.parent != null) {
						advancement.dismiss();
					}
					WndChooseSubclass.this.dismiss();

					// The tome is used up and a turn is spent before the subclass changes, so the
					// grants below see the new subclass.
					tome.detach(Item.curUser);
					Item.curUser.spend(1f);
					Item.curUser.acting = false;
					Item.curUser.subClass = hsc;
					CharSprite sprite = Item.curUser.sprite;
					if (sprite instanceof HeroSprite) {
						((HeroSprite) sprite).updateLook();
					}
					if (HandWeapon.usesReserve(Item.curUser)) {
						// getOrAttach keeps a second reserve buff from stacking if one already
						// exists.
						Buff.getOrAttach(Item.curUser, HandWeapon.Reserve.class, new BuffSetup(14));
					}
					Skill.addSubClassSkills(Item.curUser.subClass, Item.curUser.skillRanks);
					Achievements.unlockAchievement("subclass");
					// The bit index is ordinal minus 1 because NONE is skipped, so ordinal 3 maps
					// to bit 2. Achievements are synced only when trySetBit returns true, and
					// never when modifiers are active.
					if (hsc != HeroSubClass.NONE && !Gate.hasModifiers()
							&& Badges.trySetBit(hsc.ordinal() - 1, "subclasses_chosen")) {
						Achievements.syncBadgeAchievements();
					}

					if (hsc == HeroSubClass.AUGMENTER) {
						MagesSpellbook spellbook = Item.curUser.belongings.findItem(MagesSpellbook.class);
						if (spellbook != null) {
							spellbook.manaCore = true;
							spellbook.droppable = false;
							Item.updateQuickslot();
							GLog.positive(Messages.get(TomeOfMastery.class, "mana_core"));
						}
					}

					if (hsc == HeroSubClass.DEMONOLOGIST) {
						MagesSpellbook spellbook = Item.curUser.belongings.findItem(MagesSpellbook.class);
						if (spellbook != null) {
							spellbook.demonBook = true;
							Achievements.unlockAchievement(spellbook.achievementKey());
							spellbook.refresh();
							Item.updateQuickslot();
						}
						// Max mana is raised to at least 20 and then refilled, so 12 becomes 20
						// while 30 stays 30.
						Item.curUser.maxMana = Math.max(Item.curUser.maxMana, 20);
						Item.curUser.mana = Item.curUser.maxMana;
						// The tome and its two spells are collected only when no DemonologistTome
						// is already carried, which avoids duplicates.
						if (Item.curUser.belongings.findItem(DemonologistTome.class) == null) {
							new DemonologistTome().collect();
							new MendingBolt().collect();
							new Command().collect();
						}
						DemonologistSpell.unlockSpells(Item.curUser);
						GLog.positive(Messages.get(TomeOfMastery.class, "demon_book"));
					}

					// After all grants are in place, the view is refreshed and the level-up sound,
					// sparkle emitter and message follow as feedback only.
					Handling.refreshView(Item.curUser);
					Sample.INSTANCE.play(Assets.Sounds.levelUpSound);
					Emitter emitter = Item.curUser.sprite.centerEmitter();
					emitter.setArea(emitter.originX - 2.0F, emitter.originY - 6.0F, 4.0F, 4.0F);
					emitter.start(Speck.factory(91, false), 0.05F, 20);
					GLog.positive(Messages.get(tome, "way", hsc.description()));
				}
			}
		});
	}
}

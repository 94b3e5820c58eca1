/*
 * Provides the spellbook's element spells: availableSpells lists which ones the book's level
 * allows, SpellPicker lets the player choose one, and cast applies its effect. Spells that need a
 * target go through SpellTarget, which passes the selected cell to cast; the others are cast at
 * the hero's own cell. SpellPicker checks the wand's charges against chargeCost first, and cast
 * deducts that cost after the effect, then spends one hero turn.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Assets;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.FrostImbue;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.objects.StoneBlock;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Amount;
import unnamed.Duration;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

final class SchoolSpells {

    private SchoolSpells() {
    }

    public static ArrayList<String> availableSpells(MagesSpellbook book, Hero hero) {
        ArrayList<String> list = new ArrayList<>();
        // A demon book, a mana core or a missing wand yields no spells.
        if (book.demonBook || book.manaCore || book.wand == null)
            return list;

        // The effective level adds the hero's OVERCHARGE rank; a level-5 book with rank 1 gives 6,
        // which for EARTH unlocks both stone_shield and stone_blockade.
        int lvl = book.level() + (hero == null ? 0 : hero.skillRank(Skill.OVERCHARGE));
        switch (book.elementName()) {
            case "FIRE":
                if (lvl >= 6) list.add("meteor");
                break;
            case "EARTH":
                if (lvl >= 4) list.add("stone_shield");
                if (lvl >= 6) list.add("stone_blockade");
                break;
            case "FROST":
                if (lvl >= 4) list.add("frost_domain");
                if (lvl >= 6) list.add("frost_armor");
                break;
            // Any element other than the three named ones gets arcane_burst at level 4.
            default:
                if (lvl >= 4) list.add("arcane_burst");
                break;
        }
        return list;
    }

    /**
     * These costs are what SpellPicker.onSelect checks before allowing a cast.
     */
    public static int chargeCost(String id) {
        if (id.equals("frost_armor") || id.equals("stone_shield"))
            return 1;
        // Any id other than the two above, including an unknown one, costs 2.
        return 2;
    }

    public static void cast(MagesSpellbook book, Hero hero, String id, int targetPos) {
        // Same effective level as in availableSpells; lvl drives every damage, duration and shield
        // value below.
        int lvl = book.level() + (hero == null ? 0 : hero.skillRank(Skill.OVERCHARGE));

        int index = Arrays.asList(Achievements.spellIds).indexOf(id);
        // Records the spell in the badge bitmask only for runs without seed text and only when
        // trySetBit reports success; each mask fully set in the counter then unlocks the
        // achievement.
        if (index >= 0 && Run.instance.seedText.isEmpty() && Badges.trySetBit(index, "great_spells_cast")) {
            for (int m : Achievements.spellMasks) {
                if ((BadgeStore.getCounter("great_spells_cast") & m) == m) {
                    Achievements.unlockAchievement("mage_great_spells");
                }
            }
        }

        switch (id) {
            case "meteor":
                for (int offset : Nav.neighbourOffsetsWithSelf) {
                    int cell = targetPos + offset;
                    // Skips cells off the level or solid; the 3x3 area includes the target cell
                    // itself.
                    if (cell < 0 || cell >= Run.instance.level.length || Run.instance.level.solid[cell]) continue;

                    Char ch = Turns.occupancy.getAt(cell);
                    if (ch != null && ch != hero) {
                        // At lvl 6 the damage lies between 10 and 28; the hero is never hit.
                        ch.damage(Random.nextIntInRange(lvl + 4, lvl * 3 + 10), book);
                        if (ch.isAlive()) Buff.getOrAttach(ch, Burning.class, new ObjectFactory(2)).left = 8f;
                    }
                    if (Run.instance.level.visible[cell]) {
                        // Fire is only seeded in cells that are visible.
                        GameScene.addBlob(Blob.seedWithSupplier(cell, 2, Fire.class, new ObjectFactory(6)));
                    }
                    CellEmitter.emitCell(cell).burst(Particles.warmSpark, 6);
                }
                Sample.INSTANCE.playDefault(Assets.Sounds.blastSound);
                UiScene.shake(2, 0.4f);
                break;

            case "frost_domain":
                // Iterates over a copy of the mob list, so buffs attached in the loop can't
                // disturb the iteration; only hostile mobs within distance 2 of the hero, not of
                // targetPos, are chilled.
                for (Char ch : Run.instance.level.mobs.toArray(new Mob[0])) {
                    if (ch.alignment == Char.Alignment.HOSTILE && Run.instance.level.distance(hero.pos, ch.pos) <= 2) {
                        Buff.attachScaled(ch, Chill.class, new ObjectFactory(3), lvl + 4);
                        // Frost is added only from lvl 8 upwards.
                        if (lvl >= 8) Buff.attachScaled(ch, Frost.class, new Duration(8), 2f);
                    }
                }
                for (int off : Nav.neighbourOffsetsWithSelf)
                    CellEmitter.emitCell(hero.pos + off).burst(Particles.bloomBurst, 6);
                Sample.INSTANCE.playDefault(Assets.Sounds.shatterSound);
                break;

            case "stone_shield":
                Barrier b = Buff.getOrAttach(hero, Barrier.class, new SpawnSupplier(2));
                // At lvl 4 the shield is 17.
                b.setShield(lvl * 3 + 5);
                hero.sprite.emitter().burst(Speck.factory(64, false), 8);
                Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
                break;

            case "arcane_burst":
                for (int offset : Nav.neighbourOffsetsWithSelf) {
                    int cell = targetPos + offset;
                    if (cell < 0 || cell >= Run.instance.level.length || Run.instance.level.solid[cell]) continue;
                    Char ch = Turns.occupancy.getAt(cell);
                    if (ch != null && ch != hero)
                        ch.damage(Random.nextIntInRange(lvl + 3, lvl * 2 + 7), book);
                    CellEmitter.emitCell(cell).burst(Speck.factory(46, false), 3);
                }
                Sample.INSTANCE.playDefault(Assets.Sounds.zapSound);
                break;

            case "stone_blockade":
                int[] targets = new int[3];
                targets[0] = targetPos;
                // Each sign is -1, 0 or 1, the hero-to-target step along columns and rows.
                int leftRight = Integer.signum(targetPos % Run.instance.level.width - hero.pos % Run.instance.level.width);
                int upDown = Integer.signum(targetPos / Run.instance.level.width - hero.pos / Run.instance.level.width);
                // the two cells beside the target, perpendicular to the hero's direction
                targets[1] = targetPos - upDown + leftRight * Run.instance.level.width;
                // With the hero directly west of the target, leftRight is 1 and upDown 0, so the
                // blocks go one row below and one row above the target.
                targets[2] = targetPos + upDown - leftRight * Run.instance.level.width;

                // Blocks last lvl / 3 + 3 turns, so lvl 6 gives 5; a cell out of bounds,
                // impassable or occupied gets no block.
                int turns = lvl / 3 + 3;
                for (int i = 0; i < 3; i++) {
                    int cell = targets[i];
                    if (cell >= 0 && cell < Run.instance.level.length && Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null) {
                        StoneBlock stone = new StoneBlock();
                        stone.turns = turns;
                        stone.placeAt(cell);
                        GameScene.add(stone);
                        CellEmitter.emitCell(cell).burst(Speck.factory(64, false), 6);
                    }
                }
                Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
                break;

            case "frost_armor":
                Barkskin bs = Buff.getOrAttach(hero, Barkskin.class, new Amount(14));
                // Barkskin is set with lvl + 2 and 10, and FrostImbue lasts 10.
                bs.set(lvl + 2, 10);
                Buff.attachScaled(hero, FrostImbue.class, new Amount(3), 10f);
                hero.sprite.emitter().burst(Particles.bloomBurst, 10);
                break;
        }

        // Charges are not checked here, because SpellPicker.onSelect checks them before
        // calling; the cost is deducted after the effects.
        book.wand.charges -= chargeCost(id);
        // After the charge is taken, the quickslot display is refreshed, the book grows,
        // invisibility ends, the zap plays toward targetPos and the hero spends one turn.
        Item.updateQuickslot();
        book.growSpellbook();

        Invisibility.dispel();
        hero.sprite.zap(targetPos);
        hero.spend(1f);
    }

    static class SpellPicker extends WndOptions {
        /**
         * Spell ids in the same order as the options, so an option index picks its id.
         */
        public final ArrayList items;

        public final MagesSpellbook spellbook;

        public final Hero hero;

        public SpellPicker(Hero hero, MagesSpellbook spellbook, ItemSprite sprite, java.lang.String title, java.lang.String message,
                       ArrayList items, java.lang.String... options) {
            super(sprite, title, message, options);
            this.items = items;
            this.spellbook = spellbook;
            this.hero = hero;
        }

        @Override
        public final void onSelect(int index) {
            final String spell = (String) items.get(index);
            final MagesSpellbook spellbook = this.spellbook;
            // Too few charges only logs a warning and casts nothing.
            if (spellbook.wand.charges < SchoolSpells.chargeCost(spell)) {
                GLog.warn(Messages.get(MagesSpellbook.class, "spell_no_charge"));
                return;
            }

            // Only these three spells ask for a target cell; the rest use the hero's position.
            if (spell.equals("meteor") || spell.equals("stone_blockade") || spell.equals("arcane_burst")) {
                GameScene.selectCell(new SpellTarget(spellbook, hero, spell));
            } else {
                SchoolSpells.cast(spellbook, hero, spell, hero.pos);
            }
        }

        static class SpellTarget implements CellSelector.Listener {
            public final MagesSpellbook spellbook;

            public final Hero hero;

            public final String spell;

            public SpellTarget(MagesSpellbook spellbook, Hero hero, String spell) {
                this.spellbook = spellbook;
                this.hero = hero;
                this.spell = spell;
            }

            @Override
            public final void onSelect(Integer target) {
                // A null target casts nothing, so no charge is spent.
                if (target != null) SchoolSpells.cast(spellbook, hero, spell, target);
            }

            @Override
            public final String prompt() {
                return Messages.get(MagesSpellbook.class, "spell_target");
            }
        }
    }
}

/*
 * A numbered supplier: each instance fixes one kind when it is built, and every get() call builds
 * or computes the value for that kind. The kinds fall into three groups. Some make fresh game
 * objects such as sprites, buffs, mimics and blobs. Some roll new loot from the item generator.
 * The rest build one-line text descriptions of the run, the turn clock, the app, the device,
 * memory use and the open dialogs.
 */
package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.EmberTrail;
import at.solmerel.gate.actors.buffs.Healing;
import at.solmerel.gate.actors.buffs.PhysicalEmpower;
import at.solmerel.gate.actors.buffs.WellFed;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.common.GoldenMimic;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.weapon.enchantments.Kinetic;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.HunterRecruitSprite;
import at.solmerel.gate.sprites.HunterSwordsmanSprite;
import at.solmerel.gate.sprites.HunterWizardSprite;
import at.solmerel.gate.sprites.MimicSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Stage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

public final class EntityFactory implements Supplier {

    /**
     * Chooses the branch in get(); it never changes, so one factory always takes the same branch.
     */
    public final int kind;

    public EntityFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Each call builds or computes its value again, and nothing is cached between calls.
        return switch (kind) {
            case 0 -> new GuildRelics();
            case 1 -> new HunterRecruitSprite();
            case 2 -> new HunterSwordsmanSprite();
            case 3 -> new HunterWizardSprite();
            case 4 -> new Skill.SecondWindCooldown();
            case 5 -> new Kinetic.Stored();
            case 6 -> new EmberTrail();
            // Formats the current wall-clock time in a fixed pattern; Locale.ROOT keeps digits and
            // separators the same whatever the device locale.
            case 7 -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            case 8 -> {
                // With no hero the result is just "none", so the Run fields below are read only
                // when a hero exists.
                Hero hero = Run.instance.hero;
                if (hero != null) {
                    // Joins class/subclass, level, hp/maxHp, position, depth.branch, the level's
                    // class name or "no floor", biome, mode, seed and total time; the int cast
                    // drops any fractional turns.
                    yield hero.heroClass + "/" + hero.subClass + ", level " + hero.level + ", " + hero.hp
                            + "/" + hero.maxHp + " HP, at " + hero.pos + ", floor " + Run.instance.depth
                            + "." + Run.instance.branch + " (" + (Run.instance.level == null ? "no floor" : Run.instance.level.getClass().getSimpleName()) + "), world " + Run.instance.biome
                            + ", mode " + Run.instance.gameMode + ", seed " + Run.instance.seed + ", turn " + (int) Run.instance.statistics.getTotalTime();
                } else {
                    yield "none";
                }
            }
            case 9 -> {
                Actor acting = Turns.current;
                // A null current actor prints as "nobody".
                yield "time " + Turns.time + ", acting: " + (acting == null ? "nobody" : acting.getClass().getName());
            }
            // Appends ", debug build" only when DeviceCompat.fallbackActive is set.
            case 10 -> Game.baseTitle + " (" + Game.tickCounter + ")" + (DeviceCompat.fallbackActive ? ", debug build" : "");
            case 11 -> Game.platform.describe();
            // The second argument supplies "?" when the java.version property is absent.
            case 12 -> System.getProperty("java.version", "?");
            case 13 -> Game.screenWidth + "x" + Game.screenHeight + ", density " + Game.pixelScale;
            case 14 -> {
                FrameStats fs = Helpers.frameStats;
                yield fs.timer.count + ", " + fs.fps + " fps";
            }
            case 15 -> {
                Runtime rt = Runtime.getRuntime();
                // Used heap is allocated memory minus free memory, and integer division truncates
                // it to whole MiB; for example, 157,286,400 bytes gives 150.
                long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
                // maxMemory is the most heap the VM will try to use, also truncated to MiB.
                long max = rt.maxMemory() / (1024 * 1024);
                yield used + " of " + max + " MB";
            }
            case 16 -> String.valueOf(Messages.count());
            case 17 -> {
                Stage currentScene = Game.currentStage;
                if (currentScene == null) {
                    yield "none";
                } else {
                    StringBuilder builder = new StringBuilder(currentScene.getClass().getSimpleName());
                    // Only the layer's direct children are checked, in list order, and the size is
                    // read once before the loop.
                    ArrayList<Node> elements = currentScene.layer.children;
                    int elementCount = elements.size();
                    for (int index = 0; index < elementCount; index++) {
                        Node node = elements.get(index);
                        if (!(node instanceof Dialog)) {
                            continue;
                        }
                        if (!node.visible) {
                            continue;
                        }
                        // Only visible Dialog nodes are appended; at.solmerel.gate.ui.Dialog prints
                        // as " > ui.Dialog".
                        builder.append(" > ").append(node.getClass().getName().replace("at.solmerel.gate.", ""));
                    }
                    yield builder.toString();
                }
            }
            case 18 -> new PhysicalEmpower();
            case 19 -> new Healing();
            case 20 -> new WellFed();
            case 21 -> {
                Gold gold = new Gold();
                // The quantity is rolled before the pile is returned, so each call can give a
                // different amount.
                gold.randomizeQuantity();
                yield gold;
            }
            case 22 -> {
                int world = Gate.worldIndex();
                // Tiers are numbered from 1 but tierCategories is zero-based, hence the -1; the
                // current world index picks the tier.
                Generator.Category category = Generator.tierCategories[Generator.tierOf(world) - 1];
                // The loot deck picks an entry from that category, and the cast throws
                // ClassCastException if the generated item is not a ThrownWeapon.
                yield (ThrownWeapon) Generator.create(Run.instance.lootDeck.pick(category));
            }
            case 23 -> Generator.randomPotion();
            case 24 -> Generator.randomScroll();
            case 25 -> Generator.randomRelic();
            case 26 -> {
                // When shouldDrop is false this kind supplies null, so callers must check for it.
                if (Generator.shouldDrop()) {
                    yield Generator.pickAt(Gate.worldIndex(), 0);
                } else {
                    yield null;
                }
            }
            case 27 -> new MimicSprite();
            case 28 -> new Mimic();
            // Every kind not matched above, including negatives and values over 28, yields a
            // GoldenMimic.
            default -> new GoldenMimic();
        };
    }
}

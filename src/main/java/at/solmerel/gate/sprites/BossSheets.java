/*
 * Builds a table of sprite-sheet layouts when the class is initialized and returns entries from it
 * by key. The static block makes one registerSheet or registerSheetWithExtra call per entry. Each
 * call gives a cell width and height, four frame-index lists, and, in the WithExtra form, a fifth
 * list. registerSheet forwards to registerSheetWithExtra with null for that fifth list.
 * registerSheetWithExtra wraps the values in a Sheet with final fields, whose path is built from
 * the key, and stores it in the shared static map. getSheet reads back from that map, and range
 * produces the ascending index runs most entries use.
 */
package at.solmerel.gate.sprites;

import java.util.HashMap;

import unnamed.Interpolator;

/**
 * Sprite sheet metadata for bosses, mobs and effects, keyed by sprite path.
 */
public class BossSheets {

    /**
     * The one shared store that every registration writes to and getSheet reads from, keyed by the
     * same string passed to registerSheet. It is a raw HashMap, so values come back as Object and
     * getSheet must cast them. Static field initializers and static blocks run in textual order.
     * This declaration therefore has to stay above the static block. If it sat below, the first
     * put would run against a null map, and class initialization would fail with an
     * ExceptionInInitializerError.
     */
    public static final HashMap sheets = new HashMap();

    static {
        // The first entry shows the common pattern traced through range. The cells are 49 by 40.
        // Idle is range(0, 5), which gives the six indices 0 to 5. Move is range(6, 10), which
        // gives five, 6 to 10. The attack literal holds seven steps, 11 to 16 and then 0. Hurt is
        // range(17, 26), which gives 26 - 17 + 1 = 10 indices. Because this line uses
        // registerSheet, the Sheet's deathFrames stays null.
        registerSheet("bosses/phoenix", 49, 40, range(0, 5), range(6, 10), new int[]{11, 12, 13, 14, 15, 16, 0}, range(17, 26));
        // Several hatchling-style entries pass identical index lists and differ only in cell size:
        // this one, frost, fire and void, plus dragon_hatchling and phoenix_wyrm further down.
        // Each call still builds its own arrays, because every range call and every array literal
        // creates a new int[]. Changing one entry's lists therefore never affects another entry.
        registerSheet("mobs/hatchling_venom", 23, 21, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        registerSheet("mobs/hatchling_frost", 21, 19, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        registerSheet("mobs/hatchling_fire", 26, 24, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        // the guild keeper (Solmerel, the title scene's guest): 16x24 cells, two rows of eight
        registerSheet("mobs/solmerel", 16, 24, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        // This is a four-frame idle layout. range(0, 3) gives 0 to 3, and range(4, 7) gives 4 to
        // 7. The attack literal runs 8 to 12 and then back to 0, which makes six steps. Hurt is
        // range(13, 16), which gives four. The cell is 18 by 20.
        registerSheet("mobs/snapping_lily", 18, 20, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("mobs/hatchling_void", 23, 21, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        // This entry has a long attack list: eleven indices, 8 to 18, followed by 0, so twelve
        // steps in total. The hurt list is range(19, 27), nine indices. Idle and move are four
        // indices each.
        registerSheet("bosses/golem_armored", 34, 36, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 0}, range(19, 27));
        // This golem layout is repeated by stone, mason and minion here, and later by the bog,
        // ice, magma, moss and void golems and boss_living_mountain. Idle is range(0, 7), eight
        // indices. Move is range(8, 19), twelve indices (19 - 8 + 1). Attack is 20 to 27 and then
        // 0, nine steps. Hurt is range(28, 32), five indices. Only the cell size changes between
        // these lines.
        registerSheet("mobs/golem_iron", 26, 24, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_stone", 27, 25, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_stone_mason", 23, 21, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_stone_minion", 20, 19, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        // The elder dragon layout is shared by every elder_dragon entry in the block. Idle is 0 to
        // 7 and move is 8 to 15, eight indices each. Attack is 16 to 23 and then 0, nine steps.
        // Hurt is range(24, 31), eight indices. Most of these use 62 by 34 cells, while yellow,
        // white and jade use 57 by 32.
        registerSheet("bosses/elder_dragon_black", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_red", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_green", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_yellow", 57, 32, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("mobs/dragon_hatchling", 26, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        registerSheet("mobs/black_pudding", 38, 18, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        // Here the move run is longer than idle: range(6, 13) gives eight indices, while range(0,
        // 5) gives six. The attack literal, 14 to 20 and then 0, also has eight steps. Hurt is
        // range(21, 28), eight indices. The small slime on the next line keeps these lists but
        // shortens hurt to range(21, 26), six indices.
        registerSheet("mobs/slime_medium", 28, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 28));
        registerSheet("mobs/slime_small", 21, 12, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 26));
        // This is the first entry that goes through registerSheetWithExtra. Its fifth argument is
        // range(32, 32). Since end equals start, range sizes its array as 32 - 32 + 1 = 1 and
        // returns the single-element list {32}, which the Sheet stores as deathFrames.
        registerSheetWithExtra("mobs/ferret", 21, 17, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31), range(32, 32));
        registerSheet("mobs/red_panda", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/wolf", 31, 21, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        // The fifth list here is again a single index, range(30, 30), which gives {30}. It
        // directly follows the six-index hurt run range(24, 29), so the five lists cover 0 through
        // 30 without gaps.
        registerSheetWithExtra("mobs/worm", 37, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 29), range(30, 30));
        registerSheet("mobs/parrot", 25, 29, range(0, 4), range(5, 12), new int[]{13, 14, 15, 16, 0}, range(17, 21));
        registerSheet("mobs/fox", 22, 18, range(0, 4), range(5, 12), new int[]{13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 30));
        // In this entry the fifth list is longer than any other list in the same call. range(24,
        // 32) yields nine indices. By comparison, idle has four, move four, attack nine (8 to 15
        // and then 0) and hurt eight (16 to 23).
        registerSheetWithExtra("mobs/phoenixling", 23, 33, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 0}, range(16, 23), range(24, 32));
        // Idle and move each cover eight indices (0 to 7 and 8 to 15). Attack is short: 16 to 20
        // and then 0, six steps. Hurt is range(21, 25), five indices. The fifth list, range(26,
        // 31), adds six more.
        registerSheetWithExtra("mobs/penguin", 30, 17, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 0}, range(21, 25), range(26, 31));
        registerSheet("mobs/wind_elemental_snow", 18, 18, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        // Unlike most entries, idle and move are both range(8, 15), so the same eight indices
        // appear in two separate arrays. No list here refers to indices 0 to 7. The attack literal
        // ends with 8, the first idle index of this entry, rather than 0. Its nine steps run 8 to
        // 15 and then 8 again. Hurt is range(16, 21), six indices, on 64 by 64 cells.
        registerSheet("effects/portal_purple", 64, 64, range(8, 15), range(8, 15), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 8}, range(16, 21));
        // The five mudling variants on this line and the next four share these lists. Their attack
        // literal has twelve indices, 8 to 19, plus the closing 0, which makes thirteen steps.
        // Hurt is range(20, 24), five indices. The fifth list is range(25, 27), three indices.
        // Only mudling_lava uses smaller cells, 37 by 24 instead of 44 by 29.
        registerSheetWithExtra("mobs/mudling", 44, 29, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 24), range(25, 27));
        registerSheetWithExtra("mobs/mudling_dirt", 44, 29, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 24), range(25, 27));
        registerSheetWithExtra("mobs/mudling_sand", 44, 29, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 24), range(25, 27));
        registerSheetWithExtra("mobs/mudling_lava", 37, 24, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 24), range(25, 27));
        registerSheetWithExtra("mobs/mudling_nightmare", 44, 29, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 24), range(25, 27));
        registerSheet("mobs/wind_elemental", 18, 18, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        registerSheet("mobs/wind_elemental_sandy", 18, 18, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        registerSheet("mobs/wind_elemental_fiery", 18, 18, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        // Move here is range(4, 8), five indices, while idle is range(0, 3), four. The fifth list
        // is the longest list in this call: range(18, 27) gives 27 - 18 + 1 = 10 indices. Attack
        // has six steps (9 to 13 and then 0), and hurt has four (14 to 17).
        registerSheetWithExtra("mobs/vulture", 24, 26, range(0, 3), range(4, 8), new int[]{9, 10, 11, 12, 13, 0}, range(14, 17), range(18, 27));
        registerSheet("mobs/skunk", 24, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 0}, range(19, 25));
        // Hurt here is range(15, 16), which returns the two-element {15, 16}. Idle and move are
        // five indices each, range(0, 4) and range(5, 9). Attack is 10 to 14 and then 0.
        registerSheet("mobs/porcupine", 20, 19, range(0, 4), range(5, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 16));
        registerSheet("mobs/forest_spirit", 18, 24, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/forest_spirit_green", 18, 24, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/swampling", 26, 18, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 28));
        // This entry has the longest attack literal among the four-list registrations above it.
        // Thirteen indices, 16 to 28, are followed by the closing 0. Hurt is range(29, 33), five
        // indices.
        registerSheet("mobs/lightning_elemental", 29, 17, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 0}, range(29, 33));
        // Both hermit crab entries keep short tail lists. Here hurt is range(17, 19), three
        // indices, and the fifth list is range(20, 21), two. The spiral variant on the next line
        // widens hurt to 17 to 21 and moves the fifth list to {22, 23}, on 30 by 20 cells instead
        // of 28 by 17.
        registerSheetWithExtra("mobs/hermit_crab", 28, 17, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 19), range(20, 21));
        registerSheetWithExtra("mobs/hermit_crab_spiral", 30, 20, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 21), range(22, 23));
        registerSheet("mobs/cobra", 35, 18, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 28));
        registerSheet("mobs/boar", 28, 19, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 22));
        // The six geonid entries on this line and the next five pass identical lists. Idle is 0 to
        // 3. Move is range(4, 11), eight indices. Attack is 12 to 18 and then 0. Hurt is range(19,
        // 23). The fifth list is the single index from range(24, 24). The crystal variants change
        // only the cell height, from 19 to 22.
        registerSheetWithExtra("mobs/geonid", 30, 19, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheetWithExtra("mobs/geonid_warm", 30, 19, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheetWithExtra("mobs/geonid_amber", 30, 19, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheetWithExtra("mobs/geonid_crystal", 30, 22, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheetWithExtra("mobs/geonid_crystal_warm", 30, 22, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheetWithExtra("mobs/geonid_crystal_amber", 30, 22, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(24, 24));
        registerSheet("mobs/jellyfish", 26, 19, range(0, 4), range(5, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 20));
        registerSheet("mobs/cursed_sword", 22, 20, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/cursed_axe", 24, 21, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/cursed_mace", 25, 20, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/cursed_trident", 25, 19, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/aqua_drake", 30, 30, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 20));
        registerSheet("mobs/archer", 52, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/armored_axeman", 39, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/armored_skeleton", 45, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(27, 30));
        // Idle and move are both range(0, 3). That means two separate arrays holding 0 to 3, so
        // both states read the same four indices. Attack is 4 to 9 and then 0, seven steps. Hurt
        // is range(10, 16), seven indices. The other bat entries below, including the last entry
        // of the block, pass the same lists and the same 18 by 19 cell.
        registerSheet("mobs/bat", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bat_albino", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bat_fire", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bat_root", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bat_vampire", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bat_zombie", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
        registerSheet("mobs/bee", 22, 16, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        // This entry swaps which lists are built by range. Attack is range(14, 29), sixteen
        // indices, so it has no closing 0. Hurt is the literal {30, 31, 32, 33}. Both registration
        // methods only store what they receive, so a list can be built either way as long as the
        // indices are listed explicitly.
        registerSheet("mobs/black_knight_a", 42, 19, range(0, 5), range(6, 13), range(14, 29), new int[]{30, 31, 32, 33});
        registerSheet("mobs/black_knight_b", 59, 26, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24});
        // This follows the range-attack form with different lengths. Attack is range(14, 21),
        // eight indices. The hurt literal has nine indices, 22 to 30. Idle has six indices and
        // move has eight (6 to 13).
        registerSheet("mobs/black_knight_c", 45, 34, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/boss_abyss_sorcerer", 44, 38, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/boss_bandit_chief", 52, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_blood_fiend", 44, 36, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 25));
        registerSheet("mobs/boss_bog_witch", 44, 38, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/boss_bone_chieftain", 60, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(27, 30));
        registerSheet("mobs/boss_crypt_necromancer", 104, 60, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 0}, range(31, 39));
        registerSheet("mobs/boss_cursed_knight", 31, 28, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        // In the range-attack form, the attack run can be long. range(14, 24) gives 11 indices
        // here, and hurt keeps four, 25 to 28. The cell is 83 by 49.
        registerSheet("mobs/boss_demon_lord", 83, 49, range(0, 5), range(6, 13), range(14, 24), new int[]{25, 26, 27, 28});
        registerSheet("mobs/boss_desert_executioner", 76, 57, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/boss_dwarf_axelord", 46, 28, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/boss_elder_bear", 78, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/boss_magma_slime", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/boss_myconid_elder", 35, 38, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/boss_rotcap_colossus", 37, 38, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/boss_ruin_sentinel", 34, 31, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 24));
        registerSheet("mobs/boss_shrieker_queen", 35, 35, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("mobs/boss_spore_horror", 40, 40, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 21));
        registerSheet("mobs/boss_tomb_archer", 50, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(28, 31));
        registerSheet("mobs/boss_void_knight", 78, 35, range(0, 5), range(6, 13), range(14, 29), new int[]{30, 31, 32, 33});
        registerSheet("mobs/demon_a", 40, 18, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24});
        registerSheet("mobs/demon_b", 50, 21, range(0, 5), range(6, 13), range(14, 22), new int[]{23, 24, 25, 26});
        registerSheet("mobs/demon_c", 40, 18, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/demon_e", 38, 16, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        // This repeats the portal pattern seen above on smaller 46 by 46 cells. Idle and move both
        // cover 8 to 15. The attack literal returns to 8, not 0, and hurt is range(16, 21).
        registerSheet("mobs/demon_portal", 46, 46, range(8, 15), range(8, 15), new int[]{8, 9, 10, 11, 12, 13, 14, 15, 8}, range(16, 21));
        registerSheet("mobs/demoness_a", 54, 20, range(0, 5), range(6, 13), range(14, 22), new int[]{23, 24, 25, 26});
        registerSheet("mobs/demoness_b", 48, 26, range(0, 5), range(6, 11), range(12, 19), new int[]{20, 21, 22, 23});
        registerSheet("mobs/doppelganger", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/eyeball_monster", 46, 27, range(0, 5), range(6, 11), range(12, 19), new int[]{20, 21, 22, 23});
        // Move here spans twelve indices, range(6, 17). Attack is range(18, 26), nine indices with
        // no closing 0. The hurt literal lists six, 27 to 32. forge_golem on the next line uses
        // the same lists on 46 by 37 cells.
        registerSheet("mobs/flame_golem", 28, 23, range(0, 5), range(6, 17), range(18, 26), new int[]{27, 28, 29, 30, 31, 32});
        registerSheet("mobs/forge_golem", 46, 37, range(0, 5), range(6, 17), range(18, 26), new int[]{27, 28, 29, 30, 31, 32});
        registerSheet("mobs/gate_trader", 39, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/giant_rat", 21, 13, range(0, 4), range(5, 10), new int[]{11, 12, 13, 14, 15, 0}, range(16, 20));
        registerSheet("mobs/golem_bog", 27, 26, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_bog_guardian", 23, 21, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_ice", 27, 25, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_magma", 27, 25, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_moss", 27, 25, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/golem_void", 22, 21, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/greatsword_skeleton", 77, 18, range(0, 5), range(6, 14), new int[]{15, 16, 17, 18, 19, 20, 21, 22, 23, 0}, range(29, 32));
        registerSheet("mobs/mountain_king", 48, 35, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/hellhound", 60, 24, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        registerSheet("mobs/knight", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        // This is a four-list layout plus a single-index fifth list. range(29, 29) yields {29}.
        // The fifth list is placed after hurt's range(21, 24) rather than right after it, since
        // indices 25 to 28 are not used in this call.
        registerSheetWithExtra("mobs/knight_templar", 46, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(29, 29));
        registerSheet("mobs/red_gate_master", 35, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/double_gate_master", 25, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        // Idle and move both cover range(0, 5), six indices each in two separate arrays. Attack is
        // 6 to 9 and then 0, five steps. Hurt is range(10, 15), six indices. antlion on the next
        // line shares this shape with a longer attack, 6 to 11 and then 0.
        registerSheet("mobs/gate_master_core", 18, 18, range(0, 5), range(0, 5), new int[]{6, 7, 8, 9, 0}, range(10, 15));
        registerSheet("mobs/antlion", 28, 20, range(0, 5), range(0, 5), new int[]{6, 7, 8, 9, 10, 11, 0}, range(12, 17));
        registerSheet("mobs/lancer", 52, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/living_pebble", 27, 30, range(0, 3), range(4, 8), new int[]{9, 10, 11, 12, 13, 0}, range(14, 20));
        registerSheet("mobs/maneater", 19, 19, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/maneater_mother", 26, 25, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/speckled_maw", 21, 21, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("bosses/maw_mother", 28, 27, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/seed_trumpet", 20, 20, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("bosses/gilded_lotus", 31, 31, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/pitcher_lurker", 16, 17, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        // This has a very short attack literal: three indices, 8 to 10, then 0, so four steps.
        // Hurt is range(11, 14), four indices.
        registerSheet("mobs/mandrake_hopper", 19, 17, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("mobs/blister_pod", 33, 25, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("bosses/rootwalker", 47, 36, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("mobs/minotaur", 66, 39, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        registerSheet("mobs/necromancer", 83, 48, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 0}, range(31, 39));
        registerSheet("mobs/orc", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/priest", 29, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        registerSheet("mobs/realm_demon", 81, 39, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/realm_god", 42, 48, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/realm_astral", 70, 58, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 24));
        registerSheet("mobs/realm_seraph", 71, 53, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        registerSheet("mobs/rogue_hunter", 41, 30, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        // Every list here is written so that indices repeat. Idle and move are both 0 to 3. The
        // attack literal {4, 5, 4, 0} visits index 4 twice, which range cannot produce because it
        // only emits strictly ascending runs. Hurt is the one-element literal {0}, the same index
        // idle starts on.
        registerSheet("mobs/wanderer", 16, 24, range(0, 3), range(0, 3), new int[]{4, 5, 4, 0}, new int[]{0});
        registerSheet("mobs/shadow_smith", 76, 57, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/shopkeeper", 40, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        // Hurt is range(11, 12), two indices. Attack has four steps, {8, 9, 10, 0}. The 16 by 16
        // cell matches wasp and seer_eye below.
        registerSheet("mobs/shrieker_mushroom", 16, 16, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 12));
        registerSheet("mobs/skeleton", 38, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(25, 28));
        registerSheet("mobs/skeleton_archer", 38, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(28, 31));
        registerSheet("mobs/slime", 59, 14, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 21));
        registerSheet("mobs/slime_blue", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_storm", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_crystal", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_death", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_demon", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_frost", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_green", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_heal", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_lava", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_lava_small", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_magma", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_pink", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_plant", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_sand", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_shadow", 56, 13, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_soul", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_stone", 72, 17, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/slime_toxic", 59, 14, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/soldier", 40, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        // This entry uses large cells, 122 by 99. The index lists are the same as the phoenix
        // entry at the top of the block: six idle, five move, a seven-step attack ending in 0, and
        // ten hurt (17 to 26).
        registerSheet("mobs/sov_ignarok", 122, 99, range(0, 5), range(6, 10), new int[]{11, 12, 13, 14, 15, 16, 0}, range(17, 26));
        registerSheet("mobs/sov_nameless", 88, 102, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/swordsman", 40, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/trapped_hunter", 40, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/warlock", 29, 25, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30});
        registerSheet("mobs/wasp", 16, 16, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/werebear", 60, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/werewolf", 48, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/demon_piglet", 26, 26, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/claw_critter", 96, 32, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 29));
        registerSheet("mobs/grave_slime", 59, 14, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 0}, range(16, 19));
        registerSheet("mobs/werewolf_alpha", 76, 35, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/void_shade", 66, 38, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 0}, range(31, 39));
        registerSheet("mobs/rotting_skeleton", 38, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(25, 28));
        registerSheet("mobs/pit_demon", 50, 23, range(0, 5), range(6, 13), range(14, 20), new int[]{21, 22, 23, 24});
        registerSheet("mobs/ice_bear", 60, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/wizard", 39, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("bosses/elder_dragon_bone", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_white", 57, 32, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_jade", 57, 32, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        // This registration adds a six-index fifth list, range(45, 50), to a layout whose attack
        // is 12 to 20 and then 0, ten steps. Hurt is range(31, 39), nine indices. The cell is 76
        // by 44.
        registerSheetWithExtra("mobs/shadow_entity", 76, 44, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 0}, range(31, 39), range(45, 50));
        registerSheet("mobs/boss_greater_demon", 66, 28, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        registerSheet("mobs/demon_lord", 40, 18, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/ifrit", 48, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_ranger", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/elf_druid", 36, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/elf_shade", 43, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_frost_archer", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/elf_frost_witch", 36, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/elf_dark_stalker", 43, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_dark_hexer", 36, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/elf_warden", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/dark_elf_priestess", 36, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/dark_elf_assassin", 40, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("bosses/ice_elf_queen", 46, 43, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("bosses/elf_high_priestess", 46, 45, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        registerSheet("bosses/dark_elf_matriarch", 47, 45, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/dwarf_skyclimber", 27, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/mummy", 38, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(25, 28));
        registerSheet("mobs/sun_priest", 29, 28, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        registerSheetWithExtra("mobs/sun_guard", 58, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(29, 29));
        // Move here is only three indices, range(8, 10), against eight for idle, range(0, 7).
        // Attack is 11 to 18 and then 0, nine steps. Hurt is range(19, 25), seven indices.
        registerSheet("bosses/abyss_dragon_deep", 60, 33, range(0, 7), range(8, 10), new int[]{11, 12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/painted_sleeper", 52, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/bloom_priest", 29, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        registerSheet("mobs/drowned_villager", 30, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/drowned_harpooner", 52, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/slag_thrower", 32, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/forge_master", 54, 40, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/inkbound_scholar", 37, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/burial_priest", 46, 45, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32));
        // The attack literal here starts at 23, not 14: six indices 23 to 28, then 0. Hurt
        // continues at range(29, 32). Idle is range(0, 5) and move is range(6, 13).
        registerSheet("mobs/mourner", 29, 22, range(0, 5), range(6, 13), new int[]{23, 24, 25, 26, 27, 28, 0}, range(29, 32));
        registerSheet("mobs/tomb_guard", 40, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/hill_orc", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/hill_orc_brute", 45, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/hill_orc_champion", 39, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/orc_javelineer", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/boar_rider", 39, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/boss_hill_raider", 42, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/boss_hill_warlord", 60, 30, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_living_mountain", 39, 37, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32));
        registerSheet("mobs/boss_dark_elf_paladin", 46, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_alpha_wolf", 47, 31, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("bosses/elder_dragon_desert", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_mountain", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_mushroom", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_corrupted", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        // This entry has a compact attack and a longer hurt. The attack is {8, 9, 10, 0}, and hurt
        // is range(11, 15), five indices. The cell is 32 by 21.
        registerSheet("mobs/spider_giant", 32, 21, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 15));
        registerSheet("bosses/flytrap_leshy_great", 46, 36, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("bosses/sleeping_bloom_bud", 32, 32, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/gardener_dreaming", 22, 17, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("mobs/spore_bloom", 32, 24, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("bosses/dreaming_cap_eyes", 41, 34, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 16));
        registerSheet("mobs/jellyfish_ice", 26, 19, range(0, 4), range(5, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 20));
        registerSheet("mobs/boss_sun_guard_captain", 75, 36, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_frost_wyrm", 47, 33, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 18));
        registerSheet("mobs/boss_hellhound_leader", 90, 42, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        registerSheet("mobs/boss_forge_imp", 69, 33, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_abyss_kraken", 53, 33, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 24));
        registerSheet("mobs/boss_grave_warden", 57, 47, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_scout", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_fighter", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_fanatic", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_zealot", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_occultist", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/boss_goblin_king", 49, 32, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_wolf_rider", 50, 40, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/ogre_brawny", 44, 38, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/boss_ogre_king", 42, 36, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/boss_ogre_swamp", 44, 38, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/boss_ogre_drowned", 44, 38, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/boss_fallen_king", 40, 38, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 25));
        registerSheet("mobs/boss_drowned_elder_lantern", 40, 31, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/boss_barrow_king", 56, 34, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/boss_barrow_king_foot", 81, 49, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        // All four lists are the one-element literal {0}. Every state this Sheet describes
        // therefore points at the same single index. Each literal is still its own array, and
        // deathFrames is null because registerSheet is used.
        registerSheet("mobs/barrow_boar_dead", 40, 23, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{0});
        registerSheet("mobs/skeleton_throne_guard", 33, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        // Idle and move are both range(0, 3) in two arrays. Attack is 4 to 7 and then 0, five
        // steps. Hurt is range(8, 12), five indices, on 16 by 16 cells.
        registerSheet("mobs/seer_eye", 16, 16, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 0}, range(8, 12));
        // Idle and move share 0 to 3. Attack, 4 to 8 and then 0, has six steps. Hurt is range(9,
        // 14), and the fifth list is range(15, 20), six indices each. The dry variant on the next
        // line is identical.
        registerSheetWithExtra("mobs/kraken_arm", 15, 18, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 0}, range(9, 14), range(15, 20));
        registerSheetWithExtra("mobs/kraken_arm_dry", 15, 18, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 0}, range(9, 14), range(15, 20));
        registerSheet("mobs/boss_pharaoh_lich", 76, 48, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(25, 28));
        registerSheet("mobs/boss_tomb_captain", 49, 33, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/ice_elf_guard", 46, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_ice_elf_commander", 46, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_sleeper_chief", 52, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/phoenix_wyrm", 25, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(23, 26));
        registerSheet("mobs/sov_glacira", 99, 55, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("mobs/sov_morgrath", 99, 55, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("mobs/sov_vyrmathra", 99, 55, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        // Move is three indices, range(4, 6). Attack is 7 to 14 and then 0, nine steps. Hurt is
        // range(15, 23), nine indices. The cell is 55 by 54.
        registerSheet("mobs/realm_dragon", 55, 54, range(0, 3), range(4, 6), new int[]{7, 8, 9, 10, 11, 12, 13, 14, 0}, range(15, 23));
        // Fourteen living_armor variants follow in this group, one line each, all on 32 by 24
        // cells with the same lists. Idle is 0 to 5. Move is 6 to 13, eight indices. Attack is 14
        // to 20 and then 0, eight steps. Hurt is range(21, 27), seven indices. The halberd, heavy,
        // axe and mace groups after it repeat the same fourteen suffixes.
        registerSheet("mobs/living_armor_steel", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_hills", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_forest", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_frost", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_mountain", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_corrupted", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_crypt", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_swamp", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_volcano", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_jungle", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_abyss", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_mushroom", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_desert", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        registerSheet("mobs/living_armor_ruins", 32, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 27));
        // The halberd group changes the lists from the group above. Move shrinks to range(6, 11),
        // six indices. Attack becomes 12 to 18 and then 0, eight steps. Hurt is range(19, 25),
        // seven. The heavy, axe and mace groups keep exactly these lists. They use cells of 26 by
        // 22, 29 by 23 and 34 by 26, while this group uses 28 by 22.
        registerSheet("mobs/living_armor_halberd_steel", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_hills", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_forest", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_frost", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_mountain", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_corrupted", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_crypt", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_swamp", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_volcano", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_jungle", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_abyss", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_mushroom", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_desert", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_halberd_ruins", 28, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_steel", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_hills", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_forest", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_frost", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_mountain", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_corrupted", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_crypt", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_swamp", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_volcano", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_jungle", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_abyss", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_mushroom", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_desert", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_heavy_ruins", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_steel", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_hills", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_forest", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_frost", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_mountain", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_corrupted", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_crypt", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_swamp", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_volcano", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_jungle", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_abyss", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_mushroom", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_desert", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_axe_ruins", 29, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_steel", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_hills", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_forest", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_frost", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_mountain", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_corrupted", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_crypt", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_swamp", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_volcano", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_jungle", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_abyss", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_mushroom", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_desert", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/living_armor_mace_ruins", 34, 26, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        // Hurt here is range(17, 24), eight indices, which is longer than the attack literal of
        // six steps (12 to 16 and then 0).
        registerSheet("mobs/wraith_pale", 28, 24, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 24));
        // This has a ten-index hurt run, range(12, 21), alongside four-index idle and move lists.
        // The cell is 16 by 16.
        registerSheet("mobs/glowing_wisp_warm", 16, 16, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 21));
        registerSheet("mobs/drake_ally_forest", 34, 34, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 20));
        registerSheet("mobs/sov_zharun", 78, 63, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 33));
        registerSheet("mobs/sov_eighth", 64, 68, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 25));
        registerSheet("mobs/boss_skeleton_captain", 60, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/goblin_tribe_shaman", 32, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_tribe_chieftain", 42, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/hill_orc_banner", 38, 31, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_shieldbearer", 46, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/skeleton_mage", 30, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(25, 28));
        // The seven survivor entries, five here and two further down, share these lists on 32 by
        // 32 cells. Idle is 0 to 5. Move is 6 to 11. Attack is 12 to 17 and then 0, seven steps.
        // Hurt is range(18, 22), five. The fifth list is range(23, 26), four indices.
        registerSheetWithExtra("mobs/survivor_ice_elf", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheetWithExtra("mobs/survivor_hill_orc", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheetWithExtra("mobs/survivor_gardener", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheetWithExtra("mobs/survivor_dark_elf", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheetWithExtra("mobs/survivor_ink_scholar", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheet("mobs/treant_corrupted", 38, 32, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("bosses/treant_ancient", 44, 40, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("bosses/treant_elder", 44, 41, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("bosses/treant_autumn", 44, 40, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("mobs/lantern_drifter", 24, 24, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 18));
        registerSheet("mobs/undertow", 24, 24, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 21));
        registerSheet("mobs/loose_page", 13, 15, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 21));
        registerSheet("bosses/boss_lighthouse_keeper", 57, 42, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 25));
        registerSheet("bosses/boss_hundred_eyed_seer", 60, 40, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 30));
        registerSheetWithExtra("mobs/survivor_lighthouse_apprentice", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheetWithExtra("mobs/survivor_sleeper", 32, 32, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22), range(23, 26));
        registerSheet("mobs/sov_sylvaris", 34, 58, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 15));
        registerSheet("bosses/treant_rotwood", 44, 41, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        // Each statue entry in this run ends with a single-index fifth list from range(n, n). Here
        // that list is {25}, which directly follows hurt's range(21, 24).
        registerSheetWithExtra("mobs/statue_forest", 31, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(25, 25));
        registerSheetWithExtra("mobs/statue_hills", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23), range(28, 28));
        registerSheetWithExtra("mobs/statue_desert", 46, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(29, 29));
        // Here hurt is range(29, 32) and the fifth list is range(37, 37), giving {37}. Attack ends
        // at 22 before its closing 0, so indices 23 to 28 and 33 to 36 are not listed in this
        // call.
        registerSheetWithExtra("mobs/statue_jungle", 25, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(29, 32), range(37, 37));
        registerSheetWithExtra("mobs/statue_frost", 35, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(25, 25));
        registerSheetWithExtra("mobs/statue_mountain", 29, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(25, 25));
        registerSheetWithExtra("mobs/statue_volcano", 38, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(25, 25));
        registerSheetWithExtra("mobs/statue_ruins", 46, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(29, 29));
        registerSheetWithExtra("mobs/statue_swamp", 32, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23), range(24, 24));
        registerSheetWithExtra("mobs/statue_corrupted", 26, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24), range(25, 25));
        // This statue entry has an eleven-index hurt run, range(21, 31). It is followed by the
        // single index {32} from range(32, 32). The cell is taller than it is wide, 20 by 30.
        registerSheetWithExtra("mobs/statue_abyss", 20, 30, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31), range(32, 32));
        registerSheetWithExtra("mobs/statue_mushroom", 22, 24, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 15, 0}, range(16, 20), range(21, 21));
        registerSheetWithExtra("mobs/statue_crypt", 40, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23), range(28, 28));
        registerSheet("mobs/windcaller", 38, 31, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/gravedigger", 36, 18, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("mobs/puffcap", 22, 24, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 15, 0}, range(16, 20));
        registerSheet("mobs/hopcap", 22, 24, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 15, 0}, range(16, 20));
        registerSheet("mobs/thornshroom", 22, 24, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 15, 0}, range(16, 20));
        registerSheet("mobs/flytrap", 23, 20, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 17));
        registerSheet("mobs/snapjaw_bloom", 17, 17, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        registerSheet("mobs/golem_obsidian", 27, 25, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 33));
        // This golem has longer runs than the shared golem layout. Move is range(8, 17), ten
        // indices. Attack is eleven indices, 18 to 28, plus 0, for twelve steps. Hurt is range(29,
        // 41), 41 - 29 + 1 = 13 indices.
        registerSheet("mobs/golem_sandstone", 41, 27, range(0, 7), range(8, 17), new int[]{18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 0}, range(29, 41));
        registerSheet("mobs/warlock_ash", 32, 47, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31));
        registerSheet("mobs/warlock_frost", 27, 39, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31));
        registerSheet("mobs/warlock_grove", 27, 39, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31));
        registerSheet("mobs/warlock_void", 32, 47, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31));
        registerSheet("mobs/night_scholar", 32, 47, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 31));
        registerSheet("mobs/elf_dark_paladin", 37, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/tide_crab", 28, 17, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 19));
        registerSheet("mobs/tide_crab_lighthouse", 30, 20, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 21));
        registerSheet("mobs/imp", 38, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/imp_fire", 37, 21, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 21));
        registerSheet("mobs/flameling", 38, 25, range(0, 7), range(8, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/demon_brute", 48, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 0}, range(25, 28));
        registerSheet("mobs/demon_archer", 40, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/demon_winged", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/ember_warden_a", 25, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ember_warden_b", 25, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ember_warden_c", 27, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/shield_orc", 39, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        // Idle and move are five indices each, 0 to 4 and 5 to 9. Attack lists ten indices, 10 to
        // 19, then 0. Hurt is range(20, 26), seven indices.
        registerSheet("mobs/cloud_raven", 21, 24, range(0, 4), range(5, 9), new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 0}, range(20, 26));
        registerSheet("mobs/eagle", 26, 22, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        registerSheet("mobs/eagle_spirit", 18, 16, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 22));
        registerSheet("mobs/sky_sentinel", 23, 23, range(0, 5), range(6, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 23));
        registerSheet("mobs/sky_gardist", 33, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/frost_wolf", 31, 20, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/slug", 26, 18, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 15, 0}, range(16, 20));
        registerSheet("mobs/dwarf_warrior", 29, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_axeman", 29, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_berserker", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_ironwall", 29, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_veteran", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_runewarden", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_runesmith", 24, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dwarf_shade", 23, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/troll_bridge", 31, 26, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/troll_cave", 32, 28, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/bandit_cutthroat", 42, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_duelist", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_bruiser", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_torchbearer", 38, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_shade", 38, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_archer", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/skeleton_dwarf", 50, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_orc", 50, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_towerguard", 50, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_lanternbearer", 52, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_emberblade", 52, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_spearman", 54, 32, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_axeman", 50, 28, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/skeleton_veteran", 50, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_maceman", 46, 34, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_spearman", 50, 35, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_greatsword", 48, 34, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_shieldwall", 46, 30, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_veteran", 46, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_torchbearer", 48, 34, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_slaver", 50, 36, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_shaman", 38, 30, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/orc_shade", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_clubber", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_drummer", 38, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_shieldling", 38, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_spearman", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_torchbearer", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_trapper", 38, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_venomblade", 38, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_veteran", 38, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_shade", 38, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/knight_greatsword", 29, 21, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_maceman", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_spearman", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_tank", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_paladin", 23, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_frostblade", 27, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/knight_shade", 27, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/merc_swordsman", 40, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/merc_soldier", 40, 27, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/merc_archer", 52, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/merc_wizard", 39, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/merc_priest", 29, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/merc_lancer", 46, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/merc_knight", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bc_blade", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bc_bulwark", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bc_scout", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/bc_tinker", 34, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bc_captain", 27, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bc_leader", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dread_guard", 56, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        // This attack literal is long: fifteen indices, 14 to 28, then 0, giving sixteen steps.
        // Hurt is range(29, 32).
        registerSheet("mobs/dread_lancer", 57, 26, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 0}, range(29, 32));
        registerSheet("mobs/dread_lord", 64, 51, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 30));
        registerSheet("mobs/alpha_boar", 27, 18, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 20));
        // This entry uses a wide 101 by 37 cell. Idle is range(0, 3), move is range(4, 11), eight
        // indices, and attack is 12 to 16 and then 0. Hurt is range(17, 20). alpha_bear_frost on
        // the next line matches it exactly.
        registerSheet("mobs/alpha_bear", 101, 37, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 20));
        registerSheet("mobs/alpha_bear_frost", 101, 37, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 20));
        registerSheet("mobs/cursed_wolf", 31, 20, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/cursed_boar", 26, 18, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 20));
        registerSheet("mobs/rift_wolf", 31, 20, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/rift_boar", 26, 18, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 20));
        registerSheet("mobs/rift_goblin", 38, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/rift_skeleton", 42, 23, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/ore_golem", 28, 23, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 33));
        registerSheet("mobs/night_orc", 46, 29, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/night_hill_orc", 38, 25, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_raider", 38, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/goblin_raider_scout", 38, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/night_bandit", 40, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/night_wolf", 32, 21, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/orc_warchief", 39, 20, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/goblin_sapper", 38, 24, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 0}, range(20, 23));
        registerSheet("mobs/snow_boar", 26, 18, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 20));
        registerSheet("mobs/dune_boar", 27, 18, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 0}, range(18, 20));
        registerSheet("mobs/dune_wolf", 32, 21, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/hellhound_alpha", 48, 22, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 0}, range(22, 25));
        registerSheet("mobs/brown_bear", 60, 22, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 0}, range(17, 20));
        registerSheet("mobs/cave_ogre", 32, 27, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/frost_ogre", 32, 27, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/swamp_ogre", 33, 28, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/ember_ogre", 32, 27, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/drowned_ogre", 31, 26, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheetWithExtra("mobs/geonid_frost", 26, 16, range(0, 3), range(4, 11), new int[]{12, 13, 14, 15, 16, 17, 18, 0}, range(19, 23), range(0, 0));
        registerSheet("mobs/templar", 58, 19, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/sun_captain", 33, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ember_mask", 17, 23, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/masked_spirit", 18, 22, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/masked_spirit_green", 18, 23, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 0}, range(22, 29));
        registerSheet("mobs/mandragora_scream", 17, 16, range(0, 3), range(4, 7), new int[]{8, 9, 10, 0}, range(11, 14));
        registerSheet("mobs/dark_elf_shieldguard", 36, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/dark_elf_spearman", 35, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_bladedancer", 36, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_sentinel", 35, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/elf_thornshield", 31, 15, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ice_elf_glaive", 31, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ice_elf_shieldmaiden", 35, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/ice_elf_veteran", 35, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/night_elf_ranger", 44, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 0}, range(23, 26));
        registerSheet("mobs/bandit_cutthroat_m", 42, 18, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_bruiser_m", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_duelist_m", 36, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_shade_m", 38, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/bandit_torchbearer_m", 38, 17, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/night_bandit_m", 37, 16, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 24));
        registerSheet("mobs/boss_mason_foreman", 39, 37, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 33));
        registerSheet("mobs/boss_rot_huntress", 32, 47, range(0, 5), range(6, 13), new int[]{14, 15, 16, 17, 18, 19, 20, 0}, range(21, 30));
        registerSheet("mobs/boss_net_caster", 43, 36, range(0, 3), range(4, 9), new int[]{10, 11, 12, 13, 14, 0}, range(15, 18));
        registerSheet("mobs/boss_lantern_mother", 35, 35, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 12, 0}, range(13, 18));
        registerSheet("mobs/boss_frost_slime", 72, 21, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/boss_void_slime", 72, 21, range(0, 5), range(6, 11), range(12, 17), new int[]{18, 19, 20, 21});
        registerSheet("mobs/boss_minotaur", 103, 61, range(0, 5), range(6, 13), range(14, 21), new int[]{22, 23, 24, 25});
        registerSheet("bosses/elder_dragon_hills", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_behemoth", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_ruins", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("bosses/elder_dragon_swamp", 62, 34, range(0, 7), range(8, 15), new int[]{16, 17, 18, 19, 20, 21, 22, 23, 0}, range(24, 31));
        registerSheet("mobs/scarab", 17, 12, range(0, 3), range(4, 7), new int[]{8, 9, 10, 11, 0}, range(12, 15));
        // This entry has the shared golem lists seen earlier: 0 to 7, 8 to 19, 20 to 27 and then
        // 0, and 28 to 32. It adds a single-index fifth list, {33}, from range(33, 33).
        registerSheetWithExtra("mobs/boss_sandstone_guardian", 39, 37, range(0, 7), range(8, 19), new int[]{20, 21, 22, 23, 24, 25, 26, 27, 0}, range(28, 32), range(33, 33));
        // This is the final registration; the static block ends after this put. It repeats the bat
        // layout of idle and move both 0 to 3, attack 4 to 9 and then 0, and hurt 10 to 16.
        registerSheet("mobs/bat_sand", 18, 19, range(0, 3), range(0, 3), new int[]{4, 5, 6, 7, 8, 9, 0}, range(10, 16));
    }

    /**
     * The key must equal the string used at registration, including its folder prefix such as
     * "mobs/" or "bosses/". HashMap compares keys with String.equals, which is case-sensitive.
     */
    public static Sheet getSheet(String key) {
        // HashMap.get returns null for a key that was never registered, and casting null to Sheet
        // succeeds. An unknown key therefore yields null rather than an exception, so callers must
        // check for it. A ClassCastException could only occur if something other than a Sheet had
        // been put into the raw map.
        return (Sheet) sheets.get(key);
    }

    /**
     * This is the four-list form used by most entries. Callers give the cell width and height and
     * the idle, move, attack and hurt index arrays, in that order.
     */
    public static void registerSheet(String key, int frameWidth, int frameHeight, int[] idleFrames, int[] moveFrames, int[] attackFrames, int[] hurtFrames) {
        // It delegates so that both forms build and store the Sheet in one place. Passing null
        // means every Sheet registered this way has deathFrames set to null. Code reading that
        // field must handle the null case.
        registerSheetWithExtra(key, frameWidth, frameHeight, idleFrames, moveFrames, attackFrames, hurtFrames, null);
    }

    /**
     * This is the full form. The fifth array is stored as deathFrames, and everything else matches
     * registerSheet. It performs no checks: zero sizes, empty arrays, null arrays and indices of
     * any value are passed through unchanged.
     */
    public static void registerSheetWithExtra(String key, int frameWidth, int frameHeight, int[] idleFrames, int[] moveFrames, int[] attackFrames, int[] hurtFrames, int[] deathFrames) {
        // The path is whatever Interpolator.concat returns for the prefix "sprites/", the key and
        // the suffix ".png", so it is derived only from the key. The arrays go into the Sheet as
        // the same references the caller passed.
        Sheet sheet = new Sheet(Interpolator.concat("sprites/", key, ".png"), frameWidth, frameHeight, idleFrames, moveFrames, attackFrames, hurtFrames, deathFrames);
        // If the key is already present, put replaces the earlier Sheet, so the last registration
        // for a key wins. Both registration methods are public, so this line can also add or
        // replace entries after the static block has run.
        sheets.put(key, sheet);
    }

    /** Returns the frame indices from start to end, both inclusive. */
    public static int[] range(int start, int end) {
        // The length is end - start + 1. range(0, 5) gives 6, range(17, 26) gives 10, and
        // range(32, 32) gives 1. When end is start - 1 the result is an empty array. When end is
        // smaller than that, the computed size is negative and the array allocation throws
        // NegativeArraySizeException.
        int[] frames = new int[end - start + 1];
        // This fills the array in ascending order, with each slot offset from start by its own
        // position. Tracing range(6, 10): slot 0 gets 6, slot 1 gets 7, and slot 4 gets 10.
        for (int index = 0; index < frames.length; index++) {
            frames[index] = start + index;
        }
        // Every call allocates and returns a new array. Entries that call range with the same
        // bounds never share one list instance.
        return frames;
    }

    /**
     * This is a plain holder for one registered layout. Every field is public and final, and each
     * is assigned once by the constructor. The field references cannot change after construction.
     */
    public static class Sheet {
        /**
         * This holds the result of Interpolator.concat computed in registerSheetWithExtra from the
         * registration key. It is fixed for the life of the Sheet.
         */
        public final String path;
        /**
         * This holds the frameWidth argument given at registration. For example, it is 49 for the
         * first entry in the static block.
         */
        public final int width;
        /**
         * This holds the frameHeight argument. For example, it is 40 for the first entry in the
         * static block.
         */
        public final int height;
        /**
         * These four arrays hold the idle, move, attack and hurt lists in the order registerSheet
         * receives them. final fixes only the references, so the contents of these arrays can
         * still be changed in place by any holder of the Sheet.
         */
        public final int[] idleFrames;
        public final int[] moveFrames;
        public final int[] attackFrames;
        public final int[] hurtFrames;
        /**
         * This is null for every entry registered through registerSheet. For entries registered
         * through registerSheetWithExtra, it holds the fifth argument, for example the
         * single-element {32} from range(32, 32).
         */
        public final int[] deathFrames;

        /**
         * The constructor assigns each argument directly to its field. It does not copy arrays or
         * check any value, so the Sheet shares its arrays with whoever created them.
         */
        public Sheet(String path, int width, int height, int[] idleFrames, int[] moveFrames, int[] attackFrames, int[] hurtFrames, int[] deathFrames) {
            this.path = path;
            this.width = width;
            this.height = height;
            this.idleFrames = idleFrames;
            this.moveFrames = moveFrames;
            this.attackFrames = attackFrames;
            this.hurtFrames = hurtFrames;
            this.deathFrames = deathFrames;
        }
    }
}

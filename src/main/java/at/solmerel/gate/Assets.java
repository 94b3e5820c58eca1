/*
 * Builds the relative paths of the game's asset files: ambience, music and sound audio, message
 * bundles, and PNG images. Four path builders each join a folder prefix, a name and an extension.
 * The nested classes hold their results as static final strings. Images go through imagePath,
 * which uses plain string concatenation. Audio and message paths go through Interpolator.concat.
 * Sounds also gathers every one of its paths into one array so they can be walked in a loop.
 */
package at.solmerel.gate;

import unnamed.Interpolator;

// {@link Assets} holds references to all asset files.
public class Assets {

	/**
	 * Path of an ambience track: the prefix "ambience/", the given name and ".ogg" are handed to
	 * Interpolator.concat in that order, so "frost" is meant to yield ambience/frost.ogg. The name
	 * is used as given, with no check for slashes or an extension it already carries.
	 */
	public static String ambiencePath( String name) {
		return Interpolator.concat("ambience/", name, ".ogg");
	}

	/**
	 * One ambience path per terrain type. Each is computed once, when Ambience is first touched,
	 * because a method call keeps these fields from being compile-time constants.
	 */
	public static class Ambience {
		public static final String frostAmbience = ambiencePath("frost");
		public static final String forestAmbience = ambiencePath("forest");
		public static final String jungleAmbience = ambiencePath("jungle");
		public static final String desertAmbience = ambiencePath("desert");
		public static final String hillsAmbience = ambiencePath("hills");
		public static final String swampAmbience = ambiencePath("swamp");
		public static final String volcanoAmbience = ambiencePath("volcano");
		public static final String mountainAmbience = ambiencePath("mountain");
		public static final String cryptAmbience = ambiencePath("crypt");
		public static final String abyssAmbience = ambiencePath("abyss");
		public static final String ruinsAmbience = ambiencePath("ruins");
		public static final String mushroomAmbience = ambiencePath("mushroom");
		public static final String corruptedAmbience = ambiencePath("corrupted");
	}

	// Message bundles live at messages/<name>/<name>.
	public static String messagesPath( String name) {
		// The name is used twice, as folder and as file base, so "heroes" gives
		// messages/heroes/heroes. No extension is appended here, unlike the audio and image
		// builders.
		return Interpolator.concat("messages/", name, "/", name);
	}

	/**
	 * Base paths of the message groups, one per area of the game, each built through messagesPath
	 * with the group name.
	 */
	public static class Texts {
		public static final String heroesMessages = messagesPath("heroes");
		public static final String creaturesMessages = messagesPath("creatures");
		public static final String effectsMessages = messagesPath("effects");
		public static final String equipmentMessages = messagesPath("equipment");
		public static final String consumablesMessages = messagesPath("consumables");
		public static final String itemsMessages = messagesPath("items");
		public static final String worldMessages = messagesPath("world");
		public static final String guildMessages = messagesPath("guild");
		public static final String journalMessages = messagesPath("journal");
		public static final String achievementsMessages = messagesPath("achievements");
		public static final String interfaceMessages = messagesPath("interface");
		public static final String survivorsMessages = messagesPath("survivors");
	}

	/**
	 * Same pattern as ambiencePath under the music/ folder, for example "title" leading to
	 * music/title.ogg.
	 */
	public static String musicPath( String name) {
		return Interpolator.concat("music/", name, ".ogg");
	}

	/**
	 * Music tracks. The wb_ entries share the music/ folder with the rest: only the file name
	 * differs, as in wb_zharun for music/wb_zharun.ogg.
	 */
	public static class Music {
		public static final String gateMusic = musicPath("gate");
		public static final String titleMusic = musicPath("title");
		public static final String bossMusic = musicPath("boss");
		public static final String wildsMusic = musicPath("wilds");
		public static final String highlandsMusic = musicPath("highlands");
		public static final String sandsMusic = musicPath("sands");
		public static final String frostMusic = musicPath("frost");
		public static final String volcanoMusic = musicPath("volcano");
		public static final String watersMusic = musicPath("waters");
		public static final String barrowsMusic = musicPath("barrows");
		public static final String wbSylvarisMusic = musicPath("wb_sylvaris");
		public static final String wbZharunMusic = musicPath("wb_zharun");
		public static final String wbGlaciraMusic = musicPath("wb_glacira");
		public static final String wbIgnarokMusic = musicPath("wb_ignarok");
		public static final String wbMorgrathMusic = musicPath("wb_morgrath");
		public static final String wbVyrmathraMusic = musicPath("wb_vyrmathra");
		public static final String wbNamelessMusic = musicPath("wb_nameless");

	}

	/**
	 * Effect sounds live under sounds/, a plural folder name unlike ambience/ and music/. Changing
	 * this prefix moves every path in Sounds at once.
	 */
	public static String soundPath( String name) {
		return Interpolator.concat("sounds/", name, ".ogg");
	}

	/**
	 * Field names drop the underscores of their file names, as doorOpenSound does for
	 * sounds/door_open.ogg. levelUpSound is the exception in reverse: its file name is levelup,
	 * with no underscore.
	 */
	public static class Sounds {
		public static final String clickSound = soundPath("click");
		public static final String achievementSound = soundPath("achievement");
		public static final String goldSound = soundPath("gold");
		public static final String doorOpenSound = soundPath("door_open");
		public static final String unlockSound = soundPath("unlock");
		public static final String itemSound = soundPath("item");
		public static final String dropletSound = soundPath("droplet");
		public static final String stepSound = soundPath("step");
		public static final String waterSound = soundPath("water");
		public static final String grassSound = soundPath("grass");
		public static final String grassRustleSound = soundPath("grass_rustle");
		public static final String stepStoneSound = soundPath("step_stone");
		public static final String hitSound = soundPath("hit");
		public static final String missSound = soundPath("miss");
		public static final String hitSlashSound = soundPath("hit_slash");
		public static final String hitStabSound = soundPath("hit_stab");
		public static final String hitCrushSound = soundPath("hit_crush");
		public static final String hitMagicSound = soundPath("hit_magic");
		public static final String hitStrongSound = soundPath("hit_strong");
		public static final String hitParrySound = soundPath("hit_parry");
		public static final String hitArrowSound = soundPath("hit_arrow");
		public static final String bowShotSound = soundPath("bow_shot");
		public static final String dartThrowSound = soundPath("dart_throw");
		public static final String healthWarnSound = soundPath("health_warn");
		public static final String healthCriticalSound = soundPath("health_critical");
		public static final String descendSound = soundPath("descend");
		public static final String eatSound = soundPath("eat");
		public static final String readSound = soundPath("read");
		public static final String sleepSpellSound = soundPath("sleep_spell");
		public static final String drinkSound = soundPath("drink");
		public static final String shatterSound = soundPath("shatter");
		public static final String zapSound = soundPath("zap");
		public static final String lightningSound = soundPath("lightning");
		public static final String levelUpSound = soundPath("levelup");
		public static final String deathSound = soundPath("death");
		public static final String warCrySound = soundPath("war_cry");
		public static final String cursedSound = soundPath("cursed");
		public static final String trapSound = soundPath("trap");
		public static final String arcaneChimeSound = soundPath("arcane_chime");
		public static final String graveDigSound = soundPath("grave_dig");
		public static final String alertSound = soundPath("alert");
		public static final String vanishSound = soundPath("vanish");
		public static final String blastSound = soundPath("blast");
		public static final String plantSound = soundPath("plant");
		public static final String raySound = soundPath("ray");
		public static final String recallWarpSound = soundPath("recall_warp");
		public static final String teleportSound = soundPath("teleport");
		public static final String empowerSound = soundPath("empower");
		public static final String puffSound = soundPath("puff");
		public static final String rocksSound = soundPath("rocks");
		public static final String burningSound = soundPath("burning");
		public static final String fallingSound = soundPath("falling");
		public static final String secretSound = soundPath("secret");
		public static final String boneRattleSound = soundPath("bone_rattle");
		public static final String ambushSound = soundPath("ambush");
		public static final String powerChargeSound = soundPath("power_charge");
		public static final String gasSound = soundPath("gas");
		public static final String chainsSound = soundPath("chains");
		public static final String pebbleSound = soundPath("pebble");

		/**
		 * Lists all 59 Sounds paths above, each once and in declaration order. A new sound must be
		 * declared above this line, since Java rejects a forward reference in a static
		 * initializer. It also has to be added here for loops over the array to include it.
		 */
		public static final String[] allSounds = {
				clickSound, achievementSound, goldSound,
				doorOpenSound, unlockSound, itemSound, dropletSound,
				stepSound, waterSound, grassSound, grassRustleSound, stepStoneSound,
				hitSound, missSound, hitSlashSound, hitStabSound, hitCrushSound, hitMagicSound,
					hitStrongSound, hitParrySound,
				hitArrowSound, bowShotSound, dartThrowSound,
				healthWarnSound, healthCriticalSound, descendSound, eatSound, readSound,
					sleepSpellSound, drinkSound, shatterSound,
				zapSound, lightningSound, levelUpSound, deathSound,
				warCrySound, cursedSound, trapSound, arcaneChimeSound, graveDigSound,
				alertSound, vanishSound, blastSound, plantSound, raySound, recallWarpSound, teleportSound,
				empowerSound, puffSound, rocksSound, burningSound, fallingSound, secretSound,
				boneRattleSound, ambushSound, powerChargeSound, gasSound, chainsSound, pebbleSound
		};
	}

	/**
	 * Joins with plain string concatenation, so a null dir or name shows up as the text "null" in
	 * the path instead of failing. For example, ("sprites/hunters", "warrior") gives
	 * sprites/hunters/warrior.png. dir may itself contain slashes for deeper folders.
	 */
	public static String imagePath( String dir, String name) {
		return dir + "/" + name + ".png";
	}

	/**
	 * Character sprites under sprites/hunters, one creature under sprites/mobs, and shared sheets
	 * straight under sprites/.
	 */
	public static class Sprites {
		public static final String warriorSprite = imagePath("sprites/hunters", "warrior");
		public static final String mageSprite = imagePath("sprites/hunters", "mage");
		public static final String rogueSprite = imagePath("sprites/hunters", "rogue");
		public static final String archerSprite = imagePath("sprites/hunters", "archer");
		public static final String playerSprite = imagePath("sprites/hunters", "player");

		public static final String mimicSprite = imagePath("sprites/mobs", "mimic");

		public static final String ninjaLogSprite = imagePath("sprites", "ninja_log");
		/**
		 * Two item image sheets sit side by side: items.png here and item_icons.png further down,
		 * both directly in sprites/.
		 */
		public static final String itemsSheet = imagePath("sprites", "items");
		public static final String wardsSprite = imagePath("sprites", "wards");
		public static final String gateCrystalSprite = imagePath("sprites", "gate_crystal");

		public static final String itemIconsSheet = imagePath("sprites", "item_icons");
	}

	/**
	 * The font is an image as well, built with imagePath, so its path ends in .png:
	 * fonts/pixel_font.png.
	 */
	public static class Fonts {
		public static final String pixelFont = imagePath("fonts", "pixel_font");
	}

	public static class Murals {
		/**
		 * Unlike the other groups, murals have no fixed constants. The path is built on each call
		 * from the given name under murals/, with ".png" passed to Interpolator.concat as a
		 * separate piece.
		 */
		public static String muralPath( String name) {
			return Interpolator.concat("murals/", name, ".png");
		}
	}

	/**
	 * Interface images, all directly under interfaces/. Each field name ends in Image while its
	 * file name has no such suffix, as in toolbarImage for interfaces/toolbar.png.
	 */
	public static class Hud {
		public static final String toolbarImage = imagePath("interfaces", "toolbar");
		public static final String statusPaneImage = imagePath("interfaces", "status_pane");
		public static final String shadowImage = imagePath("interfaces", "shadow");
		public static final String heroIconsImage = imagePath("interfaces", "hero_icons");
		public static final String iconsImage = imagePath("interfaces", "icons");
		public static final String enchantIconsImage = imagePath("interfaces", "enchant_icons");
		public static final String talentIconsImage = imagePath("interfaces", "talent_icons");
		public static final String talentButtonImage = imagePath("interfaces", "talent_button");
		public static final String bannersImage = imagePath("interfaces", "banners");
		public static final String badgesImage = imagePath("interfaces", "badges");
		public static final String bossHpImage = imagePath("interfaces", "boss_hp");
		public static final String gateLogoImage = imagePath("interfaces", "gate_logo");
		public static final String titlePortalImage = imagePath("interfaces", "title_portal");
		public static final String titlePortalAnimImage = imagePath("interfaces", "title_portal_anim");
		public static final String buffsImage = imagePath("interfaces", "buffs");
		public static final String largeBuffsImage = imagePath("interfaces", "large_buffs");
		public static final String menuButtonImage = imagePath("interfaces", "menu_button");
	}

	/**
	 * Level graphics under environment/ and its subfolders. The chapter tile sheets are numbered 1
	 * to 5 in both field and file names, so tilesChapter3Image points to
	 * environment/tiles_chapter3.png.
	 */
	public static class Scenery {
		public static final String terrainFeaturesImage = imagePath("environment", "terrain_features");
		public static final String visualGridImage = imagePath("environment", "visual_grid");
		public static final String tilesChapter1Image = imagePath("environment", "tiles_chapter1");
		public static final String tilesChapter2Image = imagePath("environment", "tiles_chapter2");
		public static final String tilesChapter3Image = imagePath("environment", "tiles_chapter3");
		public static final String tilesChapter4Image = imagePath("environment", "tiles_chapter4");
		public static final String tilesChapter5Image = imagePath("environment", "tiles_chapter5");
		public static final String raisedTerrainImage = imagePath("environment", "raised_terrain");
		public static final String oreSeamImage = imagePath("environment", "ore_seam");
		public static final String wallBlockingImage = imagePath("environment", "wall_blocking");
		public static final String waterImage = imagePath("environment", "water");
		/**
		 * The dir argument carries a subfolder, so this resolves to environment/square/tiles.png.
		 * That keeps it separate from the chapter sheets despite the short file name.
		 */
		public static final String squareTilesImage = imagePath("environment/square", "tiles");
		/**
		 * Single custom tiles are kept in environment/custom_tiles, one image per special floor or
		 * object.
		 */
		public static final String demonSpawnerImage = imagePath("environment/custom_tiles", "demon_spawner");
		public static final String weakFloorImage = imagePath("environment/custom_tiles", "weak_floor");
		public static final String CRYSTAL_CENTER = imagePath("environment/custom_tiles", "crystal_center");
		/** Tile sheets of the crystal and exit floors, the boss floor backdrop and the secret realms. */
		public static final String CRYSTAL_CHAPTER = imagePath("environment", "tiles_crystal");
		public static final String EXIT_CHAPTER = imagePath("environment", "tiles_exit");
		public static final String mapBackdrop = imagePath("environment", "boss_backdrop");
		/**
		 * Realm sheets are numbered 1 to 3. defaultRealmTiles is the same file name without a
		 * number, environment/realms/tiles_realm.png.
		 */
		public static final String firstRealmTiles = imagePath("environment/realms", "tiles_realm1");
		public static final String secondRealmTiles = imagePath("environment/realms", "tiles_realm2");
		public static final String thirdRealmTiles = imagePath("environment/realms", "tiles_realm3");
		public static final String defaultRealmTiles = imagePath("environment/realms", "tiles_realm");
	}

	/**
	 * Effect images, all directly under effects/, mixing shared sheets with single-object images.
	 */
	public static class Effects {
		public static final String textIconsImage = imagePath("effects", "text_icons");
		public static final String effectsImage = imagePath("effects", "effects");
		public static final String gateOverlaysImage = imagePath("effects", "gate_overlays");
		public static final String specksImage = imagePath("effects", "specks");
		public static final String spellIconsImage = imagePath("effects", "spell_icons");

		/**
		 * These four are effects/ images named after single objects rather than sheets, e.g.
		 * effects/lectern.png.
		 */
		public static final String devRoomImage = imagePath("effects", "dev_room");
		public static final String devGraveImage = imagePath("effects", "dev_grave");
		public static final String slimeStatueImage = imagePath("effects", "slime_statue");
		public static final String lecternImage = imagePath("effects", "lectern");
	}


}

/*
 * Keeps a fixed catalogue of creature, trap and plant classes grouped into enum categories, and
 * records per-class progress in maps held by BestiaryRecord. There are two separate paths. The
 * sighting path (recordSighting, initSighting, isSighted, getSightings) passes classes through
 * canonicalClass, accepts only catalogued ones and writes the kills map. The kill and discovery
 * path (recordKill, markDiscovered, isDiscovered, getKills) keys goldenKills and goldenSeen by the
 * exact class given. Every method that touches those maps directly does so while synchronized on
 * BestiaryRecord.class, and each put is followed by Journal.markDirty. isListed and
 * listConcreteMonsters read only the enum's own arrays and take no lock.
 */
package at.solmerel.gate.journal;

import at.solmerel.gate.actors.mobs.common.AquaDrake;
import at.solmerel.gate.actors.mobs.common.ArmoredStatue;
import at.solmerel.gate.actors.mobs.common.Bee;
import at.solmerel.gate.actors.mobs.common.CausticSlime;
import at.solmerel.gate.actors.mobs.common.CrystalMimic;
import at.solmerel.gate.actors.mobs.common.DemonSpawner;
import at.solmerel.gate.actors.mobs.common.GoldenMimic;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.actors.mobs.common.Necromancer;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.actors.mobs.common.Wraith;
import at.solmerel.gate.actors.mobs.gate.BlisterPod;
import at.solmerel.gate.actors.mobs.gate.Doppelganger;
import at.solmerel.gate.actors.mobs.gate.DoubleGateMaster;
import at.solmerel.gate.actors.mobs.gate.EighthMob;
import at.solmerel.gate.actors.mobs.gate.FallenHunter;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.GuildCaptain;
import at.solmerel.gate.actors.mobs.gate.HunterArcher;
import at.solmerel.gate.actors.mobs.gate.HunterAxeman;
import at.solmerel.gate.actors.mobs.gate.HunterKnight;
import at.solmerel.gate.actors.mobs.gate.HunterLancer;
import at.solmerel.gate.actors.mobs.gate.HunterPriest;
import at.solmerel.gate.actors.mobs.gate.HunterRecruit;
import at.solmerel.gate.actors.mobs.gate.HunterSwordsman;
import at.solmerel.gate.actors.mobs.gate.HunterWizard;
import at.solmerel.gate.actors.mobs.gate.Maneater;
import at.solmerel.gate.actors.mobs.gate.MasonGolem;
import at.solmerel.gate.actors.mobs.gate.Phoenix;
import at.solmerel.gate.actors.mobs.gate.RealmGuardian;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.ShadowDouble;
import at.solmerel.gate.actors.mobs.gate.ShadowSmith;
import at.solmerel.gate.actors.mobs.gate.SkeletonArcher;
import at.solmerel.gate.actors.mobs.gate.SkeletonWarrior;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.actors.mobs.gate.SpeckledMaw;
import at.solmerel.gate.actors.mobs.gate.SporeBloom;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaBear;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaWerewolf;
import at.solmerel.gate.actors.mobs.gate.creatures.ArmoredSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.AshWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditBruiser;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditDuelist;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditShade;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnight;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnightCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnightChampion;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackPudding;
import at.solmerel.gate.actors.mobs.gate.creatures.BloomPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Boar;
import at.solmerel.gate.actors.mobs.gate.creatures.BoarRider;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassBlade;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassBulwark;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassLeader;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassScout;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassTinker;
import at.solmerel.gate.actors.mobs.gate.creatures.BrawnyOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.BridgeTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.BrownBear;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveBat;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.ClawCritter;
import at.solmerel.gate.actors.mobs.gate.creatures.CloudGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.CloudRaven;
import at.solmerel.gate.actors.mobs.gate.creatures.Cobra;
import at.solmerel.gate.actors.mobs.gate.creatures.CorruptedTreant;
import at.solmerel.gate.actors.mobs.gate.creatures.CrystalSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWeapon;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfAssassin;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfHexer;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfPaladin;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfPriestess;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfShieldguard;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfStalker;
import at.solmerel.gate.actors.mobs.gate.creatures.DeathSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonBrute;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonLord;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonPiglet;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonReaver;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Demoness;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonessWitch;
import at.solmerel.gate.actors.mobs.gate.creatures.Deserter;
import at.solmerel.gate.actors.mobs.gate.creatures.DirtMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.DragonHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadLord;
import at.solmerel.gate.actors.mobs.gate.creatures.DreamingGardener;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedHarpooner;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedVillager;
import at.solmerel.gate.actors.mobs.gate.creatures.DuneBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.DuneWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfAxeman;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfBerserker;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfIronwall;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfRunewarden;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfShade;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfWarrior;
import at.solmerel.gate.actors.mobs.gate.creatures.Eagle;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfBladedancer;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfSentinel;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfThornshield;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfWarden;
import at.solmerel.gate.actors.mobs.gate.creatures.ElvenShade;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberBulwark;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberMask;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberWarden;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberWardenCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.EyeballMonster;
import at.solmerel.gate.actors.mobs.gate.creatures.FallenPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Ferret;
import at.solmerel.gate.actors.mobs.gate.creatures.FireHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FireImp;
import at.solmerel.gate.actors.mobs.gate.creatures.FlameGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.Flameling;
import at.solmerel.gate.actors.mobs.gate.creatures.Flytrap;
import at.solmerel.gate.actors.mobs.gate.creatures.ForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.Fox;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostJellyfish;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWitch;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostboundArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.FrozenIceElf;
import at.solmerel.gate.actors.mobs.gate.creatures.Geonid;
import at.solmerel.gate.actors.mobs.gate.creatures.GeonidFrost;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantRat;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantSpider;
import at.solmerel.gate.actors.mobs.gate.creatures.GlowingWisp;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinChieftain;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinClubber;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinDrummer;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinFanatic;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinFighter;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinOccultist;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaiderScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSapper;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShade;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShaman;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShieldling;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTrapper;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVenomblade;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinWolfRider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinZealot;
import at.solmerel.gate.actors.mobs.gate.creatures.GraveSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Gravedigger;
import at.solmerel.gate.actors.mobs.gate.creatures.GreatswordSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.GreenForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.GroveWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.Hellhound;
import at.solmerel.gate.actors.mobs.gate.creatures.HellhoundAlpha;
import at.solmerel.gate.actors.mobs.gate.creatures.HermitCrab;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBanner;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBrute;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcChampion;
import at.solmerel.gate.actors.mobs.gate.creatures.Hopcap;
import at.solmerel.gate.actors.mobs.gate.creatures.HornedDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.IceBear;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfGlaive;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfShieldmaiden;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.Ifrit;
import at.solmerel.gate.actors.mobs.gate.creatures.Imp;
import at.solmerel.gate.actors.mobs.gate.creatures.InkboundScholar;
import at.solmerel.gate.actors.mobs.gate.creatures.IronGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.Jellyfish;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightFrostblade;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightGreatsword;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightMaceman;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightPaladin;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightShade;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightTank;
import at.solmerel.gate.actors.mobs.gate.creatures.LanternDrifter;
import at.solmerel.gate.actors.mobs.gate.creatures.LavaMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.LavaSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.LesserDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.LightningElemental;
import at.solmerel.gate.actors.mobs.gate.creatures.LoosePage;
import at.solmerel.gate.actors.mobs.gate.creatures.MagmaSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.MandragoraScream;
import at.solmerel.gate.actors.mobs.gate.creatures.MandrakeHopper;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpiritGreen;
import at.solmerel.gate.actors.mobs.gate.creatures.MediumSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.MendingSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.MercArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.MercKnight;
import at.solmerel.gate.actors.mobs.gate.creatures.MercLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.MercPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSoldier;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSwordsman;
import at.solmerel.gate.actors.mobs.gate.creatures.MercWizard;
import at.solmerel.gate.actors.mobs.gate.creatures.Minotaur;
import at.solmerel.gate.actors.mobs.gate.creatures.Mourner;
import at.solmerel.gate.actors.mobs.gate.creatures.Mudling;
import at.solmerel.gate.actors.mobs.gate.creatures.Mummy;
import at.solmerel.gate.actors.mobs.gate.creatures.NightBandit;
import at.solmerel.gate.actors.mobs.gate.creatures.NightElfRanger;
import at.solmerel.gate.actors.mobs.gate.creatures.NightHillOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.NightOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.NightScholar;
import at.solmerel.gate.actors.mobs.gate.creatures.NightWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.NightmareMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcGreatsword;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcJavelineer;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcMaceman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShade;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShaman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShieldwall;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcSlaver;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcWarchief;
import at.solmerel.gate.actors.mobs.gate.creatures.OreGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.PaintedSleeper;
import at.solmerel.gate.actors.mobs.gate.creatures.PaleWraith;
import at.solmerel.gate.actors.mobs.gate.creatures.Parrot;
import at.solmerel.gate.actors.mobs.gate.creatures.Penguin;
import at.solmerel.gate.actors.mobs.gate.creatures.PhoenixWyrm;
import at.solmerel.gate.actors.mobs.gate.creatures.Phoenixling;
import at.solmerel.gate.actors.mobs.gate.creatures.PinkSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.PitDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.Porcupine;
import at.solmerel.gate.actors.mobs.gate.creatures.Puffcap;
import at.solmerel.gate.actors.mobs.gate.creatures.RedPanda;
import at.solmerel.gate.actors.mobs.gate.creatures.RenegadeLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftGoblin;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.RisenSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueMage;
import at.solmerel.gate.actors.mobs.gate.creatures.RootDruid;
import at.solmerel.gate.actors.mobs.gate.creatures.RotboundRanger;
import at.solmerel.gate.actors.mobs.gate.creatures.RottingSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.RuneSmithRevenant;
import at.solmerel.gate.actors.mobs.gate.creatures.SandMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.Scarab;
import at.solmerel.gate.actors.mobs.gate.creatures.SeedTrumpet;
import at.solmerel.gate.actors.mobs.gate.creatures.ShadowEntity;
import at.solmerel.gate.actors.mobs.gate.creatures.ShieldOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.ShriekerMushroom;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonAxeman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonDwarf;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonEmberblade;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonLanternbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonMage;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonShieldbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonTowerguard;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.Skunk;
import at.solmerel.gate.actors.mobs.gate.creatures.SkyClimberShade;
import at.solmerel.gate.actors.mobs.gate.creatures.SkySentinel;
import at.solmerel.gate.actors.mobs.gate.creatures.SlagThrower;
import at.solmerel.gate.actors.mobs.gate.creatures.Slug;
import at.solmerel.gate.actors.mobs.gate.creatures.SmallSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.SnapjawBloom;
import at.solmerel.gate.actors.mobs.gate.creatures.SnowBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.SproutSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.StoneSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.StormSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.SunCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.SunGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.SunPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.SwampOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.Swampling;
import at.solmerel.gate.actors.mobs.gate.creatures.TarSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Templar;
import at.solmerel.gate.actors.mobs.gate.creatures.Thornshroom;
import at.solmerel.gate.actors.mobs.gate.creatures.TideCrab;
import at.solmerel.gate.actors.mobs.gate.creatures.TombGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.TridentDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.Undertow;
import at.solmerel.gate.actors.mobs.gate.creatures.VenomHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.VileWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidShade;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.Vulture;
import at.solmerel.gate.actors.mobs.gate.creatures.Werebear;
import at.solmerel.gate.actors.mobs.gate.creatures.Werewolf;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.actors.mobs.gate.creatures.Windcaller;
import at.solmerel.gate.actors.mobs.gate.creatures.WingedDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.Wolf;
import at.solmerel.gate.actors.mobs.gate.objects.Antlion;
import at.solmerel.gate.actors.mobs.gate.objects.BloodAltar;
import at.solmerel.gate.actors.mobs.gate.objects.FrostCrystal;
import at.solmerel.gate.actors.mobs.gate.objects.FrozenChest;
import at.solmerel.gate.actors.mobs.gate.objects.GateCore;
import at.solmerel.gate.actors.mobs.gate.objects.MagmaVent;
import at.solmerel.gate.actors.mobs.gate.objects.PitcherLurker;
import at.solmerel.gate.actors.mobs.gate.objects.Sandworm;
import at.solmerel.gate.actors.mobs.gate.objects.SnappingLily;
import at.solmerel.gate.actors.mobs.gate.objects.VoidEye;
import at.solmerel.gate.actors.mobs.gate.objects.Wasp;
import at.solmerel.gate.actors.mobs.gate.objects.WaspNest;
import at.solmerel.gate.actors.mobs.gate.objects.WhipVine;
import at.solmerel.gate.actors.mobs.npcs.LivingPebble;
import at.solmerel.gate.actors.mobs.npcs.MirrorImage;
import at.solmerel.gate.actors.mobs.npcs.PrismaticImage;
import at.solmerel.gate.actors.mobs.npcs.Shopkeeper;
import at.solmerel.gate.actors.mobs.npcs.survivors.DarkElfDefector;
import at.solmerel.gate.actors.mobs.npcs.survivors.HillOrcScout;
import at.solmerel.gate.actors.mobs.npcs.survivors.IceElfSurvivor;
import at.solmerel.gate.actors.mobs.npcs.survivors.InkScholarShade;
import at.solmerel.gate.actors.mobs.npcs.survivors.LighthouseApprentice;
import at.solmerel.gate.actors.mobs.npcs.survivors.WarBoar;
import at.solmerel.gate.actors.mobs.npcs.survivors.WokenGardener;
import at.solmerel.gate.actors.mobs.npcs.survivors.WokenSleeper;
import at.solmerel.gate.guild.GateEvents;
import at.solmerel.gate.guild.MimicKing;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.items.wands.WandOfRegrowth;
import at.solmerel.gate.levels.traps.AbyssFlameTrap;
import at.solmerel.gate.levels.traps.AlarmTrap;
import at.solmerel.gate.levels.traps.BlazingTrap;
import at.solmerel.gate.levels.traps.BurningTrap;
import at.solmerel.gate.levels.traps.CalamityTrap;
import at.solmerel.gate.levels.traps.ChillingTrap;
import at.solmerel.gate.levels.traps.ConfusionTrap;
import at.solmerel.gate.levels.traps.CorrosionTrap;
import at.solmerel.gate.levels.traps.CursingTrap;
import at.solmerel.gate.levels.traps.DisarmingTrap;
import at.solmerel.gate.levels.traps.DisintegrationTrap;
import at.solmerel.gate.levels.traps.ExplosiveTrap;
import at.solmerel.gate.levels.traps.FairyRingTrap;
import at.solmerel.gate.levels.traps.FlashingTrap;
import at.solmerel.gate.levels.traps.FrostTrap;
import at.solmerel.gate.levels.traps.GeyserTrap;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.OozeTrap;
import at.solmerel.gate.levels.traps.PebbleTrap;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.QuicksandTrap;
import at.solmerel.gate.levels.traps.RockfallTrap;
import at.solmerel.gate.levels.traps.ShockingTrap;
import at.solmerel.gate.levels.traps.StormTrap;
import at.solmerel.gate.levels.traps.SummoningTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.levels.traps.ToxicTrap;
import at.solmerel.gate.levels.traps.WakeningTrap;
import at.solmerel.gate.levels.traps.WeakeningTrap;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.levels.traps.WraithTrap;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.plants.Earthroot;
import at.solmerel.gate.plants.EchoFruitBush;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Mageroyal;
import at.solmerel.gate.plants.Sorrowmoss;
import at.solmerel.gate.plants.Starflower;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.plants.Swiftthistle;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Each constant owns one array of classes, and the catalogue is matched by exact class identity. A
 * subclass that is not itself listed counts as catalogued only when canonicalClass maps it onto a
 * listed class. A class listed in more than one category is still found by isListed on its first
 * hit, so category order decides nothing there.
 */
public enum Bestiary {
    /**
     * Only MONSTERS is scanned by listConcreteMonsters, so only classes listed here can count
     * toward countDiscovered, and only if they pass that method's filters. Nested classes such as
     * the RockGolem kinds are listed one by one because matching uses ==, not subtype checks.
     * RisenSkeleton here is the entry canonicalClass returns for raised bones.
     */
    MONSTERS(
            Slime.class,
            GoblinFighter.class,
            GoblinFanatic.class,
            GoblinScout.class,
            DeathSlime.class,
            PinkSlime.class,
            Phoenix.class,
            GoblinZealot.class,
            GoblinWolfRider.class,
            BrawnyOgre.class,
            IronGolem.class,
            ShriekerMushroom.class,
            CorruptedTreant.class,
            VileWarlock.class,
            DwarfWarrior.class,
            LesserDemon.class,
            HornedDemon.class,
            TridentDemon.class,
            DemonLord.class,
            DemonReaver.class,
            Demoness.class,
            DemonessWitch.class,
            Hellhound.class,
            LavaSlime.class,
            StormSlime.class,
            SproutSlime.class,
            MendingSlime.class,
            FrostSlime.class,
            MagmaSlime.class,
            CrystalSlime.class,
            StoneSlime.class,
            TarSlime.class,
            DemonSlime.class,
            CausticSlime.class,
            FlameGolem.class,
            EyeballMonster.class,
            BlackKnight.class,
            BlackKnightCaptain.class,
            BlackKnightChampion.class,
            Minotaur.class,
            Bandit.class,
            Deserter.class,
            RenegadeLancer.class,
            RogueArcher.class,
            RogueMage.class,
            FallenPriest.class,
            Necromancer.class,
            Werewolf.class,
            AlphaWerewolf.class,
            ClawCritter.class,
            DemonPiglet.class,
            GraveSlime.class,
            Werebear.class,
            SkeletonArcher.class,
            SkeletonWarrior.class,
            GreatswordSkeleton.class,
            RisenSkeleton.class,
            CaveBat.class,
            Jellyfish.class,
            GoblinOccultist.class,
            GiantRat.class,
            GiantSpider.class,
            CursedWeapon.class,
            RockGolem.StoneGolem.class,
            RockGolem.IceGolem.class,
            RockGolem.MossGolem.class,
            RockGolem.MagmaGolem.class,
            RockGolem.BogGolem.class,
            RockGolem.VoidGolem.class,
            Mudling.class,
            DirtMudling.class,
            SandMudling.class,
            LavaMudling.class,
            NightmareMudling.class,
            WindElemental.class,
            Vulture.class,
            Skunk.class,
            Porcupine.class,
            ForestSpirit.class,
            GreenForestSpirit.class,
            Swampling.class,
            LightningElemental.class,
            HermitCrab.class,
            Cobra.class,
            Boar.class,
            Geonid.class,
            ShadowEntity.class,
            Ifrit.class,
            FrostJellyfish.class,
            Wolf.class,
            Parrot.class,
            Fox.class,
            Phoenixling.class,
            Penguin.class,
            DragonHatchling.class,
            FireHatchling.class,
            FrostHatchling.class,
            VenomHatchling.class,
            VoidHatchling.class,
            PhoenixWyrm.class,
            BlackPudding.class,
            MediumSlime.class,
            SmallSlime.class,
            Ferret.class,
            RedPanda.class,
            DreamingGardener.class,
            SlagThrower.class,
            InkboundScholar.class,
            Mourner.class,
            TombGuard.class,
            IceBear.class,
            PitDemon.class,
            RottingSkeleton.class,
            VoidShade.class,
            Mummy.class,
            SunPriest.class,
            PaintedSleeper.class,
            BloomPriest.class,
            DrownedVillager.class,
            DrownedHarpooner.class,
            HillOrc.class,
            HillOrcBrute.class,
            HillOrcChampion.class,
            BoarRider.class,
            OrcJavelineer.class,
            RotboundRanger.class,
            ElfWarden.class,
            DarkElfAssassin.class,
            DarkElfPriestess.class,
            RootDruid.class,
            ElvenShade.class,
            RuneSmithRevenant.class,
            SkyClimberShade.class,
            DwarfShade.class,
            FrostboundArcher.class,
            FrostWitch.class,
            FrostGuard.class,
            DarkElfStalker.class,
            DarkElfHexer.class,
            AquaDrake.class,
            Wraith.class,
            GoblinShaman.class,
            GoblinChieftain.class,
            HillOrcBanner.class,
            SkeletonShieldbearer.class,
            SkeletonMage.class,
            LanternDrifter.class,
            Undertow.class,
            LoosePage.class,
            Puffcap.class,
            Hopcap.class,
            Thornshroom.class,
            Flytrap.class,
            SnapjawBloom.class, SeedTrumpet.class,
            AshWarlock.class, FrostWarlock.class, GroveWarlock.class, VoidWarlock.class,
            NightScholar.class, DarkElfPaladin.class, PaleWraith.class, TideCrab.class,
            Flameling.class, Imp.class, FireImp.class,
            DemonBrute.class, DemonArcher.class, WingedDemon.class,
            EmberWarden.class, EmberBulwark.class, EmberWardenCaptain.class,
            DwarfAxeman.class, DwarfBerserker.class,
            DwarfIronwall.class, DwarfVeteran.class,
            DwarfRunewarden.class,
            BridgeTroll.class,
            CaveTroll.class,
            BanditDuelist.class,
            BanditBruiser.class,
            BanditTorchbearer.class,
            BanditShade.class,
            SkeletonOrc.class,
            SkeletonDwarf.class,
            SkeletonTowerguard.class,
            SkeletonLanternbearer.class,
            SkeletonEmberblade.class,
            SkeletonSpearman.class,
            SkeletonAxeman.class,
            SkeletonVeteran.class,
            OrcMaceman.class,
            OrcSpearman.class,
            OrcGreatsword.class,
            OrcShieldwall.class,
            OrcVeteran.class,
            OrcTorchbearer.class,
            OrcSlaver.class,
            OrcShaman.class,
            OrcShade.class,
            GoblinClubber.class,
            GoblinDrummer.class,
            GoblinShieldling.class,
            GoblinSpearman.class,
            GoblinTorchbearer.class,
            GoblinTrapper.class,
            GoblinVenomblade.class,
            GoblinVeteran.class,
            GoblinShade.class,
            GoblinRaider.class,
            GoblinRaiderScout.class,
            KnightGreatsword.class,
            KnightMaceman.class,
            KnightSpearman.class,
            KnightTank.class,
            KnightPaladin.class,
            KnightFrostblade.class,
            KnightShade.class,
            MercSwordsman.class,
            MercSoldier.class,
            MercArcher.class,
            MercWizard.class,
            MercPriest.class,
            MercLancer.class,
            MercKnight.class,
            BrassBlade.class,
            BrassBulwark.class,
            BrassScout.class,
            BrassTinker.class,
            BrassCaptain.class,
            BrassLeader.class,
            DreadGuard.class,
            DreadLancer.class,
            DreadLord.class,
            AlphaBoar.class,
            AlphaBear.class,
            CursedWolf.class,
            CursedBoar.class,
            RiftWolf.class,
            RiftBoar.class,
            RiftGoblin.class,
            RiftSkeleton.class,
            OreGolem.class,
            NightOrc.class,
            NightHillOrc.class,
            NightBandit.class,
            NightWolf.class,
            OrcWarchief.class,
            GoblinSapper.class,
            SnowBoar.class,
            DuneBoar.class,
            DuneWolf.class,
            HellhoundAlpha.class,
            BrownBear.class,
            CaveOgre.class,
            FrostOgre.class,
            SwampOgre.class,
            EmberOgre.class,
            DrownedOgre.class,
            GeonidFrost.class,
            Templar.class,
            SunCaptain.class,
            EmberMask.class,
            MaskedSpirit.class,
            MaskedSpiritGreen.class,
            MandragoraScream.class,
            MandrakeHopper.class,
            DarkElfShieldguard.class,
            DarkElfSpearman.class,
            ElfBladedancer.class,
            ElfSentinel.class,
            ElfThornshield.class,
            IceElfGlaive.class,
            IceElfShieldmaiden.class,
            IceElfVeteran.class,
            NightElfRanger.class,
            ShieldOrc.class,
            ArmoredSkeleton.class,
            CloudRaven.class,
            CloudGuard.class,
            Eagle.class,
            SkySentinel.class,
            FrostWolf.class,
            Slug.class,
            SunGuard.class,
            RockGolem.ObsidianGolem.class,
            RockGolem.SandstoneGolem.class,
            Scarab.class,
            Windcaller.class,
            Gravedigger.class,
            FrozenIceElf.class
    ),

    /**
     * In the shown code, bosses matter only through isListed. They can hold sighting counts but
     * never add to countDiscovered. Each nested SovereignMob and RealmGuardian class has its own
     * line because a parent or sibling class would not match it.
     */
    BOSSES(
            GateBoss.class,
            SovereignMob.Sylvaris.class,
            SovereignMob.Zharun.class,
            SovereignMob.Glacira.class,
            SovereignMob.Ignarok.class,
            SovereignMob.Morgrath.class,
            SovereignMob.Vyrmathra.class,
            SovereignMob.Nameless.class,
            EighthMob.class,
            RealmGuardian.DragonGuardian.class,
            RealmGuardian.SeraphGuardian.class,
            RealmGuardian.DemonGuardian.class,
            RealmGuardian.GodGuardian.class,
            RealmGuardian.AstralGuardian.class
    ),

    /**
     * Statue is listed here, and canonicalClass returns it for every ArmoredStatue subtype.
     * Sightings of those statues therefore pass isListed and pile up under this single entry.
     */
    VARIANTS(
            Maneater.class,
            SpeckledMaw.class,
            SporeBloom.class,
            BlisterPod.class,
            SnappingLily.class,
            PitcherLurker.class,
            WhipVine.class,
            FrostCrystal.class,
            MagmaVent.class,
            Sandworm.class,
            Antlion.class,
            BloodAltar.class,
            VoidEye.class,
            WaspNest.class,
            Wasp.class,
            FrozenChest.class,
            GateCore.class,
            Statue.class,
            DemonSpawner.class
    ),

    /**
     * FallenHunter.Page is listed here, and canonicalClass returns it for any FallenHunter
     * subtype. Sighting counts for all of them are therefore stored under this one key.
     */
    SPECIAL(
            RogueHunter.class,
            MimicKing.class,
            ShadowSmith.class,
            Doppelganger.class,
            Mimic.class,
            GoldenMimic.class,
            CrystalMimic.class,
            ShadowDouble.class,
            HunterRecruit.class,
            HunterSwordsman.class,
            HunterKnight.class,
            HunterLancer.class,
            HunterAxeman.class,
            HunterArcher.class,
            HunterWizard.class,
            HunterPriest.class,
            GuildCaptain.class,
            DoubleGateMaster.class,
            FallenHunter.Page.class,
            MasonGolem.class,
            GateEvents.Uncounted.class
    ),

    /**
     * Allies are catalogued so that isListed accepts them for sighting counts. They never enter
     * listConcreteMonsters or countDiscovered.
     */
    ALLIES(
            Bee.class,
            MirrorImage.class,
            PrismaticImage.class,
            GlowingWisp.class,
            WarBoar.class
    ),

    /**
     * Like allies, neutral characters only affect isListed in the shown code. Listing one here
     * lets recordSighting and initSighting keep a count for it.
     */
    NEUTRALS(
            Shopkeeper.class,
            LivingPebble.class,
            IceElfSurvivor.class,
            HillOrcScout.class,
            WokenSleeper.class,
            WokenGardener.class,
            DarkElfDefector.class,
            LighthouseApprentice.class,
            InkScholarShade.class
    ),

    /**
     * These classes need not be creatures at all. Because isListed accepts them, recordSighting
     * and initSighting can keep counts for traps just as for monsters. Since they sit outside
     * MONSTERS, they are never part of countDiscovered.
     */
    TRAPS(
            WornDartTrap.class,
            PoisonDartTrap.class,
            DisintegrationTrap.class,
            ChillingTrap.class,
            BurningTrap.class,
            ShockingTrap.class,
            AlarmTrap.class,
            GrippingTrap.class,
            TeleportationTrap.class,
            OozeTrap.class,
            FrostTrap.class,
            BlazingTrap.class,
            StormTrap.class,
            FlashingTrap.class,
            ConfusionTrap.class,
            ToxicTrap.class,
            CorrosionTrap.class,
            PebbleTrap.class,
            SummoningTrap.class,
            WeakeningTrap.class,
            CursingTrap.class,
            GeyserTrap.class,
            ExplosiveTrap.class,
            RockfallTrap.class,
            PitfallTrap.class,
            DisarmingTrap.class,
            GrimTrap.class,
            WraithTrap.class,
            AbyssFlameTrap.class,
            CalamityTrap.class,
            FairyRingTrap.class,
            QuicksandTrap.class,
            WakeningTrap.class
    ),

    /**
     * Plants close the constant list, including the nested WandOfRegrowth.Dewbloom and Podbloom
     * classes, which have to be listed by their exact nested class to match in isListed.
     */
    PLANTS(
            Sungrass.class,
            Fadeleaf.class,
            Icecap.class,
            Firebloom.class,
            Sorrowmoss.class,
            Swiftthistle.class,
            Earthroot.class,
            Mageroyal.class,
            Starflower.class,
            EchoFruitBush.class,
            WandOfRegrowth.Dewbloom.class,
            WandOfRegrowth.Podbloom.class
    );

    /**
     * Holds the classes of one category in declaration order. This order is the order
     * listConcreteMonsters returns. The raw Class type lets traps and plants sit beside creatures,
     * and isListed and listConcreteMonsters read the arrays directly.
     */
    public final Class[] creatureClasses;

    /**
     * Java builds a separate varargs array for each constant, and it is stored as passed, so every
     * category keeps its own array.
     */
    Bestiary( Class... classes ) {
        creatureClasses = classes;
    }

    // Counts one more encounter for the creature's entry, capped at Integer.MAX_VALUE.
    public static void recordSighting( final Class cls ) {
        // All map users lock this same monitor, so the read-then-put of the count below cannot
        // interleave with another writer. canonicalClass and isListed also run inside the lock.
        // For example, a subtype of Necromancer.RaisedBones becomes RisenSkeleton, which is listed
        // in MONSTERS, so the count lands on RisenSkeleton's entry.
        synchronized ( BestiaryRecord.class ) {
            final Class id = canonicalClass( cls );
            if ( isListed( id ) ) {
                // The increment is traced as follows: a missing entry becomes 1, 41 becomes 42,
                // and Integer.MAX_VALUE stays as it is. Adding one to that maximum would wrap to
                // Integer.MIN_VALUE.
                final Integer prior = BestiaryRecord.kills.get( id );
                BestiaryRecord.kills.put( id,
                    prior != null ? ( prior == Integer.MAX_VALUE ? prior : prior + 1 ) : 1 );
                // The journal is marked dirty only inside the listed branch, so a call with an
                // unlisted class leaves both the maps and the dirty flag untouched.
                Journal.markDirty();
            }
        }
        // This runs after the lock is released and compares with ==. So the achievement is
        // requested only when the count read back equals Study.THRESHOLDS[2] exactly. Calls that
        // find the count already past that value trigger nothing.
        if ( BestiaryRecord.killsOf( cls ) == Study.THRESHOLDS[2] )
            Achievements.unlockAchievement( "study_complete" );
    }

    // Counts one more kill for the exact class given, capped just below Integer.MAX_VALUE.
    public static void recordKill( final Class cls ) {
        // Unlike recordSighting, this path neither calls canonicalClass nor checks isListed. The
        // count is keyed by the exact class passed, and any class, listed or not, gets an entry. A
        // RaisedBones subtype, for instance, gets its own kill count rather than adding to
        // RisenSkeleton.
        synchronized ( BestiaryRecord.class ) {
            // The increment is traced as follows: a missing entry becomes 1, Integer.MAX_VALUE - 2
            // becomes Integer.MAX_VALUE - 1, and from then on the value stays at Integer.MAX_VALUE
            // - 1, since the test uses >= on that bound.
            final Integer prev = BestiaryRecord.goldenKills.get( cls );
            BestiaryRecord.goldenKills.put( cls,
                prev != null ? ( prev >= Integer.MAX_VALUE - 1 ? prev : prev + 1 ) : 1 );
            // The dirty flag is set on every call, including calls where the count is already at
            // its cap and the stored value does not change.
            Journal.markDirty();
        }
    }

    /**
     * This reads the count kept by recordSighting and initSighting through BestiaryRecord.killsOf.
     * It passes the class as given and does not call canonicalClass itself.
     */
    public static int getSightings( final Class cls ) {
        return BestiaryRecord.killsOf( cls );
    }

    // Folds variant classes into the entry they are listed under.
    public static Class canonicalClass( final Class cls ) {
        // The checks run in order and the first match wins. isAssignableFrom matches the named
        // class and every subclass of it. A class that matches none of the three is returned
        // unchanged, so most listed classes map to themselves. A null argument makes
        // isAssignableFrom throw NullPointerException.
        if ( Necromancer.RaisedBones.class.isAssignableFrom( cls ) )
            return RisenSkeleton.class;
        if ( FallenHunter.class.isAssignableFrom( cls ) )
            return FallenHunter.Page.class;
        // Statue is listed in VARIANTS, so folding an armored statue onto it keeps the result
        // acceptable to isListed.
        if ( ArmoredStatue.class.isAssignableFrom( cls ) )
            return Statue.class;
        return cls;
    }

    /**
     * This builds a new list on every call and scans only the MONSTERS array, preserving its
     * declaration order. A class listed twice in MONSTERS would appear twice here. countDiscovered
     * relies on this list as the set of monsters that can be counted.
     */
    public static ArrayList<Class> listConcreteMonsters() {
        ArrayList<Class> result = new ArrayList<>();
        for (Bestiary category : new Bestiary[]{ Bestiary.MONSTERS }) {
            for (Class cls : category.creatureClasses) {
                // The conditions short-circuit from left to right. A class is kept only if it is a
                // GateCreature subtype, its simple name is not in GateCreature.banditNames, and it
                // is not abstract. getSimpleName drops the enclosing class, so
                // RockGolem.StoneGolem is compared as "StoneGolem". An abstract class listed in
                // MONSTERS is skipped even if it passes the name test.
                if (GateCreature.class.isAssignableFrom(cls)
                        && !GateCreature.banditNames.contains(cls.getSimpleName())
                        && Collections.unmodifiableList(Arrays.asList(category.creatureClasses)).contains(cls)
                        && !Modifier.isAbstract(cls.getModifiers())) {
                    result.add(cls);
                }
            }
        }
        // The caller gets a fresh mutable list, so changing it does not affect the enum arrays or
        // later calls.
        return result;
    }

    /**
     * This reads the count that recordKill keeps, through BestiaryRecord.goldenKillsOf. Both use
     * the exact class with no folding, so a variant's kills are read under that variant.
     */
    public static int getKills( final Class cls ) {
        return BestiaryRecord.goldenKillsOf( cls );
    }

    // Number of concrete monsters that have been discovered.
    public static int countDiscovered() {
        // The lock is held for the whole scan, so a concurrent markDiscovered cannot change
        // goldenSeen halfway through the count. Java monitors are reentrant, so the call to
        // listConcreteMonsters inside the block is fine.
        int n = 0;
        synchronized ( BestiaryRecord.class ) {
            // Only classes from listConcreteMonsters are tested. If goldenSeen holds one filtered
            // MONSTERS class plus a trap and a boss, the result is 1. Entries outside that list
            // are ignored however many there are.
            for ( final Class cls : listConcreteMonsters() )
                if ( BestiaryRecord.goldenSeen.containsKey( cls ) ) n++;
        }
        return n;
    }

    /**
     * This only tests whether a key is present, and the stored value is not read. Like
     * markDiscovered, it uses the exact class with no canonicalClass step, so lookups line up with
     * the keys that markDiscovered stores.
     */
    public static boolean isDiscovered( final Class cls ) {
        synchronized ( BestiaryRecord.class ) {
            return BestiaryRecord.goldenSeen.containsKey( cls );
        }
    }

    /**
     * The class is folded before the lookup, so asking about an ArmoredStatue subtype reports
     * Statue's entry. An entry created by initSighting with a count of 0 already makes this return
     * true.
     */
    public static boolean isSighted( final Class cls ) {
        synchronized ( BestiaryRecord.class ) {
            return BestiaryRecord.kills.containsKey( canonicalClass( cls ) );
        }
    }

    // Whether the class appears in any category of the bestiary.
    public static boolean isListed( final Class cls ) {
        // This is a linear scan over every category, so its cost grows with the total number of
        // listed classes, and it runs inside the lock in recordSighting and initSighting. The ==
        // match rejects unlisted subclasses, which is why callers fold through canonicalClass
        // first. A null argument matches no entry, because every element is a class literal, and
        // the method returns false.
        for ( final Bestiary b : values() )
            for ( final Class c : b.creatureClasses )
                if ( c == cls ) return true;
        return false;
    }

    /**
     * Only the first call for a class stores a value, always 1, and marks the journal dirty.
     * Repeated calls change nothing and leave the dirty flag alone. Neither canonicalClass nor
     * isListed is applied, so any class can be marked discovered.
     */
    public static void markDiscovered( final Class cls ) {
        synchronized ( BestiaryRecord.class ) {
            if ( !BestiaryRecord.goldenSeen.containsKey( cls ) ) {
                BestiaryRecord.goldenSeen.put( cls, 1 );
                Journal.markDirty();
            }
        }
    }

    // Creates an entry with a count of zero if the listed class has none yet.
    public static void initSighting( final Class cls ) {
        // This uses the same folding and listing rule as recordSighting, so both write the same
        // keys. An existing count is never overwritten: after three sightings the entry stays at
        // 3. An unlisted class gets no entry and does not mark the journal dirty.
        synchronized ( BestiaryRecord.class ) {
            final Class id = canonicalClass( cls );
            if ( isListed( id ) && !BestiaryRecord.kills.containsKey( id ) ) {
                BestiaryRecord.kills.put( id, 0 );
                Journal.markDirty();
            }
        }
    }

}

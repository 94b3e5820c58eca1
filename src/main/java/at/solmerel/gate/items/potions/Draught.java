/*
 * Defines the shared behaviour of every potion: grades 0 to 2 that scale duration, potency, price,
 * name and sprite; identification through a per-class appearance held in the static familyLooks
 * table; and the drink, throw and confirmation flow. Drinking runs drink, which calls applyToHero,
 * whose default shatters the potion on the hero's own cell. Throwing runs throwAt and then
 * shatterAt, and both paths end in affectCell, which subclasses override to make the potion act.
 * The nested FromSeed recipe turns three seeds into a potion chosen by the seedToPotion table and
 * a limited healing rule.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Exposure;
import at.solmerel.gate.items.FamilyLooks;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.KnowledgeTable;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.plants.Earthroot;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Mageroyal;
import at.solmerel.gate.plants.Sorrowmoss;
import at.solmerel.gate.plants.Starflower;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.plants.Swiftthistle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.windows.WndOptions;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.BuffSource;

public abstract class Draught extends Item {
    /**
     * Per-unit price and stack value once the kind is known; while unknown, price and stackValue
     * use the fixed 30 and 6 instead.
     */
    public int baseValue=30;
    public int baseQuantity=6;

    /**
     * Both tables are indexed by grade, so grade must stay within 0 to 2; grade 1 leaves values
     * unchanged.
     */
    public static final float[] gradeDurationScale=new float[]{0.6f,1.0f,1.5f};
    public static final float[] gradePotencyScale=new float[]{0.6f,1.0f,1.6f};

    /**
     * Raw map from each appearance name to consecutive ints starting at 0x01A4, in the order of
     * the names, handed to familyLooks.
     */
    public static final LinkedHashMap colorsByName=new LinkedHashMap();
    static{
        String[] names={"crimson","amber","golden","jade","turquoise",
                "azure","indigo","magenta","umber","obsidian","silver","pearl"};
        for(int i=0;i<names.length;i++) colorsByName.put(names[i],0x01A4 + i);
    }
    public static final FamilyLooks familyLooks=new FamilyLooks<>(Draught.class,new BuffSource(28), colorsByName);

    /**
     * harmful and throwable steer defaultAction and the prompts in execute; a nonzero customColor
     * overrides the sampled splash color; anonymous potions count as known and skip the knowledge
     * table.
     */
    public boolean harmful=false;
    public boolean throwable=false;
    public int customColor=0x000000;
    public boolean anonymous=false;
    /** Known as soon as it is seen drunk or shattered. */
    public boolean instantIdentify=false;

    {
        fragile=true;stackable=true;defaultAction="DRINK";
    }

    /**
     * Grade 1 is the neutral default; rollGrade may change it, and it is saved and restored under
     * the key grade.
     */
    public int grade=1;
    public static final HashMap<Class<? extends Draught>,Integer> iconByClass=new HashMap<>();
    static{
        iconByClass.put(PotionOfAwakening.class,ItemSheet.Icons.POTION_AWAKENING);
        iconByClass.put(PotionOfExperience.class,ItemSheet.Icons.POTION_EXPERIENCE);
        iconByClass.put(PotionOfFrost.class,ItemSheet.Icons.POTION_FROST);
        iconByClass.put(PotionOfHaste.class,ItemSheet.Icons.POTION_HASTE);
        iconByClass.put(PotionOfHealing.class,ItemSheet.Icons.POTION_HEALING);
        iconByClass.put(PotionOfInvisibility.class,ItemSheet.Icons.POTION_INVISIBILITY);
        iconByClass.put(PotionOfLevitation.class,ItemSheet.Icons.POTION_LEVITATION);
        iconByClass.put(PotionOfLiquidFlame.class,ItemSheet.Icons.POTION_LIQUID_FLAME);
        iconByClass.put(PotionOfParalyticGas.class,ItemSheet.Icons.POTION_PARALYTIC_GAS);
        iconByClass.put(PotionOfPurity.class,ItemSheet.Icons.POTION_PURITY);
        iconByClass.put(PotionOfStrength.class,ItemSheet.Icons.POTION_STRENGTH);
        iconByClass.put(PotionOfToxicGas.class,ItemSheet.Icons.POTION_TOXIC_GAS);
    }
    {Integer ic=iconByClass.get(getClass());if(ic!=null) icon=ic;}

    /**
     * Stub is the only subtype excluded here, but subclasses may override; an ungradable potion
     * ignores grade for price, name and sprite.
     */
    public boolean isGradable(){
        return !(this instanceof Stub);
    }

    public final float gradeDurationMultiplier(){
        return gradeDurationScale[grade];
    }
    /**
     * Multiplies by quantity too, so it yields the value of the whole stack: base 30, quantity 2,
     * grade 2 gives round(30*2*1.6) = 96.
     */
    public final int scaleByGrade(int base){
        return Math.round(base*quantity*(isGradable()?gradePotencyScale[grade]:1f));
    }
    /**
     * ch is the mode level clamped to 0 to 5, or 2 with no mode; lowThr grows with ch and with
     * depth (capped at 0.15), while the band above it shrinks with ch but never below 0.05.
     */
    @Override
    public final Item rollGrade(){
        if(isGradable()){
            // higher mode levels and depth make high grades likelier and low grades rarer
            Gate.GameMode mode=Run.instance.gameMode;
            float ch=mode==null?2:Math.max(0,Math.min(5,HunterProfile.modeLevel(mode)));
            float lowThr=0.05f+0.07f*ch+Math.min(0.15f,Math.max(0,Run.instance.depth)*0.01f);
            float highThr=lowThr+Math.max(0.05f,0.55f-0.10f*ch);
            float r=Random.nextFloat();
            // Below lowThr gives grade 2, inside the band grade 0, otherwise 1; with no mode and
            // depth 5, lowThr = 0.24 and highThr = 0.59, so 24% grade 2, 35% grade 0, 41% grade 1.
            grade=r<lowThr?2:r<highThr?0:1;
        }
        return this;
    }

    @Override
    public final void storeInBundle(Bundle b){super.storeInBundle(b);b.putAt(grade,"grade");}
    /**
     * Bundles without the grade key restore as grade 1.
     */
    @Override
    public final void restoreFromBundle(Bundle b){super.restoreFromBundle(b);grade=b.contains("grade")?b.getInt("grade"):1;}

    @Override
    public ArrayList actions(Hero hero){ArrayList a=super.actions(hero);a.add("DRINK");return a;}
    /**
     * Known harmful potions default to throwing, known throwable ones to a drink-or-throw choice,
     * and all others to drinking.
     */
    @Override
    public String defaultAction(){
        if(isKnown()&&harmful)return "THROW";
        if(isKnown()&&throwable)return "CHOOSE";
        return "DRINK";
    }

    /**
     * Shows a yes/no window where only the first option acts; the throw goes through Item's
     * execute, skipping Draught's own prompts so the question is not asked twice.
     */
    public final void confirmAction(Hero hero,final String titleKey,final String promptKey,final boolean drinkChoice){
        at.solmerel.gate.scenes.GameScene.show(new at.solmerel.gate.windows.WndOptions(
                new at.solmerel.gate.sprites.ItemSprite(this),
                at.solmerel.gate.messages.Messages.get(Draught.class,titleKey),
                at.solmerel.gate.messages.Messages.get(Draught.class,promptKey),
                new String[]{
                        at.solmerel.gate.messages.Messages.get(Draught.class,"yes"),
                        at.solmerel.gate.messages.Messages.get(Draught.class,"no")}){
            @Override public void onSelect(int i){
                if(i!=0)return;
                if(drinkChoice)drink(hero);else Draught.super.execute(hero,"THROW");
            }
        });
    }
    @Override
    public final void execute(Hero hero,String action){
        // Calls Item's execute with an empty action, then offers drink or throw and feeds the
        // choice back into this method, so the harmful and beneficial prompts still apply.
        if("CHOOSE".equals(action)){
            Draught.super.execute(hero,"");
            GameScene.show(new WndOptions(new ItemSprite(this),
                    Messages.titleCase(name()),description(),
                    new String[]{actionName(hero,"DRINK"),actionName(hero,"THROW")}){
                @Override public void onSelect(int i){
                    Draught.this.execute(hero,i==0?"DRINK":"THROW");
                }
            });
            return;
        }
        if("DRINK".equals(action)){
            Draught.super.execute(hero,action);
            // Drinking a potion known to be harmful asks first; unknown potions are drunk at once.
            if(isKnown()&&harmful){confirmAction(hero,"harmful","sure_drink",true);return;}
            drink(hero);return;
        }
        // Throwing a known beneficial potion not marked throwable asks first; every other action
        // goes straight to Item.
        if("THROW".equals(action)&&isKnown()&&!harmful&&!throwable){
            Draught.super.execute(hero,"");
            confirmAction(hero,"beneficial","sure_throw",false);return;
        }
        Draught.super.execute(hero,action);
    }
    /**
     * The message uses name() before identify, so an unknown potion is announced by its
     * appearance; drinking takes one turn and counts in the run statistics.
     */
    public final void drink(Hero hero){
        curUser=hero;curItem=this;
        GLog.info(Messages.get(Draught.class,"you_drink",name()));
        consume(hero);
        Run.instance.statistics.draughtsDrunk++;
        hero.spend(1);hero.acting=false;identify(true);
        applyToHero(hero);
        Sample.INSTANCE.playDefault(Assets.Sounds.drinkSound);
        hero.sprite.operate(hero.pos);
    }

    /**
     * Default for potions without a drink effect: shatter on the drinker's own cell as if thrown
     * there.
     */
    public void applyToHero(Hero hero){shatterAt(hero.pos);}

    @Override public final void throwAt(int cell){
        Level level=Run.instance.level;
        // On a map cell of value 26 or a pit the potion is thrown as an ordinary item and does not
        // shatter; elsewhere the cell is pressed first.
        if(level.map[cell]==26||level.pit[cell]){super.throwAt(cell);return;}
        level.pressCell(cell);shatterAt(cell);
    }

    /**
     * Clears fire on the cell, strips Burning and Ooze from a friendly occupant, splashes if
     * visible, then lets affectCell act; the potion is identified only when affectCell reports an
     * effect on a visible cell.
     */
    public void shatterAt(int cell){
        Level level=Run.instance.level;
        boolean wetCell=level.visible[cell];
        at.solmerel.gate.actors.blobs.Fire fire=
                (at.solmerel.gate.actors.blobs.Fire) level.blobs.get(
                        at.solmerel.gate.actors.blobs.Fire.class);
        if(fire!=null) fire.clearCell(cell);
        Char target=Turns.occupancy.getAt(cell);
        if(target!=null&&target.alignment==Char.Alignment.FRIEND){
            Buff.detachAll(target, Burning.class);
            Buff.detachAll(target, Ooze.class);
        }
        if(Run.instance.level.visible[cell]){
            if(target!=null&&target.sprite!=null)
                Splash.splashAt(target.sprite.center(),getColor(),5);
            else Splash.splashCell(cell,getColor(),5);
        }
        // Visibility was read before this call and decides the identify, message and sound that
        // follow.
        boolean triggered=affectCell(cell);
        if(wetCell){
            if(triggered) identify(true);else GLog.info(Messages.get(Draught.class,"shatter"));
            Sample.INSTANCE.playDefault(Assets.Sounds.shatterSound);
        }
    }
    /**
     * Returns whether shattering had an effect; with this default only the shatter message shows.
     */
    public boolean affectCell(int cell){return false;}

    /**
     * Seeds the blob on the cell and each neighbour, skipping indices below 0, past the level
     * length, or solid; frost at grade 2 seeds 15 per open cell.
     */
    public static void spreadBlobAround(int cell,int amount,Class<? extends Blob> type){
        for(int n:Nav.neighbourOffsetsWithSelf){
            int c=cell+n;
            if(c>=0){
                Level level=Run.instance.level;
                if(c<level.length&&!level.solid[c])GameScene.add(Blob.seed(c,amount,type));
            }
        }
    }
    public static void playSoundIfVisible(int cell){
        if(Run.instance.level.visible[cell])
            Sample.INSTANCE.playDefault(Assets.Sounds.gasSound);
    }

    /**
     * Anonymous potions only clear the prompt; others add their class to the shared knowledge
     * table, so every potion of that class becomes known, and mark the catalog seen while the hero
     * is alive.
     */
    @Override
    public final Item identify(boolean owner){
        if(!anonymous){
            if(!isKnown()){
                Class<? extends Draught> cls=getClass();
                KnowledgeTable kn=familyLooks.knowledge;
                if(kn!=null)kn.known.add(cls.asSubclass(kn.baseClass));
                clearPrompt();
            }
            if(Run.instance.hero!=null&&Run.instance.hero.isAlive()){
                Class<? extends Draught> cls=getClass();
                Catalog.setSeen(cls);
            }
        }
        clearPrompt();
        return this;
    }

    /**
     * Classes with an appearance take its sprite, shifted -20 for grade 0 and +20 for grade 2 when
     * gradable; an anonymous unknown potion uses sprite 8, and classes without an appearance use
     * the image field.
     */
    @Override
    public final int image(){
        if(!(familyLooks.lookupName(getClass())==null)){
            if(anonymous&&!familyLooks.isKnown(getClass()))return 8;
            String key=familyLooks.lookupName(getClass());
            Integer found=key==null?null:(Integer)familyLooks.looks.get(key);
            int base=found==null?0:found;
            if(isGradable()){
                int dt=grade==0?-20:grade==2?20:0;
                return base+dt;
            }
            return base;
        }
        return image;
    }
    /**
     * Precedence: anonymous fixed color, then a nonzero customColor, then a pixel of the potion's
     * own sprite; indices of 4096 and above give 0.
     */
    public final int getColor(){
        if(anonymous)return 0xFF99FFFF;
        if(customColor!=0x000000)return customColor;
        int index=image();
        if(index<4096){
            // sample a pixel of the item's sprite as the splash color
            RectF r=ItemSheet.sheet.frame(index);
            GLTexture t = ItemSheet.sheet.texture;
            return t.bitmap().getPixel(
                    Math.round(r.left*t.width)+5,
                    Math.round(r.top*t.height)+10);
        }else return 0;
    }

    @Override public int price(){return scaleByGrade(isKnown()?baseValue:30);}

    @Override
    public final boolean isIdentified(){return isKnown();}
    /**
     * True when anonymous, when the class has no appearance, or when its appearance has been
     * identified.
     */
    public boolean isKnown(){
        return anonymous||!(familyLooks.lookupName(getClass())!=null)||familyLooks.isKnown(getClass());
    }
    @Override public String description(){return isKnown()?super.description():Messages.get(Draught.class,"unknown_desc");}
    /**
     * customName wins; otherwise the true name once known or the localised appearance name while
     * unknown, wrapped by grade_low or grade_high for grades 0 and 2.
     */
    @Override
    public final String name(){
        if(customName!=null&&!customName.isEmpty()) return customName;
        String base=isKnown()?trueName():
                (!(familyLooks.lookupName(getClass())==null)?Messages.get(Draught.class,familyLooks.lookupName(getClass())):trueName());
        if(isGradable()&&grade!=1){String key=grade==0?"grade_low":"grade_high";
            return Messages.get(Draught.class,key,base);}
        return base;
    }
    @Override public int stackValue(){return quantity*(isKnown()?baseQuantity:6);}

    /**
     * Cold or heat shatters the potion where its heap lies and returns null; exposureImmune
     * potions are returned unchanged.
     */
    @Override public final Item onColdExposure(Exposure e){if(exposureImmune)return this;shatterAt(e.heap.pos);return null;}
    @Override public final Item onHeatExposure(Exposure e){if(exposureImmune)return this;shatterAt(e.heap.pos);return null;}
    /**
     * Adds grade equality, so potions of different grades do not stack.
     */
    @Override public boolean isSimilar(Item item){return super.isSimilar(item)&&((Draught)item).grade==grade;}

    /**
     * Placeholder recipe result: never gradable, similar to any Draught, with sprite 8 and no
     * description.
     */
    public static class Stub extends Draught{
        {image=8;}
        @Override public final boolean isSimilar(Item item){return item instanceof Draught;}
        @Override public final String description(){return "";}
    }

    public static class FromSeed extends Recipe{

        /**
         * Needs exactly three ingredients, each with quantity at least 1 and each a seed listed in
         * seedToPotion.
         */
        @Override public final boolean matches(ArrayList<Item> ingredients){
            if(ingredients.size()!=3)return false;
            for(Item i:ingredients)if(i.quantity<1||!seedToPotion.containsKey(i.getClass()))return false;
            return true;
        }
        @Override public final int quantity(ArrayList<Item> ingredients){return 0;}
        /**
         * Uses up one of each ingredient, then takes the potion of any seed appearing at least
         * twice, or of a random seed when all three differ.
         */
        @Override public final Item craft(ArrayList<Item> ingredients){
            if(!matches(ingredients))return null;
            for(Item ingredient:ingredients)ingredient.setQuantity(ingredient.quantity-1);

            Class<?extends Item> type1 = ingredients.get(0).getClass();
            Class<?extends Item> type2 = ingredients.get(1).getClass();
            Class<?extends Item> type3 = ingredients.get(2).getClass();
            Class<?extends Item> result;

            if (type1 == type2 || type1 == type3) {
                result = seedToPotion.get(type1);
            } else if (type2 == type3) {
                result = seedToPotion.get(type2);
            } else {
                result = seedToPotion.get(Random.pickRandom(ingredients).getClass());
            }

            boolean emptyBottle = false;
            if (ingredients.get(0).getClass() == ingredients.get(1).getClass()
                    && ingredients.get(1).getClass() == ingredients.get(2).getClass()){
                emptyBottle = true;
            }

            // healing is limited: past the limit another potion is rolled until one is kept
            while (result == PotionOfHealing.class){
                // Healing is kept when a 0 to 9 roll reaches the COOKING_HP count: a count of 3
                // keeps it 70% of the time, 10 or more never; otherwise a random potion is drawn,
                // which may be healing again.
                int roll = Random.nextInt(10);
                if(roll >= Gate.LimitedDrops.COOKING_HP.count()){
                    Gate.LimitedDrops.COOKING_HP.increment();
                    break;
                }
                Class[] potions = Generator.Category.POTION.classes;
                result = potions[Random.nextInt(potions.length)].asSubclass(Draught.class);
            }

            Draught potion= (Draught) Reflection.newInstance(result);
            // Three identical seeds identify the result, unless the healing limit swapped it for
            // another potion.
            if (emptyBottle && result == seedToPotion.get(ingredients.get(0).getClass())){
                potion.identify(true);
            }
            return potion;
        }
        /**
         * Preview before crafting: a Stub carrying the recipe's localised name, since the real
         * result is only decided in craft.
         */
        @Override public final Item createResult(ArrayList<Item> ingredients){
            Item r=new Stub();
            r.customName=Messages.get(FromSeed.class,"name");
            return r;
        }

        /**
         * Seeds missing from this map make matches fail.
         */
        public static final HashMap<Class<?>, Class<?extends Draught>> seedToPotion =
            new HashMap<>();
        static {
            seedToPotion.put(Mageroyal.Seed.class, PotionOfPurity.class);
            seedToPotion.put(Earthroot.Seed.class, PotionOfParalyticGas.class);
            seedToPotion.put(Fadeleaf.Seed.class, PotionOfAwakening.class);
            seedToPotion.put(Firebloom.Seed.class, PotionOfLiquidFlame.class);
            seedToPotion.put(Icecap.Seed.class, PotionOfFrost.class);
            seedToPotion.put(Sorrowmoss.Seed.class, PotionOfToxicGas.class);
            seedToPotion.put(Starflower.Seed.class, PotionOfExperience.class);
            seedToPotion.put(Sungrass.Seed.class, PotionOfHealing.class);
            seedToPotion.put(Swiftthistle.Seed.class, PotionOfHaste.class);
        }
    }
}

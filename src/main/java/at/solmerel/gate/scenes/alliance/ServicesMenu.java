/*
 * Builds the alliance services page once, in the constructor: a column with two headed groups of
 * RoomCards, three cards in each. Each card's caption, bar and footnote are computed from guild
 * state at that moment, so the figures are a snapshot and do not update while the page stays open.
 * Each card gets its own accent colour, icon and tap action, and the finished column is handed to
 * setContent.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.windows.WndPage;

import java.util.Collection;

import unnamed.DebugCommand;
import unnamed.DeferredAction3;
import unnamed.Interpolator;

public class ServicesMenu extends GuildScene.Page {

    public ServicesMenu() {
        super( Messages.get( GuildScene.class, "services_btn" ), new DeferredAction3( 3 ) );
        layoutGold();

        final WndPage.Column column = new WndPage.Column( contentWidth );

        column.addHeading( Messages.get( GuildScene.class, "services_run" ) );

        // The Forge
        {
            // A null selection picks the forge_none footnote instead of the weapon details.
            final GuildWeapon.Kind forged = GuildWeapon.selectedKind();

            final RoomCard forge = new RoomCard(
                0xe07060, new ItemSprite( 103, null ), new DebugCommand( 0 ),
                Messages.get( GuildScene.class, "smith" )
            );
            forge.setFootnote( forged == null
                ? Messages.get( GuildScene.class, "forge_none" )
                : Messages.get( GuildScene.class, "forge_along", forged.displayName(), forged.maxDurability(), 250 )
            );
            column.addWidget( forge, 0 );
        }

        // Relics: the card lists the equipped ones.
        {
            final StringBuilder worn = new StringBuilder();

            // Walks every relic in declaration order and keeps only the equipped ones.
            for( final Relic relic : Relic.values() ) {
                if( relic.isEquipped() ) {
                    // The separator goes before every entry except the first, so two equipped
                    // relics give "A, B" with no leading comma.
                    worn.append( worn.length() > 0 ? ", " : "" ).append( relic.getEffectText() );
                }
            }

            final RoomCard relics = new RoomCard(
                0xb880ff, new ItemSprite( 293, null ), new DebugCommand( 1 ),
                Messages.get( GuildScene.class, "relics_btn" )
            );
            // The caption shows equipped relics against available slots, for example 2/3.
            relics.setCaption( 0xaaaaaa, Relic.countEquipped() + "/" + Relic.companionSlots() );
            relics.setFootnote( worn.length() == 0
                ? Messages.get( GuildScene.class, "relics_none" )
                : worn.toString()
            );
            column.addWidget( relics, 0 );
        }

        // Alliance Merchant
        {
            int ordered = 0;

            for( final HunterProfile.Order order : HunterProfile.Order.values() ) {
                // Premium orders are left out of the count.
                if( !order.premium ) ordered += order.getCount();
            }

            final RoomCard merchant = new RoomCard(
                0xffd060, Icons.get( Icons.GOLD ), new DebugCommand( 2 ),
                Messages.get( GuildScene.class, "merchant" )
            );
            merchant.setCaption(
                0x9fe07a,
                ordered > 0 ? Messages.get( GuildScene.class, "merchant_ordered", ordered ) : null
            );
            merchant.setFootnote( Messages.get( GuildScene.class, "merchant_line" ) );

            column.addWidget( merchant, 0 );
        }

        column.addHeading( Messages.get( GuildScene.class, "services_ever" ) );

        // Alliance Training
        {
            int sum    = 0;
            int maxSum = 0;

            for( final HunterProfile.Perk perk : HunterProfile.Perk.values() ) {
                sum    += perk.getLevel();
                // The totals span all perks: levels 2 and 3 with maxima of 5 and 5 give the
                // caption 5/10 and a half-filled bar.
                maxSum += perk.maxLevel;
            }

            final RoomCard hall = new RoomCard(
                0x9fe07a, Icons.get( Icons.TALENT ), new DebugCommand( 3 ),
                Messages.get( GuildScene.class, "training" )
            );
            hall.setCaption( 0xaaaaaa, sum + "/" + maxSum );
            hall.setProgress( sum, maxSum );
            hall.setFootnote( Messages.get( GuildScene.class, "training_line" ) );

            column.addWidget( hall, 0 );
        }

        // Inscription
        {
            int mastered = 0;
            int total    = 0;

            for( final Inscriptions.Recipe recipe : Inscriptions.recipes.values() ) {
                // Special recipes count toward neither the mastered figure nor the total.
                if( recipe.special ) continue;

                total++;
                if( recipe.isKnown() ) mastered++;
            }

            final RoomCard scribes = new RoomCard(
                0x78aae6, new ItemSprite( 362, null ),
                new DebugCommand( 4 ), Messages.get( GuildScene.class, "inscr_btn" )
            );
            scribes.setCaption( 0xaaaaaa, mastered + "/" + total );
            scribes.setProgress( mastered, total );
            scribes.setFootnote( Messages.get( GuildScene.class, "inscr_line" ) );

            column.addWidget( scribes, 0 );
        }

        // Storage: trophies and keys together.
        {
            int trophies = 0;

            for( final Trophy.Type type : Trophy.Type.values() ) {
                trophies += HunterProfile.trophyCount( type );
            }

            // Only the number of loaded keys is used, to choose which footnote text to show.
            final int keys = LockedGates.loadKeys().size();

            final RoomCard vault = new RoomCard(
                0x8a8f98, Icons.get( Icons.BACKPACK_LRG ), new DebugCommand( 5 ),
                Messages.get( GuildScene.class, "vault_btn" )
            );
            // There is no caption at all when the trophy total across every type is zero.
            vault.setCaption( 0xaaaaaa, trophies > 0 ? Interpolator.concatInt( trophies, "x" ) : null );
            vault.setFootnote( keys > 0
                ? Messages.get( GuildScene.class, "vault_line_keys", keys )
                : Messages.get( GuildScene.class, "vault_line" )
            );
            column.addWidget( vault, 0 );
        }

        column.advance( 4 );
        // The height is read after the final 4-unit advance, so that trailing space is included.
        column.height = column.cursorY;

        setContent( column, 24 );
    }

}

/*
 * Supplies the guild list for one survivor kind, which is fixed at construction. headerText builds
 * an optional notice from the breakthrough state and, for the Gardener, from the waiting harvest;
 * bodyText joins the kind's story and info texts. fill first adds the survivor's banner row and
 * then, unless the breakthrough is shut, adds the station's service rows, chosen by the kind's
 * ordinal.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

import unnamed.IntActionRunnable;
import unnamed.BedIcon;
import unnamed.ItemSupplier;
import unnamed.DebugCommand;
import unnamed.Interpolator;
import unnamed.RelicInfoSupplier;
import unnamed.RelicUpdate;
import unnamed.RelicVisibility;
import unnamed.SpawnSupplier;
import unnamed.ScreenSupplier;
import unnamed.SurvivorAction;
import unnamed.SurvivorEntryMessage;
import unnamed.SurvivorPredicate;
import unnamed.UnlockCondition;
import unnamed.ValueSupplier;
import unnamed.WeaponAction;
import unnamed.WeaponSupplier;
import unnamed.WeaponVisibility;

public class SurvivorStation extends GuildList {

    public final Survivors.Kind kind;

    /**
     * The kind cannot change after construction, so one instance always shows the same station.
     */
    public SurvivorStation( final Survivors.Kind kind ) { this.kind = kind; }

    @Override
    public final String
    headerText() {
        // The stored value is clamped at 0 before it is formatted into the shut notice; when the
        // breakthrough is not shut, the header starts empty.
        String header = Breakthrough.isShut()
            ? Messages.get( Breakthrough.class, "shut", Math.max( 0, GameSettings.getInt( 0, "breakthrough_shut" ) ) )
            : ""
        ;

        if( kind == Survivors.Kind.GARDENER ) {
            // Only the Gardener's header lists the harvest, and an empty harvest adds nothing.
            final ArrayList harvest = AllianceGarden.getHarvest();

            if( !harvest.isEmpty() ) {
                // Each seed is named by its plant, or by its own name when no plant can be made.
                final StringBuilder seeds = new StringBuilder();

                for( final Object entry : harvest ) {
                    final AllianceGarden.Seed seed = (AllianceGarden.Seed) entry;
                    // The plant is created by reflection from the seed's class only to read its
                    // name; a null result falls back to the seed's own name.
                    final Plant.Seed instance = (Plant.Seed) Reflection.newInstance( seed.plantClass );

                    // Names are joined with commas, so two seeds give "X, Y".
                    seeds.append( seeds.length() > 0 ? ", " : "" )
                         .append(  instance != null ? instance.name() : seed.name() );
                }

                // The blank-line separator is inserted only when a shut notice is already present,
                // so a harvest-only header has no leading gap.
                header = Interpolator.join( header, !header.isEmpty() ? "\n\n" : "",
                    Messages.get( Survivors.class, "harvest_waiting", seeds.toString() )
                );
            }
        }

        // An empty header is returned as null rather than as an empty string.
        return header.isEmpty() ? null : header;
    }

    @Override
    public final String
    title() { return Messages.getText( kind.getDisplayName() ); }

    // Every station opens with the survivor's story followed by its info.
    @Override
    public final String
    bodyText() {
        // Both keys are built from kind.toKey(), so each kind needs _story and _info entries in
        // the Survivors messages.
        return Interpolator.join(
            Messages.get( Survivors.class, Interpolator.concat( kind.toKey(), "_story" ) ),
            "\n\n",
            Messages.get( Survivors.class, Interpolator.concat( kind.toKey(), "_info" ) )
        );
    }

    @Override
    public final boolean isCompact() { return true; }

    @Override
    public final void
    fill( final ArrayList rows ) {
        // The banner is added before the shut check, so it shows even while the services are
        // hidden.
        final GuildEntry banner = new GuildEntry( new SurvivorEntryMessage( kind, 0 ) );
        // Icon 310 is shared with the lens and board rows.
        banner.setIcon( 310 );
        banner.checked    = new SurvivorPredicate( kind, 0 );
        banner.subtitle   = new SurvivorEntryMessage( kind, 1 );
        banner.hint       = new SurvivorEntryMessage( kind, 2 );
        banner.buttonText = new SurvivorEntryMessage( kind, 3 );
        banner.visible    = new SurvivorPredicate( kind, 1 );
        banner.lock();
        banner.action     = new SurvivorAction( kind, 1 );
        rows.add( banner );

        // The station's own services are hidden while the breakthrough is shut.
        if( Breakthrough.isShut() ) return;

        // Cases follow the enum's declaration order, so reordering Survivors.Kind changes which
        // services each station lists; ordinals above 6 get only the banner.
        switch( kind.ordinal() ) {
            case 0 :
                for( final GuildWeapon.Kind weapon : GuildWeapon.Kind.values() ) {
                    // Only owned weapons are listed, and FROST_SPEAR is never listed here.
                    if( weapon.isOwned() && (weapon != GuildWeapon.Kind.FROST_SPEAR) ) {
                        final GuildEntry row = new GuildEntry( new WeaponSupplier( weapon, 5 ) );
                        row.setIcon( weapon.speed );
                        row.subtitle    = new WeaponSupplier( weapon, 6 );
                        row.setTitle( Messages.get( Survivors.class, "inlay_weapon_info" ) );
                        row.footer      = new WeaponSupplier( weapon, 7 );
                        row.footerStyle = new UnlockCondition( 14 );
                        row.buttonText  = new WeaponSupplier( weapon, 8 );
                        row.visible     = new WeaponVisibility( weapon, 3 );
                        row.action      = new WeaponAction( weapon, 1 );
                        rows.add( row );
                    }
                }

                for( final Relic relic : Relic.values() ) {
                    // Owned relics follow the weapons in the same case, one row each.
                    if( relic.isOwned() ) {
                        final GuildEntry row = new GuildEntry( new RelicInfoSupplier( relic, 6 ) );
                        row.image      = new ValueSupplier( 0, relic );
                        row.subtitle   = new RelicInfoSupplier( relic, 7 );
                        row.setTitle( Messages.get( Survivors.class, "inlay_relic_info" ) );
                        row.buttonText = new RelicInfoSupplier( relic, 8 );
                        row.visible    = new RelicVisibility( relic, 3 );
                        row.action     = new RelicUpdate( relic, 1 );
                        rows.add( row );
                    }
                }
                break;

            case 1 : {
                // A single row whose texts, visibility and action all come from bound objects.
                final GuildEntry row = new GuildEntry( new SpawnSupplier( 27 ) );
                row.title      = new SpawnSupplier( 28 );
                row.buttonText = new ScreenSupplier( 3 );
                row.visible    = new UnlockCondition( 12 );
                row.action     = new DebugCommand( 11 );
                rows.add( row );
                break;
            }

            case 2 : {
                final GuildEntry row = GuildEntry.ofText( Messages.get( Survivors.class, "darts" ) );
                row.setIcon( 160 );
                row.title   = new ScreenSupplier( 0 );
                // The button shows the fixed number 30.
                row.setButtonText( Integer.toString( 30 ) );
                row.visible = new UnlockCondition( 10 );
                row.action  = new DebugCommand( 8 );
                rows.add( row );
                break;
            }

            case 3 : {
                // One row per existing bed, labelled from 1 because the message receives bed + 1.
                for( int bed = 0; bed < AllianceGarden.getBedCount(); bed++ ) {
                    final GuildEntry row = GuildEntry.ofText( Messages.get( Survivors.class, "bed", bed + 1 ) );
                    row.image   = new BedIcon( bed, 1 );
                    row.title   = new ItemSupplier( bed, 4 );
                    row.setButtonText( Messages.get( Survivors.class, "bed_choose" ) );
                    row.visible = new UnlockCondition( 15 );
                    row.lock();
                    row.action  = new IntActionRunnable( bed, 1 );
                    rows.add( row );
                }

                // The tree row comes after all the beds.
                final GuildEntry tree = GuildEntry.ofText( Messages.get( Survivors.class, "tree" ) );
                tree.setIcon( 498 );
                tree.checked    = new UnlockCondition( 16 );
                tree.selected   = new UnlockCondition( 17 );
                tree.title      = new ScreenSupplier( 6 );
                tree.buttonText = new ScreenSupplier( 7 );
                tree.visible    = new UnlockCondition( 8 );
                tree.action     = new DebugCommand( 14 );
                rows.add( tree );

                // One more bed is allowed once the Gardener's rite is complete.
                if( AllianceGarden.getBedCount() < (SurvivorRite.isDone( Survivors.Kind.GARDENER ) ? 4 : 3) ) {
                    // This row is reached only below the cap: with 3 beds it appears only if the
                    // Gardener rite is done (3 < 4); otherwise 3 < 3 fails and no row is added.
                    final GuildEntry newBed = GuildEntry.ofText( Messages.get( Survivors.class, "bed_new" ) );
                    newBed.setIcon( 489 );
                    newBed.setTitle( Messages.get( Survivors.class, "bed_new_info" ) );
                    newBed.buttonText = new SpawnSupplier( 29 );
                    newBed.visible    = new UnlockCondition( 9 );
                    newBed.action     = new DebugCommand( 7 );
                    rows.add( newBed );
                }
                break;
            }

            case 4 : {
                final GuildEntry row = GuildEntry.ofText( Messages.get( Survivors.class, "hexward" ) );
                row.setIcon( 311 );
                row.title   = new ScreenSupplier( 4 );
                // The button shows the fixed number 35, as the darts row does with 30.
                row.setButtonText( Integer.toString( 35 ) );
                row.visible = new UnlockCondition( 13 );
                row.action  = new DebugCommand( 12 );
                rows.add( row );
                break;
            }

            case 5 : {
                // This case adds two rows, the lens and then the board.
                final GuildEntry lens = GuildEntry.ofText( Messages.get( Survivors.class, "lens" ) );
                lens.setIcon( 310 );
                lens.title      = new ScreenSupplier( 1 );
                lens.buttonText = new ScreenSupplier( 2 );
                lens.visible    = new UnlockCondition( 11 );
                lens.action     = new DebugCommand( 9 );
                rows.add( lens );

                // The board label comes from the GuildScene messages, while its info and button
                // texts come from Survivors.
                final GuildEntry board = GuildEntry.ofText( Messages.get( GuildScene.class, "board" ) );
                board.setIcon( 310 );
                board.setTitle( Messages.get( Survivors.class, "board_info" ) );
                board.setButtonText( Messages.get( Survivors.class, "open" ) );
                board.lock();
                board.action = new DebugCommand( 10 );
                rows.add( board );
                break;
            }

            case 6 : {
                // Reuses the inscription label from GuildScene, the same key the services page
                // uses for its card.
                final GuildEntry row = GuildEntry.ofText( Messages.get( GuildScene.class, "inscr_btn" ) );
                row.setIcon( 362 );
                row.title  = new ScreenSupplier( 5 );
                row.setButtonText( Messages.get( Survivors.class, "open" ) );
                row.lock();
                row.action = new DebugCommand( 13 );
                rows.add( row );
                break;
            }

            default :
                break;
        }

    }

}

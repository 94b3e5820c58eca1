/*
 * Supplies one of three texts for a sovereign, picked by kind: 0 its name and title, or ??? while
 * hidden; 1 a status line from its state; any other kind a button label. States 1 to 4 give the
 * met, omen, scenario and defeated texts, and any other state falls back to a naming text that
 * depends on whether the sovereign is unlocked.
 */
package unnamed;

import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.function.Supplier;

public final class SovereignInfoText implements Supplier {
    public final int kind;
    public final Sovereign sovereign;

    public SovereignInfoText(Sovereign sovereign, int kind) {
        this.kind = kind;
        this.sovereign = sovereign;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Sovereign sovereign = this.sovereign;
        switch (kind) {
            case 0: {
                // Either state 0 or a locked sovereign keeps the identity hidden, so an unlocked
                // sovereign in state 0 still shows ???.
                if (sovereign.getState() == 0) {
                    return "???";
                }
                if (!sovereign.isUnlocked()) {
                    return "???";
                }
                return Interpolator.concat(sovereign.getName(), ", ", sovereign.getTitle());
            }
            case 1: {
                String s;
                switch (sovereign.getState()) {
                    default: {
                        String nameKey;
                        // For states outside 1 to 4, an unlocked sovereign gets the unknown text
                        // and a locked one the nameless text.
                        if (sovereign.isUnlocked()) {
                            nameKey = "sov_unknown";
                        } else {
                            nameKey = "sov_nameless";
                        }
                        s = Messages.get(GuildScene.class, nameKey);
                        break;
                    }
                    case 4: {
                        s = Messages.get(GuildScene.class, "sov_defeated");
                        break;
                    }
                    case 3: {
                        final GateBiome biome = sovereign.biome;
                        // A biome-specific scenario is built only when a biome is set and the
                        // sovereign isn't NAMELESS; the biome key, prefixed with biome_, looks up
                        // the localized name that fills the scenario text.
                        if (biome != null && sovereign != Sovereign.NAMELESS) {
                            Object[] biomeArgs = {
                                    Messages
                                            .get(Sovereign.class, Interpolator.concat("biome_", biome.key))
                            };
                            s = Messages.get(GuildScene.class, "sov_scenario", biomeArgs);
                        } else {
                            s = Messages.get(GuildScene.class, "sov_scenario_any");
                        }
                        break;
                    }
                    case 2: {
                        // The omen text is filled in with the sovereign's condition.
                        Object[] os = {sovereign.getCondition()};
                        s = Messages.get(GuildScene.class, "sov_omen", os);
                        break;
                    }
                    case 1: {
                        s = Messages.get(GuildScene.class, "sov_met");
                        break;
                    }
                }
                return s;
            }
            default: {
                String s;
                // A defeated sovereign offers the read label; any other offers the begin label.
                if (sovereign.isDefeated()) {
                    s = "sov_read";
                } else {
                    s = "sov_begin";
                }
                return Messages.get(GuildScene.class, s);
            }
        }
    }
}

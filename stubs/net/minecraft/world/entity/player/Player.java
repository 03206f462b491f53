// Minecraft stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Abilities abilities = new Abilities();
    /**
     * Settable flag here; Minecraft derives spectator from game mode.
     */
    public boolean spectator;

    public Player(Level level) { super(level); }
    public boolean isSpectator() { return spectator; }
    public Abilities getAbilities() { return abilities; }

    public static final class Abilities {
        public boolean invulnerable;
    }
}

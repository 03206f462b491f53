// Minecraft stand-in.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Level {
    public final List<Entity> entities = new ArrayList<>();
    public boolean clientSide;
    public long gameTime;

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }

    /**
     * Measures horizontal distance only, unlike Minecraft.
     */
    public Player getNearestPlayer(Entity from, double range) {
        return (Player) entities.stream().filter(entity -> entity instanceof Player && from.distanceToSqr(entity) <= range * range)
                .min(Comparator.comparingDouble(from::distanceToSqr)).orElse(null);
    }
}

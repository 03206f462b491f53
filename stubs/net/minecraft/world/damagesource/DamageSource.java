// Minecraft stand-in.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity getEntity) {
    public static final class Factory {
        public DamageSource mobAttack(Entity mob) { return new DamageSource(mob); }
    }
}

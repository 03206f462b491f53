// Minecraft stand-in for a living entity.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    public double x, z;
    public float health = 20.0F;
    public Vec3 deltaMovement;
    public boolean hurtMarked;

    public Entity(Level level) {
        this.level = level;
        level.entities.add(this);
    }

    public Level level() { return level; }
    public int getId() { return level.entities.indexOf(this); }
    public UUID getUUID() { return uuid; }
    public Random getRandom() { return new Random(); }
    public double getX() { return x; }
    public double getZ() { return z; }
    public float getBbWidth() { return 0.6F; }
    /**
     * Ignores height, unlike Minecraft.
     */
    public double distanceToSqr(Entity other) { return (x - other.x) * (x - other.x) + (z - other.z) * (z - other.z); }
    public boolean isAlive() { return health > 0.0F; }
    public DamageSource.Factory damageSources() { return new DamageSource.Factory(); }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    /**
     * Always subtracts the amount, unlike Minecraft, where invulnerability or a canceled attack
     * event blocks the damage.
     */
    public void hurt(DamageSource source, float amount) {
        LivingAttackEvent.BUS.post(new LivingAttackEvent(this, source));
        health -= amount;
    }
}

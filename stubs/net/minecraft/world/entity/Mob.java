// Minecraft stand-in, its own look control and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public Entity target;
    public Entity walkTo;

    public Mob(Level level) { super(level); }
    public void setTarget(Entity target) { this.target = target; }
    public Mob getLookControl() { return this; }
    public Mob getNavigation() { return this; }
    /**
     * Does nothing here; moveTo only records its target.
     */
    public void setLookAt(Entity entity, float maxYaw, float maxPitch) {}
    public void swing(InteractionHand hand) {}
    public void moveTo(Entity entity, double speed) { walkTo = entity; }
}

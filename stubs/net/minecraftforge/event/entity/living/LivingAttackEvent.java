// Forge stand-in.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.EventBus;

/**
 * Cannot be canceled, unlike Forge's event.
 */
public record LivingAttackEvent(Entity getEntity, DamageSource getSource) {
    public static final EventBus<LivingAttackEvent> BUS = new EventBus<>();
}

// Forge stand-in.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.EventBus;

public final class LivingEvent {
    public record LivingTickEvent(Entity getEntity) {
        public static final EventBus<LivingTickEvent> BUS = new EventBus<>();
    }
}

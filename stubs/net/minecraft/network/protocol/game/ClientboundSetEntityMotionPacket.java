// Minecraft stand-in.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;

/**
 * Keeps the motion exactly, while Minecraft clamps each axis to ±3.9.
 */
public record ClientboundSetEntityMotionPacket(int id, Vec3 motion) {}

// Minecraft stand-in: replies go to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record CommandSourceStack(int permissionLevel) {
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * Prints to standard output and ignores broadcast, unlike Minecraft.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { System.out.println(message.get().text()); }
}

// Minecraft stand-in for the server and its player list; main is the start.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.zenviza.mobknockback.MobKnockback;

import java.util.Scanner;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public final class MinecraftServer {
    public final Level level = new Level();

    /**
     * Unlike Minecraft's launcher, main runs each standard-input line as a level-4 command. It
     * then ticks one player and one mob 40 times and prints the player's health and recorded
     * packets.
     */
    public static void main(String[] args) {
        new MobKnockback();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(dispatcher));
        for (Scanner console = new Scanner(System.in); console.hasNextLine(); ) {
            try {
                dispatcher.execute(console.nextLine(), new CommandSourceStack(4));
            } catch (IllegalArgumentException ex) {
                System.out.println("Rejected: " + ex.getMessage());
            }
        }

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.level);
        new Mob(server.level).x = 1.0D;
        for (int tick = 0; tick < 40; tick++) {
            server.tickServer();
        }
        System.out.println("Player health: " + player.health);
        player.connection.forEach(System.out::println);
    }

    /**
     * The server serves as its own player list.
     */
    public MinecraftServer getPlayerList() { return this; }

    public ServerPlayer getPlayer(UUID uuid) {
        return (ServerPlayer) level.entities.stream()
                .filter(entity -> entity instanceof ServerPlayer && entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void tickServer() {
        level.entities.forEach(entity -> LivingEvent.LivingTickEvent.BUS.post(new LivingEvent.LivingTickEvent(entity)));
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
        level.gameTime++;
    }
}

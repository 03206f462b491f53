/*
 * Makes non-hostile mobs chase and hit nearby players, and turns any mob's attack on a player into
 * a launch away from that mob. Launch strength and height can be changed by commands and are kept
 * in a properties file. The constructor loads the settings before it registers the four event
 * listeners. An attack only computes a velocity and stores it per player in PENDING_LAUNCHES; the
 * server post-tick handler then applies and sends each stored velocity and empties the map.
 * Command changes are written back to the file right away.
 */
package com.zenviza.mobknockback;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(MobKnockback.MODID)
public final class MobKnockback {
    public static final String MODID = "mobknockback";

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final double DEFAULT_KNOCKBACK = 5.0D;
    /**
     * Upper bound for both the command argument and the value clamped when loading.
     */
    private static final double MAX_KNOCKBACK = 1000.0D;
    private static final double DEFAULT_HEIGHT = 1.0D;
    private static final double MAX_HEIGHT = 100.0D;
    private static final float PASSIVE_DAMAGE = 1.0F;
    /**
     * Radius in blocks used to find the nearest player to chase.
     */
    private static final double TARGET_RANGE = 32.0D;
    /**
     * At the normal rate of 20 ticks per second, this lets each mob make at most one passive
     * attack per second.
     */
    private static final int PASSIVE_ATTACK_COOLDOWN_TICKS = 20;

    /**
     * Written by command handlers and loadSettings and read by event handlers; volatile makes each
     * write visible to the other threads.
     */
    private static volatile double knockbackStrength = DEFAULT_KNOCKBACK;
    private static volatile double knockbackHeight = DEFAULT_HEIGHT;
    /**
     * Keyed by mob UUID; holds the game time of that mob's last passive attack.
     */
    private static final Map<UUID, Long> LAST_PASSIVE_ATTACK = new ConcurrentHashMap<>();
    /**
     * Keyed by player UUID, so each player has at most one pending launch; the map is emptied
     * after every server tick.
     */
    private static final Map<UUID, PendingLaunch> PENDING_LAUNCHES = new ConcurrentHashMap<>();
    private static final Path SETTINGS_FILE = Paths.get("config", "mobknockback.properties");

    /**
     * The tick records when the velocity was computed, so that later attacks in the same tick can
     * be ignored.
     */
    private record PendingLaunch(Vec3 velocity, long tick) {}

    public MobKnockback() {
        loadSettings();

        RegisterCommandsEvent.BUS.addListener(MobKnockback::registerCommands);
        LivingEvent.LivingTickEvent.BUS.addListener(MobKnockback::onLivingTick);
        LivingAttackEvent.BUS.addListener(MobKnockback::onLivingAttack);
        TickEvent.ServerTickEvent.Post.BUS.addListener(MobKnockback::onServerTickPost);

        LOGGER.info("Mob Knockback loaded - Created by Tavi Brook");
    }

    /**
     * Each command has a "get" branch open to everyone and a numeric branch that needs permission
     * level 2. DoubleArgumentType rejects values outside 0 to the maximum, so a set value never
     * needs clamping. Passing true to sendSuccess also reports the change to other operators,
     * unlike get.
     */
    private static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("mobknockback")
                .then(Commands.literal("get").executes(context -> {
                    context.getSource().sendSuccess(() -> Component.literal(
                            "Mob knockback is currently " + formatValue(knockbackStrength)), false);
                    return 1;
                }))
                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, MAX_KNOCKBACK))
                        .requires(source -> source.hasPermission(2)).executes(context -> {
                    double value = DoubleArgumentType.getDouble(context, "value");
                    knockbackStrength = value;
                    saveSettings();
                    context.getSource().sendSuccess(() -> Component.literal(
                            "Mob knockback set to " + formatValue(value)), true);
                    return 1;
                })));

        event.getDispatcher().register(Commands.literal("mobknockbackheight")
                .then(Commands.literal("get").executes(context -> {
                    context.getSource().sendSuccess(() -> Component.literal(
                            "Mob knockback height is currently " + formatValue(knockbackHeight)), false);
                    return 1;
                }))
                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, MAX_HEIGHT))
                        .requires(source -> source.hasPermission(2)).executes(context -> {
                    double value = DoubleArgumentType.getDouble(context, "value");
                    knockbackHeight = value;
                    saveSettings();
                    context.getSource().sendSuccess(() -> Component.literal(
                            "Mob knockback height set to " + formatValue(value)), true);
                    return 1;
                })));
    }

    /**
     * Runs only on the server for living mobs that are not Enemy. The mob targets and walks toward
     * the nearest living, non-spectator, non-invulnerable player within TARGET_RANGE, at speed
     * 1.25. Once in reach, it deals PASSIVE_DAMAGE, subject to the per-mob cooldown.
     */
    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide() || !mob.isAlive()) {
            return;
        }

        if (mob instanceof Enemy) {
            return;
        }

        Player target = mob.level().getNearestPlayer(mob, TARGET_RANGE);

        if (target == null || !target.isAlive() || target.isSpectator() || target.getAbilities().invulnerable) {
            return;
        }

        mob.setTarget(target);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        mob.getNavigation().moveTo(target, 1.25D);

        // Reach grows with body size but is never below 1.5. For two bodies 0.6 wide, 0.6 + 0.6 +
        // 0.5 = 1.7, which is checked as 2.89 against the squared distance.
        double reach = Math.max(1.5D, mob.getBbWidth() + target.getBbWidth() + 0.5D);
        if (mob.distanceToSqr(target) > reach * reach) {
            return;
        }

        long now = mob.level().getGameTime();
        // Far in the past so the first attack is never on cooldown, without overflowing "now - last".
        long last = LAST_PASSIVE_ATTACK.getOrDefault(mob.getUUID(), Long.MIN_VALUE / 2L);
        // If the last attack was at tick 100, tick 119 gives 19 and skips; tick 120 gives 20 and
        // attacks.
        if (now - last < PASSIVE_ATTACK_COOLDOWN_TICKS) {
            return;
        }

        LAST_PASSIVE_ATTACK.put(mob.getUUID(), now);
        mob.swing(InteractionHand.MAIN_HAND);
        // The mobAttack source names this mob as its entity, which is what onLivingAttack checks
        // when it queues a launch.
        target.hurt(mob.damageSources().mobAttack(mob), PASSIVE_DAMAGE);
    }

    /**
     * Only server players hit by a Mob qualify, and a strength of 0 turns launches off.
     */
    private static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide()) {
            return;
        }

        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof Mob mob)) {
            return;
        }

        double strength = knockbackStrength;
        if (strength <= 0.0D) {
            return;
        }

        long tick = player.level().getGameTime();
        PendingLaunch existing = PENDING_LAUNCHES.get(player.getUUID());
        // Only the first attack on a player in a tick sets the launch. An entry left from an
        // earlier tick is simply replaced.
        if (existing != null && existing.tick() == tick) {
            return;
        }

        double dx = player.getX() - mob.getX();
        double dz = player.getZ() - mob.getZ();
        double horizontalLength = Math.sqrt(dx * dx + dz * dz);
        // When the mob and player share the same x and z, there is no direction to push. A random
        // unit direction is used instead, so its length is 1.
        if (horizontalLength < 0.0001D) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2.0D;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            horizontalLength = 1.0D;
        }

        // For strength 5 and height 1, the horizontal speed is 2.1 and the vertical speed is 0.8.
        // With dx 3 and dz 4 (length 5), the launch is (1.26, 0.8, 1.68).
        double horizontalVelocity = 0.42D * strength;
        double verticalVelocity = 0.16D * strength * knockbackHeight;
        Vec3 launch = new Vec3(
                dx / horizontalLength * horizontalVelocity,
                verticalVelocity,
                dz / horizontalLength * horizontalVelocity);

        PENDING_LAUNCHES.put(player.getUUID(), new PendingLaunch(launch, tick));
    }

    /**
     * Sets each pending velocity on the server, flags it with hurtMarked for the normal motion
     * sync, and also sends a motion packet straight to that player's client. Players who have left
     * or died are skipped, but their entries are still cleared.
     */
    private static void onServerTickPost(TickEvent.ServerTickEvent.Post event) {
        if (PENDING_LAUNCHES.isEmpty()) {
            return;
        }

        for (Map.Entry<UUID, PendingLaunch> entry : PENDING_LAUNCHES.entrySet()) {
            ServerPlayer player = event.server().getPlayerList().getPlayer(entry.getKey());
            if (player == null || !player.isAlive()) {
                continue;
            }

            Vec3 launch = entry.getValue().velocity();
            player.setDeltaMovement(launch);
            player.hurtMarked = true;
            player.connection.send(new ClientboundSetEntityMotionPacket(player.getId(), launch));
        }

        PENDING_LAUNCHES.clear();
    }

    /**
     * Prints whole numbers without a fraction, so 5.0 becomes "5" while 2.5 stays "2.5".
     */
    private static String formatValue(double value) {
        if (value == Math.rint(value)) {
            return Long.toString(Math.round(value));
        }
        return Double.toString(value);
    }

    /**
     * A missing file is created with the current default values. A missing key falls back to its
     * default. Loaded values are clamped into range, so 2000 becomes 1000 and -3 becomes 0. Any
     * read or parse failure resets both values to their defaults.
     */
    private static void loadSettings() {
        if (!Files.exists(SETTINGS_FILE)) {
            saveSettings();
            return;
        }

        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(SETTINGS_FILE)) {
            properties.load(in);
            double loaded = Double.parseDouble(properties.getProperty("knockback", Double.toString(DEFAULT_KNOCKBACK)));
            knockbackStrength = Math.max(0.0D, Math.min(MAX_KNOCKBACK, loaded));
            double loadedHeight = Double.parseDouble(properties.getProperty("height", Double.toString(DEFAULT_HEIGHT)));
            knockbackHeight = Math.max(0.0D, Math.min(MAX_HEIGHT, loadedHeight));
        } catch (Exception ex) {
            LOGGER.warn("Could not read {}, using default knockback {}", SETTINGS_FILE, DEFAULT_KNOCKBACK, ex);
            knockbackStrength = DEFAULT_KNOCKBACK;
            knockbackHeight = DEFAULT_HEIGHT;
        }
    }

    /**
     * Synchronized so that two saves cannot write the file at the same time. The config directory
     * is created if needed, and a write failure is only logged, leaving the in-memory values in
     * effect.
     */
    private static synchronized void saveSettings() {
        Properties properties = new Properties();
        properties.setProperty("knockback", Double.toString(knockbackStrength));
        properties.setProperty("height", Double.toString(knockbackHeight));
        properties.setProperty("createdBy", "Tavi Brook");

        try {
            Files.createDirectories(SETTINGS_FILE.getParent());
            try (OutputStream out = Files.newOutputStream(SETTINGS_FILE)) {
                properties.store(out, "Mob Knockback - Created by Tavi Brook");
            }
        } catch (IOException ex) {
            LOGGER.error("Could not save Mob Knockback settings", ex);
        }
    }
}

/*
 * Drives the mod without a running game. boot posts the mod-bus setup events once and registers
 * the game-bus listeners. start makes a server in a folder and posts command registration and
 * server starting, login joins one player whose client side talks to it through a Connection, and
 * tick and run advance the server and run commands. The static fields hold the current server, its
 * player and the client player, so start must come before login and login before run. stop logs
 * every player out, stops the server and clears the client player, after which start can run again
 * while boot stays a no-op.
 */
package com.hp.skillatlas;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.ClientEvents;
import com.hp.skillatlas.server.ServerEvents;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The host's part, done here as NeoForge and the game would: boots the mod, starts a server in a folder, logs
 * one player in over the loopback connection and runs each line of standard input as that player's command.
 */
public final class HostExample {
    /**
     * Replaced on each start; every other method reads it, so none of them works before start.
     */
    public static MinecraftServer server;
    /**
     * The player from the latest login; run executes commands as this one only.
     */
    public static ServerPlayer player;
    /**
     * Client twin of player, built in login with the same profile and set as Minecraft's player
     * until stop clears it.
     */
    public static LocalPlayer client;
    /** Every payload the client sent to the server. */
    public static final List<CustomPacketPayload> sent = new ArrayList<>();
    /**
     * Guards boot, so the mod and the game-bus registrations happen once per JVM however many
     * tests call start.
     */
    private static boolean booted;

    private HostExample() {
    }

    /** Once per JVM: the mod bus, the mod's constructor, the mod-bus events, the game-bus subscribers. */
    public static void boot() {
        // Returning early keeps a second start from constructing the mod again and registering the
        // listener classes a second time.
        if (booted) {
            return;
        }
        // Set before the work, so a failure part way through still leaves it true and later calls
        // do not retry.
        booted = true;
        IEventBus modBus = BusBuilder.builder().build();
        // Constructed before any mod-bus event is posted, so whatever it subscribes on modBus
        // receives them.
        new SkillAtlas(modBus, new ModContainer(SkillAtlas.MOD_ID, "Skill Atlas"));
        modBus.post(new EntityAttributeModificationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Registered only now, so ClientEvents.ModBus sees the key-mapping and client-setup events
        // posted next but not the two posted before it.
        modBus.register(ClientEvents.ModBus.class);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLClientSetupEvent());
        // Game-bus subscribers go on the shared NeoForge.EVENT_BUS, which outlives each server;
        // this is why boot runs only once.
        NeoForge.EVENT_BUS.register(ServerEvents.class);
        NeoForge.EVENT_BUS.register(ClientEvents.ForgeBus.class);
    }

    public static void start(Path dir) {
        boot();
        FMLPaths.loadAbsolutePaths(dir);
        server = new MinecraftServer(dir);
        // Each new server has its own dispatcher, so command registration is posted on every start
        // rather than in boot.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** Logs a player in over the loopback connection; the client side becomes Minecraft's player. */
    public static ServerPlayer login(String name) {
        // A name-based UUID: the same name maps to the same id on every login, across starts and
        // tests.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        player = new ServerPlayer(server, server.overworld(), profile);
        // Each login starts a fresh record of client-to-server payloads.
        sent.clear();
        // The client player shares the profile, so both sides see the same UUID and name.
        client = new LocalPlayer(new ClientLevel(), profile, null);
        // The anonymous subclass records every client payload in sent before handing it to the
        // normal send path.
        Connection connection = new Connection(player, client) {
            @Override
            public void sendToServer(CustomPacketPayload payload) {
                sent.add(payload);
                super.sendToServer(payload);
            }
        };
        client.connection = new ClientPacketListener(connection, RegistryAccess.BUILTIN);
        // Client-side code reads the player from Minecraft.getInstance(), so the mod's client half
        // acts for this player.
        Minecraft.getInstance().player = client;
        // The player joins the list before the logged-in event, so its listeners already find it
        // there.
        server.getPlayerList().placeNewPlayer(connection, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void tick() {
        // One server tick post, then one per player with tickCount raised first, so handlers
        // reading tickCount see the new value.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
    }

    public static void stop() {
        // Copied to an array because remove changes the player list while it is being walked.
        for (ServerPlayer p : server.getPlayerList().getPlayers().toArray(new ServerPlayer[0])) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            server.getPlayerList().remove(p);
        }
        // Runs only after every logout; the client logging-out event and clearing the screen and
        // player then leave Minecraft ready for the next start.
        server.stopServer();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().player = null;
    }

    /** Runs a command as the player, then lets the server tick once; returns the feedback. */
    public static String run(String command) {
        // Cleared first so the result holds only this command's feedback plus anything the
        // following tick sends the player.
        player.messages.clear();
        // performPrefixedCommand accepts the command with its leading slash, as typed on the
        // console.
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        // The tick lets effects queued for the next server tick happen before the feedback is read
        // and returned.
        tick();
        StringBuilder out = new StringBuilder();
        for (Component c : player.messages) {
            // One line per message, e.g. two messages give "first\nsecond\n".
            out.append(c.getString()).append('\n');
        }
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        // The folder is the first argument, or run relative to the working directory.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        ServerPlayer p = login("Player");
        // Singleplayer owner and operator, so operator-only commands such as the atlas commands
        // work from the console.
        server.setSingleplayerProfile(p.getGameProfile());
        server.getPlayerList().op(p.getGameProfile());
        // One tick runs the login's follow-up work before the client's atlas is read for the node
        // count.
        tick();
        System.out.println("Skill Atlas: " + ClientAtlas.definition.nodes.size() + " nodes. Type commands, e.g. "
                + "/skill_atlas points @s <pool> add 10");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; blank lines are skipped, and each other line runs as a
        // command, printing its feedback and the client's points and levels.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.print(run(line));
            System.out.println("points " + ClientAtlas.progress.allPoints() + ", levels " + ClientAtlas.progress.levels());
        }
        stop();
    }
}

// Stand-in of a Minecraft server that runs the Bukkit API (see README). It loads plug-ins from their
// plugin.yml, keeps players and permissions, dispatches commands and events, runs a tick scheduler,
// keeps plug-in messages for the relay, and provides the services of the host plug-ins it starts with.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit server, plug-in manager, scheduler, messenger and services manager at
 * once, with the thread that calls tick standing for the main thread.
 */
public class StandInServer implements PluginManager, BukkitScheduler, Messenger, ServicesManager {

    public final File folder;
    /** Host plug-ins this server started with, e.g. Vault or PlaceholderAPI. */
    public final Set<String> hosts;
    /** Receives every line a player or the console is sent, as "[Name] text"; the console host prints it. */
    public Consumer<String> out = line -> {};
    public final Console console = new Console();
    public final List<JavaPlugin> plugins = new ArrayList<>();
    /** Every player seen, by lower-case name, online or not. */
    final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Registered> handlers = new CopyOnWriteArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final List<Future<?>> pending = new CopyOnWriteArrayList<>();
    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();
    private final Map<String, PluginMessageListener> incoming = new ConcurrentHashMap<>();
    private final List<Message> sent = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private record Registered(Listener listener, Method method, EventHandler handler) {}
    private record Message(String channel, byte[] data) {}

    public StandInServer(File folder, Set<String> hosts) {
        this.folder = folder;
        this.hosts = hosts;
        if (hosts.contains("Vault")) services.put(Chat.class, new Chat());
        Bukkit.setServer(this);
    }

    /** Loads and enables the plug-in in a jar or a classes folder, as a server loads one from its plugins folder. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File location) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{location.toURI().toURL()}, getClass().getClassLoader()) {
            // A plug-in's own files come first, before those of the libraries beside it.
            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        };
        Map<String, Object> yaml;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        ((Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of())).forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name.toLowerCase(), command);
            Object aliases = properties == null ? null : properties.get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        ((Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of())).forEach((node, properties) ->
                permissionDefaults.put(node, properties == null ? "op" : String.valueOf(properties.get("default"))));
        // Bukkit loads every plug-in, calls onLoad, then enables them in depend and softdepend
        // order; here each plug-in is enabled right after it is loaded, in the order load is
        // called, and onLoad is not called.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()), loader, logger(description.getName()));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.accept("[" + name + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ")
                        + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
        return logger;
    }

    /** Disables the plug-ins and waits for their work off the main thread. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        waitAsync();
        async.shutdown();
    }

    // --- players ---

    public StandInPlayer join(String name) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(), k -> new StandInPlayer(this, name));
        player.online = true;
        String message = callEvent(new PlayerJoinEvent(player, "§e" + player.getName() + " joined the game")).getJoinMessage();
        if (message != null && !message.isEmpty()) broadcastMessage(message);
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = player(name);
        String message = callEvent(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game")).getQuitMessage();
        player.online = false;
        player.closeInventory();
        if (message != null && !message.isEmpty()) broadcastMessage(message);
    }

    /** A player who has joined before, online or not. */
    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException(name + " has never joined");
        return player;
    }

    /**
     * Sorted by name, where Bukkit lists players in the order they joined.
     */
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).sorted(Comparator.comparing(StandInPlayer::getName)).toList();
    }

    /** An exact name first, else the online player whose name starts with it. */
    public Player getPlayer(String name) {
        String lower = name.toLowerCase();
        // Bukkit picks, among prefix matches, the name closest in length to the one asked for;
        // this stub takes the first by name.
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                .or(() -> getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase().startsWith(lower)).findFirst())
                .orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = players.get(name.toLowerCase());
        if (known != null) return known;
        UUID uuid = uuidOf(name);
        return new OfflinePlayer() {
            @Override public String getName() { return null; }
            @Override public UUID getUniqueId() { return uuid; }
            @Override public boolean isOnline() { return false; }
            @Override public Player getPlayer() { return null; }
        };
    }

    /** As an offline-mode server does, so that the same name always has the same UUID. */
    static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Operators hold every permission; others hold their grants and the nodes plugin.yml gives by default. */
    boolean hasPermission(StandInPlayer player, String node) {
        // Unlike Bukkit, an operator holds even a node whose default is false, and a non-operator
        // gets a default only when it is true, not notop.
        return player.op || player.grants.contains(node) || "true".equals(permissionDefaults.get(node));
    }

    public int broadcastMessage(String message) {
        Collection<StandInPlayer> online = getOnlinePlayers();
        online.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    void show(String name, List<String> lines, String text) {
        lines.add(text);
        out.accept("[" + name + "] " + text.replace('§', '&'));
    }

    public final class Console implements ConsoleCommandSender {
        public final List<String> lines = new CopyOnWriteArrayList<>();

        @Override public void sendMessage(String message) { show("CONSOLE", lines, message); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String name) { return true; }
    }

    // --- commands and events ---

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // No permission check is made and a false result shows no usage message, unlike Bukkit,
        // which does both for a PluginCommand.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, where Bukkit also registers non-public EventHandler
        // methods declared in the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) handlers.add(new Registered(listener, method, handler));
        }
        List<Registered> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(r -> r.handler().priority()));
        handlers.clear();
        handlers.addAll(sorted);
    }

    /** Calls each handler of the event's type by priority; an error in one is logged and the next still runs. */
    public <T extends Event> T callEvent(T event) {
        for (Registered r : handlers) {
            if (!r.method().getParameterTypes()[0].isInstance(event)) continue;
            if (r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                error("Could not pass " + event.getClass().getSimpleName(), e instanceof InvocationTargetException i ? i.getCause() : e);
            }
        }
        return event;
    }

    private void error(String what, Throwable e) {
        out.accept("[Server] SEVERE: " + what + ": " + e);
        e.printStackTrace();
    }

    @Override
    public boolean isPluginEnabled(String name) {
        // A host named at start counts as enabled though no plug-in of that name was loaded.
        return hosts.contains(name) || plugins.stream().anyMatch(p -> p.getName().equals(name));
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    // --- scheduler ---

    private final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long nextTick;
        volatile boolean cancelled;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.period = period;
            this.nextTick = currentTick + Math.max(1, delay);
        }

        @Override public void cancel() { cancelled = true; }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        synchronized (tasks) {
            Task task = new Task(runnable, delay, period);
            tasks.add(task);
            return task;
        }
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, Math.max(1, period)); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Future<?> future = async.submit(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                error("Async task failed", e);
            }
        });
        pending.add(future);
        return () -> future.cancel(false);
    }

    /** Lets n ticks pass on the calling thread, which stands for the main thread. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            List<Task> due;
            synchronized (tasks) {
                currentTick++;
                tasks.removeIf(t -> t.cancelled);
                due = tasks.stream().filter(t -> t.nextTick <= currentTick).toList();
            }
            for (Task task : due) {
                if (task.cancelled) continue;
                if (task.period > 0) task.nextTick += task.period;
                else task.cancelled = true;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    error("Task failed", e);
                }
            }
        }
    }

    /** Waits until no task runs off the main thread. */
    public void waitAsync() {
        while (!pending.isEmpty()) {
            Future<?> future = pending.remove(0);
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                error("Async task failed", e);
            }
        }
    }

    // --- plug-in messaging ---

    @Override public void registerOutgoingPluginChannel(Plugin source, String channel) { outgoing.add(channel); }
    /**
     * One listener per channel: a later registration replaces the earlier, where Bukkit keeps
     * each.
     */
    @Override public void registerIncomingPluginChannel(Plugin source, String channel, PluginMessageListener listener) { incoming.put(channel, listener); }

    void sendPluginMessage(StandInPlayer player, String channel, byte[] data) {
        if (!outgoing.contains(channel)) throw new IllegalArgumentException("Channel " + channel + " is not registered for sending");
        // Bukkit sends the message to the player's connection; here it is only kept until relay.
        sent.add(new Message(channel, data));
        out.accept("[" + player.getName() + "] plug-in message on " + channel + " (" + data.length + " bytes)");
    }

    /** Hands the messages sent so far back in, as the proxy does when they come from another server. */
    public int relay() {
        List<Message> batch = new ArrayList<>(sent);
        sent.removeAll(batch);
        Player receiver = getOnlinePlayers().stream().findFirst().orElse(null);
        for (Message message : batch) {
            PluginMessageListener listener = incoming.get(message.channel());
            if (listener != null && receiver != null) listener.onPluginMessageReceived(message.channel(), receiver, message.data());
        }
        return batch.size();
    }

    // --- inventories ---

    public static final class Window implements Inventory, InventoryView {
        private final String title;
        private final ItemStack[] items;

        public Window(int size, String title) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override public String getTitle() { return title; }
        @Override public void setItem(int index, ItemStack item) { items[index] = item; }
        @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : null; }

        /** The title and each filled slot, as the console host prints them. */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("inventory \"" + title + "\":");
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) continue;
                var meta = items[slot].getItemMeta();
                text.append(" [").append(slot).append(' ').append(items[slot].getType());
                if (meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append('"');
                if (meta.getLore() != null) text.append(" ").append(String.join(" / ", meta.getLore()));
                text.append(']');
            }
            return text.toString();
        }
    }
}

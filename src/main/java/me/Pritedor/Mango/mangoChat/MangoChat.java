/*
 * Bukkit plugin entry point that builds and wires every chat subsystem. onEnable writes the
 * default files and creates the config, message and database managers first. It then attaches the
 * optional integration hooks, builds the feature managers, registers listeners and command
 * executors, and starts the timed tasks whose settings allow it. Each component receives this
 * plugin and reaches the others through the getters below, and the static instance gives the same
 * access to code that holds no reference. reloadAll re-reads files into a subset of managers, and
 * onDisable closes the database and stops the timed tasks.
 */
package me.Pritedor.Mango.mangoChat;

import java.io.File;

import me.Pritedor.Mango.mangoChat.commands.AdminChatCommand;
import me.Pritedor.Mango.mangoChat.commands.BroadcastCommand;
import me.Pritedor.Mango.mangoChat.commands.ChatFormatCommand;
import me.Pritedor.Mango.mangoChat.commands.ChatGameCommand;
import me.Pritedor.Mango.mangoChat.commands.ChatMsgCommand;
import me.Pritedor.Mango.mangoChat.commands.ClearChatCommand;
import me.Pritedor.Mango.mangoChat.commands.DevChatCommand;
import me.Pritedor.Mango.mangoChat.commands.EmojiCommand;
import me.Pritedor.Mango.mangoChat.commands.FreezeCommand;
import me.Pritedor.Mango.mangoChat.commands.HelpOpCommand;
import me.Pritedor.Mango.mangoChat.commands.IgnoreCommand;
import me.Pritedor.Mango.mangoChat.commands.MangoChatCommand;
import me.Pritedor.Mango.mangoChat.commands.MuteCommand;
import me.Pritedor.Mango.mangoChat.commands.NicknameCommand;
import me.Pritedor.Mango.mangoChat.commands.ReportCommand;
import me.Pritedor.Mango.mangoChat.commands.ReportsCommand;
import me.Pritedor.Mango.mangoChat.commands.SpyCommand;
import me.Pritedor.Mango.mangoChat.commands.StaffChatCommand;
import me.Pritedor.Mango.mangoChat.commands.TagCommand;
import me.Pritedor.Mango.mangoChat.commands.UnignoreCommand;
import me.Pritedor.Mango.mangoChat.commands.UnmuteCommand;
import me.Pritedor.Mango.mangoChat.data.DatabaseManager;
import me.Pritedor.Mango.mangoChat.gui.GuiListener;
import me.Pritedor.Mango.mangoChat.hooks.ItemsAdderHook;
import me.Pritedor.Mango.mangoChat.hooks.PlaceholderHook;
import me.Pritedor.Mango.mangoChat.hooks.ProtocolLibHook;
import me.Pritedor.Mango.mangoChat.hooks.VaultHook;
import me.Pritedor.Mango.mangoChat.listeners.ChatListener;
import me.Pritedor.Mango.mangoChat.listeners.CommandListener;
import me.Pritedor.Mango.mangoChat.listeners.FreezeListener;
import me.Pritedor.Mango.mangoChat.listeners.JoinQuitListener;
import me.Pritedor.Mango.mangoChat.managers.AnnouncementManager;
import me.Pritedor.Mango.mangoChat.managers.AntiAdsManager;
import me.Pritedor.Mango.mangoChat.managers.AntiCommandSpamManager;
import me.Pritedor.Mango.mangoChat.managers.AntiSpamManager;
import me.Pritedor.Mango.mangoChat.managers.AntiSwearManager;
import me.Pritedor.Mango.mangoChat.managers.BungeeManager;
import me.Pritedor.Mango.mangoChat.managers.ChatGameManager;
import me.Pritedor.Mango.mangoChat.managers.ConfigManager;
import me.Pritedor.Mango.mangoChat.managers.EmojiManager;
import me.Pritedor.Mango.mangoChat.managers.FormatManager;
import me.Pritedor.Mango.mangoChat.managers.FreezeManager;
import me.Pritedor.Mango.mangoChat.managers.IgnoreManager;
import me.Pritedor.Mango.mangoChat.managers.MessageEditManager;
import me.Pritedor.Mango.mangoChat.managers.MessageManager;
import me.Pritedor.Mango.mangoChat.managers.MuteManager;
import me.Pritedor.Mango.mangoChat.managers.NicknameManager;
import me.Pritedor.Mango.mangoChat.managers.ReportManager;
import me.Pritedor.Mango.mangoChat.managers.SpySocialManager;
import me.Pritedor.Mango.mangoChat.managers.StaffChatManager;
import me.Pritedor.Mango.mangoChat.managers.TagManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class MangoChat extends JavaPlugin {

    /**
     * Set at the start of onEnable and not cleared in onDisable, so after disabling it still
     * points at the old plugin.
     */
    private static MangoChat instance;

    /**
     * Manager and hook fields are assigned only in onEnable. If enabling throws partway, the later
     * fields stay null, which is why onDisable checks them before use.
     */
    private ConfigManager configManager;
    private MessageManager messageManager;
    private DatabaseManager databaseManager;
    private FormatManager formatManager;
    private TagManager tagManager;
    private NicknameManager nicknameManager;
    private EmojiManager emojiManager;
    private MuteManager muteManager;
    private AntiSwearManager antiSwearManager;
    private AntiSpamManager antiSpamManager;
    private AntiCommandSpamManager antiCommandSpamManager;
    private AntiAdsManager antiAdsManager;
    private ReportManager reportManager;
    private ChatGameManager chatGameManager;
    private StaffChatManager staffChatManager;
    private AnnouncementManager announcementManager;
    private FreezeManager freezeManager;
    private IgnoreManager ignoreManager;
    private SpySocialManager spySocialManager;
    private BungeeManager bungeeManager;
    private MessageEditManager messageEditManager;

    /**
     * Kept as a field, unlike the other listeners, so getChatListener can hand out the exact
     * instance registered with Bukkit.
     */
    private ChatListener chatListener;

    private VaultHook vaultHook;
    private PlaceholderHook placeholderHook;
    private ProtocolLibHook protocolLibHook;
    private ItemsAdderHook itemsAdderHook;

    @Override
    public void onEnable() {
        // Assigned before anything else, so code run from the constructors below that calls
        // getInstance gets this plugin rather than null.
        instance = this;

        // Copies config.yml from the jar only when none exists, so an edited config survives
        // restarts.
        saveDefaultConfig();
        // With replace set to false, an existing messages.yml is kept. Bukkit throws if the jar
        // holds no such resource.
        saveResource("messages.yml", false);

        // Built before the hooks because the ProtocolLib check below reads its config. The
        // database is connected here, before any listener is registered.
        configManager = new ConfigManager(this);
        messageManager = new MessageManager(this);
        databaseManager = new DatabaseManager(this);
        databaseManager.connect();

        vaultHook = new VaultHook(this);
        // setup is called whether or not Vault is installed, unlike the two hooks below, which
        // first ask the plugin manager.
        vaultHook.setup();

        // The hook object is always created, so getPlaceholderHook returns non-null after
        // enabling. It is registered with PlaceholderAPI only when that plugin is running.
        placeholderHook = new PlaceholderHook(this);
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            placeholderHook.register();
        }

        protocolLibHook = new ProtocolLibHook(this);
        // Needs ProtocolLib running and protocollib.enabled true. A missing key counts as true, so
        // only an explicit false turns the hook off.
        if (Bukkit.getPluginManager().isPluginEnabled("ProtocolLib")
                && configManager.getConfig().getBoolean("protocollib.enabled", true)) {
            protocolLibHook.setup();
        }

        // Created with no presence check and no setup call.
        itemsAdderHook = new ItemsAdderHook(this);

        // Feature managers come after config, messages, database and hooks. Each takes this
        // plugin, and their constructors run in this order.
        formatManager = new FormatManager(this);
        tagManager = new TagManager(this);
        nicknameManager = new NicknameManager(this);
        emojiManager = new EmojiManager(this);
        muteManager = new MuteManager(this);
        antiSwearManager = new AntiSwearManager(this);
        antiSpamManager = new AntiSpamManager(this);
        antiCommandSpamManager = new AntiCommandSpamManager(this);
        antiAdsManager = new AntiAdsManager(this);
        reportManager = new ReportManager(this);
        chatGameManager = new ChatGameManager(this);
        staffChatManager = new StaffChatManager(this);
        announcementManager = new AnnouncementManager(this);
        freezeManager = new FreezeManager(this);
        ignoreManager = new IgnoreManager(this);
        spySocialManager = new SpySocialManager(this);
        bungeeManager = new BungeeManager(this);
        messageEditManager = new MessageEditManager(this);

        // Listeners and commands are registered only after every manager field is set, so handlers
        // that fetch managers through the getters receive objects rather than null.
        registerListeners();
        registerCommands();

        // Timed tasks start last, each gated by its own manager's setting. onDisable stops the
        // announcement and chat-game tasks.
        if (announcementManager.isEnabled()) {
            announcementManager.start();
        }

        if (chatGameManager.isAutoStart()) {
            chatGameManager.startAutoScheduler();
        }

        // Bungee registration likewise depends on the manager's own enabled flag.
        if (bungeeManager.isEnabled()) {
            bungeeManager.register();
        }

        getLogger().info("MangoChat has been enabled successfully.");
    }

    @Override
    public void onDisable() {
        // The null checks cover an onEnable that threw before these fields were assigned. The
        // database is disconnected first, then game and announcement tasks are stopped.
        if (databaseManager != null) {
            databaseManager.disconnect();
        }
        if (chatGameManager != null) {
            chatGameManager.stopAll();
        }
        if (announcementManager != null) {
            announcementManager.stop();
        }
        getLogger().info("MangoChat has been disabled.");
    }

    private void registerListeners() {
        // Five listeners are registered with this plugin as owner; only the chat listener is
        // stored, and the other four exist only as registered objects.
        PluginManager pm = Bukkit.getPluginManager();
        chatListener = new ChatListener(this);
        pm.registerEvents(chatListener, this);
        pm.registerEvents(new CommandListener(this), this);
        pm.registerEvents(new JoinQuitListener(this), this);
        pm.registerEvents(new GuiListener(this), this);
        pm.registerEvents(new FreezeListener(this), this);
    }

    private void registerCommands() {
        // Each name must be declared in plugin.yml, since getCommand returns null for an unknown
        // command and setExecutor would then fail. Every command gets its own new executor object.
        getCommand("mangochat").setExecutor(new MangoChatCommand(this));
        getCommand("chatformat").setExecutor(new ChatFormatCommand(this));
        getCommand("tag").setExecutor(new TagCommand(this));
        getCommand("nickname").setExecutor(new NicknameCommand(this));
        getCommand("broadcast").setExecutor(new BroadcastCommand(this));
        getCommand("clearchat").setExecutor(new ClearChatCommand(this));
        getCommand("mute").setExecutor(new MuteCommand(this));
        getCommand("unmute").setExecutor(new UnmuteCommand(this));
        getCommand("staffchat").setExecutor(new StaffChatCommand(this));
        getCommand("adminchat").setExecutor(new AdminChatCommand(this));
        getCommand("devchat").setExecutor(new DevChatCommand(this));
        getCommand("helpop").setExecutor(new HelpOpCommand(this));
        getCommand("report").setExecutor(new ReportCommand(this));
        getCommand("reports").setExecutor(new ReportsCommand(this));
        getCommand("chatgame").setExecutor(new ChatGameCommand(this));
        getCommand("spy").setExecutor(new SpyCommand(this));
        getCommand("ignore").setExecutor(new IgnoreCommand(this));
        getCommand("unignore").setExecutor(new UnignoreCommand(this));
        getCommand("emoji").setExecutor(new EmojiCommand(this));
        getCommand("freeze").setExecutor(new FreezeCommand(this));
        getCommand("chatmsg").setExecutor(new ChatMsgCommand(this));
    }

    /**
     * reloadConfig runs first so configManager.reload sees the freshly read config.yml. The
     * nickname, mute, report, staff chat, freeze, ignore, spy, Bungee and database managers and
     * the hooks are not reloaded and keep their current state.
     */
    public void reloadAll() {
        reloadConfig();
        configManager.reload();
        messageManager.reload();
        formatManager.reload();
        tagManager.reload();
        emojiManager.reload();
        antiSwearManager.reload();
        antiSpamManager.reload();
        antiCommandSpamManager.reload();
        antiAdsManager.reload();
        announcementManager.reload();
        chatGameManager.reload();
        messageEditManager.reload();
    }

    public static MangoChat getInstance() {
        // Null if called before onEnable has run.
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public FormatManager getFormatManager() {
        return formatManager;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public NicknameManager getNicknameManager() {
        return nicknameManager;
    }

    public EmojiManager getEmojiManager() {
        return emojiManager;
    }

    public MuteManager getMuteManager() {
        return muteManager;
    }

    public AntiSwearManager getAntiSwearManager() {
        return antiSwearManager;
    }

    public AntiSpamManager getAntiSpamManager() {
        return antiSpamManager;
    }

    public AntiCommandSpamManager getAntiCommandSpamManager() {
        return antiCommandSpamManager;
    }

    public AntiAdsManager getAntiAdsManager() {
        return antiAdsManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public ChatGameManager getChatGameManager() {
        return chatGameManager;
    }

    public StaffChatManager getStaffChatManager() {
        return staffChatManager;
    }

    public AnnouncementManager getAnnouncementManager() {
        return announcementManager;
    }

    public FreezeManager getFreezeManager() {
        return freezeManager;
    }

    public IgnoreManager getIgnoreManager() {
        return ignoreManager;
    }

    public SpySocialManager getSpySocialManager() {
        return spySocialManager;
    }

    public BungeeManager getBungeeManager() {
        return bungeeManager;
    }

    public MessageEditManager getMessageEditManager() {
        return messageEditManager;
    }

    public ChatListener getChatListener() {
        return chatListener;
    }

    public VaultHook getVaultHook() {
        return vaultHook;
    }

    public PlaceholderHook getPlaceholderHook() {
        return placeholderHook;
    }

    public ProtocolLibHook getProtocolLibHook() {
        return protocolLibHook;
    }

    public ItemsAdderHook getItemsAdderHook() {
        return itemsAdderHook;
    }

    public File getDataDir() {
        // Same folder as getDataFolder, exposed under a shorter name.
        return getDataFolder();
    }
}

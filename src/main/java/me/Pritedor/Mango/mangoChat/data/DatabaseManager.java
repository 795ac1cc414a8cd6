/*
 * Chooses where reports are stored when connect runs, and keeps only the URL and credentials for
 * opening connections later. In MySQL mode, creating the table also serves as the connection test,
 * and any SQLException drops the setup to a SQLite file. Until connect runs, or after disconnect,
 * getConnection throws.
 */
package me.Pritedor.Mango.mangoChat.data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reports live in the mango_reports table: in MySQL when database.type is mysql and the server answers,
 * otherwise in SQLite (reports.db in the data folder). getConnection opens a new connection each time,
 * and the caller closes it.
 */
public class DatabaseManager {

    private final MangoChat plugin;
    private String url;
    private String username;
    private String password;
    /**
     * Decides which auto-increment syntax createTable uses, so it must be set before createTable
     * runs in SQLite mode.
     */
    private boolean usingSqlite;

    public DatabaseManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public void connect() {
        FileConfiguration config = plugin.getConfig();
        // Any other value, including a misspelling, goes straight to SQLite; the type is compared
        // ignoring case.
        if (config.getString("database.type", "sqlite").equalsIgnoreCase("mysql")) {
            url = "jdbc:mysql://" + config.getString("database.mysql.host", "localhost")
                    + ":" + config.getInt("database.mysql.port", 3306)
                    + "/" + config.getString("database.mysql.database", "mangochat")
                    + "?connectTimeout=5000&useSSL=" + config.getBoolean("database.mysql.use-ssl", false);
            username = config.getString("database.mysql.username", "root");
            password = config.getString("database.mysql.password", "");
            // createTable opens a connection through getConnection, so a wrong host or wrong
            // credentials surface here and trigger the fallback.
            try {
                createTable();
                return;
            } catch (SQLException e) {
                plugin.getLogger().warning("Could not connect to MySQL, using SQLite instead: " + e.getMessage());
            }
        }
        // The folder must exist before SQLite can create reports.db in it.
        plugin.getDataDir().mkdirs();
        url = "jdbc:sqlite:" + new File(plugin.getDataDir(), "reports.db").getAbsolutePath();
        // A null username makes getConnection use the URL-only overload that SQLite needs, and it
        // also drops any MySQL credentials.
        username = null;
        // When the SQLite table cannot be created, the URL stays set, so later calls to
        // getConnection still try the same file.
        usingSqlite = true;
        try {
            createTable();
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not open the SQLite database: " + e.getMessage());
        }
    }

    private void createTable() throws SQLException {
        // SQLite and MySQL spell the auto-increment key differently.
        String id = usingSqlite ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "INT PRIMARY KEY AUTO_INCREMENT";
        // Try-with-resources closes both the statement and the connection, because each call here
        // opens a fresh one.
        try (Connection conn = getConnection(); Statement statement = conn.createStatement()) {
            // The 36-character columns fit a UUID string, and the 16-character ones fit a player
            // name; resolved defaults to 0.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS mango_reports (id " + id + ", "
                    + "reporter VARCHAR(36) NOT NULL, reporter_name VARCHAR(16) NOT NULL, "
                    + "target VARCHAR(36) NOT NULL, target_name VARCHAR(16) NOT NULL, reason TEXT NOT NULL, "
                    + "timestamp BIGINT NOT NULL, resolved TINYINT NOT NULL DEFAULT 0)");
        }
    }

    public Connection getConnection() throws SQLException {
        // A null URL means connect never ran or disconnect was called, and callers get an
        // SQLException instead of a driver error.
        if (url == null) throw new SQLException("The database is not connected.");
        return username == null ? DriverManager.getConnection(url) : DriverManager.getConnection(url, username, password);
    }

    /**
     * Connections are closed by their callers, so this only stops new ones from being opened.
     */
    public void disconnect() {
        url = null;
    }

    public boolean isUsingSqlite() {
        return usingSqlite;
    }
}

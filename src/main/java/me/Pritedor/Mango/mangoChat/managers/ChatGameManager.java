/*
 * Runs chat mini-games: an optional repeating timer starts a round of a randomly chosen enabled
 * game, which broadcasts its question and schedules a timeout, and handleChatMessage ends the
 * round when a message is the answer, runs the reward command and announces the winner.
 * roundActive and currentGame describe the single round in progress and are shared by the timer
 * callbacks and chat handling. A win, the timeout, stopCurrentRound and stopAll each clear
 * roundActive, and the timeout callback checks it, so a round already won or stopped reports no
 * missing winner.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.chatgames.ChatGame;
import me.Pritedor.Mango.mangoChat.chatgames.MathGame;
import me.Pritedor.Mango.mangoChat.chatgames.TypingGame;
import me.Pritedor.Mango.mangoChat.chatgames.UnscrambleGame;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ChatGameManager {

    private final MangoChat plugin;
    private final Random random = new Random();

    private BukkitTask autoSchedulerTask;
    /**
     * Replaced on every startGame.
     */
    private BukkitTask activeRoundTimeoutTask;

    // Current game state
    private ChatGame currentGame;
    /**
     * Read by the auto timer to skip starting a new round and by answer handling to ignore chat
     * when no round runs.
     */
    private boolean roundActive = false;

    public ChatGameManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public void reload() {}

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("chatgames.enabled", true);
    }

    public boolean isAutoStart() {
        return plugin.getConfig().getBoolean("chatgames.auto-start", true);
    }

    public void startAutoScheduler() {
        stopAutoScheduler();
        // The default 15 minutes becomes 18000 ticks; the first tick comes one full interval after
        // start.
        long intervalTicks = plugin.getConfig().getLong("chatgames.interval-minutes", 15L) * 60L * 20L;
        autoSchedulerTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // While a round is running, or chat games are switched off, the tick is skipped, not queued.
            if (!roundActive && isEnabled()) {
                startRandomGame();
            }
        }, intervalTicks, intervalTicks);
    }

    public void stopAutoScheduler() {
        if (autoSchedulerTask != null) {
            autoSchedulerTask.cancel();
            autoSchedulerTask = null;
        }
    }

    public void stopAll() {
        stopAutoScheduler();
        if (activeRoundTimeoutTask != null) {
            activeRoundTimeoutTask.cancel();
            activeRoundTimeoutTask = null;
        }
        roundActive = false;
        currentGame = null;
    }

    public boolean isRoundActive() {
        return roundActive;
    }

    /**
     * Starts a random enabled game.
     */
    public void startRandomGame() {
        List<ChatGame> availableGames = new ArrayList<>();

        // Game objects are built fresh for each round from current config, so edited word and
        // sentence lists apply on the next round.
        if (plugin.getConfig().getBoolean("chatgames.games.unscramble.enabled", true)) {
            availableGames.add(new UnscrambleGame(plugin.getConfig().getStringList("chatgames.games.unscramble.words")));
        }
        if (plugin.getConfig().getBoolean("chatgames.games.math.enabled", true)) {
            availableGames.add(new MathGame(plugin.getConfig().getInt("chatgames.games.math.max-number", 50)));
        }
        if (plugin.getConfig().getBoolean("chatgames.games.typing.enabled", true)) {
            availableGames.add(new TypingGame(plugin.getConfig().getStringList("chatgames.games.typing.sentences")));
        }

        if (availableGames.isEmpty()) return;

        // Uniform pick among enabled games: with all three enabled, each has a one in three
        // chance.
        ChatGame game = availableGames.get(random.nextInt(availableGames.size()));
        startGame(game);
    }

    /**
     * Starts a specific game.
     */
    public void startGame(ChatGame game) {
        // startGame itself does not check roundActive; the auto timer does that before calling it.
        this.currentGame = game;
        this.roundActive = true;

        // start produces the text shown to players; the answer is later read through checkAnswer
        // and getAnswer.
        String question = game.start();

        // Send start message
        Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix("chatgames.started"));

        // Send specific question based on type
        switch (game.getId()) {
            // An id other than these three gets only the start message.
            case "unscramble" -> {
                Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix("chatgames.unscramble-question", "{SCRAMBLED}", question));
            }
            case "math" -> {
                Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix("chatgames.math-question", "{EQUATION}", question));
            }
            case "typing" -> {
                Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix("chatgames.typing-question", "{SENTENCE}", question));
            }
        }

        // Schedule timeout
        int timeLimit = plugin.getConfig().getInt("chatgames.games." + game.getId() + ".time-limit-seconds", 30);
        // The limit is read per game id, so "chatgames.games.math.time-limit-seconds" drives the
        // math game; the default 30 seconds is 600 ticks.
        activeRoundTimeoutTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // False when the round was already won or stopped, so nothing is announced then.
            if (roundActive) {
                Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix("chatgames.no-winner", "{ANSWER}", currentGame.getAnswer()));
                roundActive = false;
                currentGame = null;
            }
        }, timeLimit * 20L);
    }

    /**
     * Checks if a chat message is the correct answer for the current game.
     * Returns true if the message was the answer (consumed from chat).
     */
    public boolean handleChatMessage(Player player, String message) {
        // With no round running the message stays in normal chat.
        if (!roundActive || currentGame == null) return false;

        if (currentGame.checkAnswer(message)) {
            // Cleared before anything else so a second correct answer is refused, and the pending
            // timeout is cancelled so it cannot announce no winner.
            roundActive = false;
            if (activeRoundTimeoutTask != null) {
                activeRoundTimeoutTask.cancel();
            }

            // Reward winner
            String rewardCommand = plugin.getConfig().getString("chatgames.winner-reward-command", "");
            // An empty reward command skips dispatch but the winner is still announced.
            if (!rewardCommand.isEmpty()) {
                String finalCommand = rewardCommand.replace("{PLAYER}", player.getName());
                // runTask runs the console command on the main server thread in a later tick.
                Bukkit.getScheduler().runTask(plugin, () ->
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCommand));
            }

            // {REWARD} is filled with the command template as configured, with {PLAYER} not
            // replaced.
            Bukkit.broadcastMessage(plugin.getMessageManager().getNoPrefix(
                    "chatgames.winner",
                    "{PLAYER}", player.getName(),
                    "{REWARD}", rewardCommand));

            currentGame = null;
            // true tells the caller to drop the winning message.
            return true; // Consume the winning message from chat
        }
        return false;
    }

    /**
     * Forces the current round to stop without a winner.
     */
    public void stopCurrentRound() {
        // Announces nothing and leaves the auto timer running.
        roundActive = false;
        currentGame = null;
        if (activeRoundTimeoutTask != null) {
            activeRoundTimeoutTask.cancel();
        }
    }

}

/*
 * Contract for a chat game: start sets up a round, and the other calls read it.
 */
package me.Pritedor.Mango.mangoChat.chatgames;

public interface ChatGame {
    String start();
    boolean checkAnswer(String message);
    String getAnswer();
    String getId();
}

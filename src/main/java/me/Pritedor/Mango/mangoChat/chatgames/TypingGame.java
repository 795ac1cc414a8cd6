/*
 * Typing race. start picks a random sentence, and a reply wins when it matches that sentence
 * ignoring case and surrounding spaces.
 */
package me.Pritedor.Mango.mangoChat.chatgames;

import java.util.List;
import java.util.Random;

public class TypingGame implements ChatGame {

    private final List<String> sentences;
    private final Random random = new Random();
    private String currentSentence;

    public TypingGame(List<String> sentences) {
        this.sentences = sentences;
    }

    @Override
    public String start() {
        // An empty sentence list makes nextInt(0) throw.
        currentSentence = sentences.get(random.nextInt(sentences.size()));
        return currentSentence;
    }

    @Override
    public boolean checkAnswer(String message) {
        // Returns false before the first start call.
        return currentSentence != null && message.trim().equalsIgnoreCase(currentSentence.trim());
    }

    @Override
    public String getAnswer() {
        return currentSentence;
    }

    @Override
    public String getId() {
        return "typing";
    }
}

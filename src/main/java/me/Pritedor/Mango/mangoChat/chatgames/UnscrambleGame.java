/*
 * Word scramble. start picks a random word, stores it and returns a shuffled copy, and checkAnswer
 * accepts a reply equal to the stored word ignoring case.
 */
package me.Pritedor.Mango.mangoChat.chatgames;

import java.util.List;
import java.util.Random;

public class UnscrambleGame implements ChatGame {

    private final List<String> words;
    private final Random random = new Random();
    private String currentWord;
    private String currentScrambled;

    public UnscrambleGame(List<String> words) {
        this.words = words;
    }

    @Override
    public String start() {
        // An empty word list makes nextInt(0) throw.
        currentWord = words.get(random.nextInt(words.size()));
        currentScrambled = scramble(currentWord);
        return currentScrambled;
    }

    private String scramble(String word) {
        char[] chars = word.toCharArray();
        String scrambled;

        // Reshuffle until the result differs, but only if differing is possible
        boolean canDiffer = word.toLowerCase().chars().distinct().count() > 1;
        // Without canDiffer, a word like "aA" or "aaa" would loop forever, since every shuffle
        // equals it ignoring case. For such words the loop exits after a single pass.
        do {
            // Fisher–Yates shuffle. Each repeat reshuffles the previous result rather than the
            // original order.
            for (int i = chars.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                char temp = chars[i];
                chars[i] = chars[j];
                chars[j] = temp;
            }
            scrambled = new String(chars);
        } while (scrambled.equalsIgnoreCase(word) && word.length() > 1 && canDiffer);

        return scrambled;
    }

    @Override
    public boolean checkAnswer(String message) {
        // The reply is trimmed but the stored word is not. Returns false before the first start
        // call.
        return currentWord != null && message.trim().equalsIgnoreCase(currentWord);
    }

    @Override
    public String getAnswer() {
        return currentWord;
    }

    @Override
    public String getId() {
        return "unscramble";
    }
}

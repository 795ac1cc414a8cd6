/*
 * Arithmetic quiz. start draws two numbers in 1..maxNumber and one of addition, subtraction or
 * multiplication, stores the result and returns the question text. checkAnswer compares an integer
 * reply against that stored result.
 */
package me.Pritedor.Mango.mangoChat.chatgames;

import java.util.Random;

public class MathGame implements ChatGame {

    private final int maxNumber;
    private final Random random = new Random();
    private int answer;
    private String equation;

    public MathGame(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    @Override
    public String start() {
        // nextInt(maxNumber) throws when maxNumber is zero or negative. Products fit in an int
        // only while maxNumber is at most 46340.
        int a = random.nextInt(maxNumber) + 1;
        int b = random.nextInt(maxNumber) + 1;
        int operation = random.nextInt(3);

        switch (operation) {
            case 0:
                answer = a + b;
                equation = a + " + " + b;
                break;
            case 1:
                // The larger operand goes first so the result is never negative: a=3, b=7 becomes
                // "7 - 3" with answer 4.
                if (a < b) {
                    int temp = a;
                    a = b;
                    b = temp;
                }
                answer = a - b;
                equation = a + " - " + b;
                break;
            default:
                answer = a * b;
                equation = a + " x " + b;
                break;
        }

        return equation + " = ?";
    }

    @Override
    public boolean checkAnswer(String message) {
        try {
            // Surrounding spaces are trimmed. Any non-integer reply, such as "4.0", counts as
            // wrong instead of throwing.
            int guess = Integer.parseInt(message.trim());
            return guess == answer;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    @Override
    public String getAnswer() {
        return String.valueOf(answer);
    }

    @Override
    public String getId() {
        return "math";
    }
}

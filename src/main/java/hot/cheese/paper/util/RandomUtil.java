package hot.cheese.paper.util;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /**
     * @return a random number from min to max, both included
     */
    public static int getInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}

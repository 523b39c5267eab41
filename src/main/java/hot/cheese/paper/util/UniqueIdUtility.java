package hot.cheese.paper.util;

import java.util.Random;

/**
 * This class has the task to generate unique Id's.
 * 
 * 
 */
public class UniqueIdUtility {
    /**
     * Starts at a random value from Integer.MIN_VALUE to -1.
     */
    private static int id = Integer.MIN_VALUE
            + new Random().nextInt(Integer.MAX_VALUE);

    /**
     * @return a unique Id.
     */
    public static int getId() {
        int currentId = id;

        // Wraps explicitly from MAX_VALUE back to MIN_VALUE.
        if (id == Integer.MAX_VALUE) {
            id = Integer.MIN_VALUE;
        } else {
            id++;
        }

        return currentId;
    }
}

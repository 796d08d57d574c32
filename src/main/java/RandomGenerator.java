import java.util.Random;

/**
 * Random numbers within a range whose bounds are both inclusive.
 */
public final class RandomGenerator {
    private Random random = new Random();

    public final int nextInt(int min, int max) {
        return min + Math.abs(this.random.nextInt() % (max - min + 1));
    }
}

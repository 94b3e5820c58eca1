/*
 * Replaces Random's generator with a xorshift step over two 64-bit seeds. Every other method
 * derives its value from nextLong, and setSeed fills both seeds from one long by repeated bit
 * mixing.
 */
package unnamed;

import java.util.Random;

public final class XorShiftRandom extends Random {
    public long seedA;
    public long seedB;

    @Override
    public final int next(int bits) {
        // Keeps the low bits of nextLong, e.g. bits 3 masks with 7 for a value from 0 to 7.
        return (int) ((1L << bits) - 1L & nextLong());
    }

    @Override
    public final boolean nextBoolean() {
        return (nextLong() & 1L) != 0L;
    }

    @Override
    public final void nextBytes(byte[] bytes) {
        int count;
        // Fills from the end backward, eight bytes per long with the low byte first, e.g. a
        // 10-byte array takes indices 9 to 2 from one long and 1 to 0 from the next.
        for (int remaining = bytes.length; remaining != 0; ) {
            count = remaining < 8 ? remaining : 8;

            long bits = nextLong();
            for (int i = 0; i != count; i++) {
                --remaining;
                bytes[remaining] = (byte) bits;
                bits >>= 8;
            }
        }
    }

    @Override
    public final double nextDouble() {
        // The top 53 bits scaled by 2^-53 give a double in [0, 1).
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    @Override
    public final float nextFloat() {
        // The top 24 bits scaled by 2^-24 give a float in [0, 1).
        return (float) ((nextLong() >>> 40) * 0x1.0p-24);
    }

    @Override
    public final int nextInt() {
        return (int) nextLong();
    }

    @Override
    public final int nextInt(int n) {
        return (int) nextLong(n);
    }

    public final long nextLong(long n) {
        if (n > 0L) {
            long mask = n - 1L;
            // Drawing a 63-bit non-negative value means a value that lands in the final partial
            // block of n makes the sum overflow negative. That value is redrawn, so every
            // remainder is equally likely.
            long r = nextLong() >>> 1;
            long mod = r % n;
            while (r - mod + mask < 0L) {
                r = nextLong() >>> 1;
                mod = r % n;
            }

            return mod;
        }

        // A non-positive n is logged and yields 0 rather than throwing.
        Logger2.error("n must be positive");
        return 0;
    }

    @Override
    public final long nextLong() {
        long s1 = seedA, s0 = seedB;
        seedA = s0;
        s1 ^= s1 << 23;
        // The result is the new seedB plus the old one, which has just moved into seedA.
        return (seedB = s1 >>> 17 ^ (s1 ^ s0) ^ s0 >>> 26) + s0;
    }

    // two rounds of 64-bit mixing: the first result fills seedA, the second seedB
    @Override
    public final void setSeed(long seed) {
        // Zero would stay zero through every mixing step, so it is replaced first.
        seed = (seed == 0L) ? Long.MIN_VALUE : seed;
        seed = (seed ^ (seed >>> 33)) * -49064778989728563L;
        seed = (seed ^ (seed >>> 33)) * -4265267296055464877L;
        seed = seed ^ (seed >>> 33);
        seedA = seed;
        seed = ((seed ^ (seed >>> 33)) * -49064778989728563L);
        seed = ((seed ^ (seed >>> 33)) * -4265267296055464877L);
        seed ^= (seed >>> 33);

        seedB = seed;
    }
}

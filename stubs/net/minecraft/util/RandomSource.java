// Stand-in for Minecraft's RandomSource (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        // Uses java.util.Random; the game's generators give other sequences.
        return new Simple(new Random());
    }

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    default double nextDouble() {
        return m_188500_();
    }

    /** A RandomSource over java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) {
            this.random = random;
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }
    }
}

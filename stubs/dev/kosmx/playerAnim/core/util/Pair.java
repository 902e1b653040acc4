// Stand-in for PlayerAnimator's Pair (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.core.util;

public record Pair<L, R>(L left, R right) {
    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}

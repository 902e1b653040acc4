// Stand-in for Forge's InputEvent (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {

    /** A mouse wheel turn with no screen open; cancelling keeps the hotbar from scrolling. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;
        /**
         * No getters for these, unlike Forge's getMouseX and isLeftButtonDown.
         */
        private final double mouseX;
        private final double mouseY;
        private final boolean leftDown;
        private final boolean middleDown;
        private final boolean rightDown;

        public MouseScrollingEvent(double scrollDelta, boolean leftDown, boolean middleDown, boolean rightDown, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta;
            this.leftDown = leftDown;
            this.middleDown = middleDown;
            this.rightDown = rightDown;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getScrollDelta() {
            return scrollDelta;
        }
    }
}

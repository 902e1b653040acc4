// Stand-in for Minecraft's MutableComponent (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    public MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return getString();
    }
}

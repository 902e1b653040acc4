// Stand-in for Minecraft's EntityDataAccessor (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.syncher;

/** One slot of an entity class's synched data, holding values of type T. */
public class EntityDataAccessor<T> {
    /**
     * No equals here; the game compares accessors by id.
     */
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    /** getId */
    public int m_135015_() {
        return id;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}

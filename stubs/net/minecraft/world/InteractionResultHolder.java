// Stand-in for Minecraft's InteractionResultHolder (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world;

/** A result together with the object (e.g. the item stack) it leaves. */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, object);
    }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }

    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    /** sidedSuccess: SUCCESS on the client side, CONSUME on the server */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return clientSide ? m_19090_(object) : m_19096_(object);
    }

    /** getResult */
    public InteractionResult m_19089_() {
        return result;
    }

    /** The object the use leaves in the hand; the host puts it back there. */
    public T getObject() {
        return object;
    }
}

// Stand-in for PlayerAnimator's AnimationStack (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Layers by priority: each active layer transforms the value of the ones below it. */
public class AnimationStack implements IAnimation {
    private record Layer(int priority, IAnimation animation) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        int i = 0;
        while (i < layers.size() && layers.get(i).priority() <= priority) {
            i++;
        }
        layers.add(i, new Layer(priority, layer));
    }

    @Override
    public void tick() {
        for (Layer l : layers) {
            if (l.animation().isActive()) {
                l.animation().tick();
            }
        }
    }

    @Override
    public boolean isActive() {
        for (Layer l : layers) {
            if (l.animation().isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f value = value0;
        for (Layer l : layers) {
            if (l.animation().isActive()) {
                value = l.animation().get3DTransform(modelName, type, tickDelta, value);
            }
        }
        return value;
    }

    @Override
    public void setupAnim(float tickDelta) {
        for (Layer l : layers) {
            if (l.animation().isActive()) {
                l.animation().setupAnim(tickDelta);
            }
        }
    }

    /** The topmost active layer decides. */
    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            IAnimation a = layers.get(i).animation();
            if (a.isActive()) {
                FirstPersonMode mode = a.getFirstPersonMode(tickDelta);
                if (mode != FirstPersonMode.NONE) {
                    return mode;
                }
            }
        }
        return FirstPersonMode.NONE;
    }

    @Override
    public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            IAnimation a = layers.get(i).animation();
            if (a.isActive() && a.getFirstPersonMode(tickDelta) != FirstPersonMode.NONE) {
                return a.getFirstPersonConfiguration(tickDelta);
            }
        }
        return new FirstPersonConfiguration();
    }
}

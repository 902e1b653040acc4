// Stand-in for Minecraft's PartDefinition (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Box> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.boxes = List.copyOf(cubes.boxes);
        this.pose = pose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        this.children.put(name, child);
        return child;
    }

    /** Stand-in for bake: the part with its cubes, posed, and its children baked. */
    public ModelPart bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (CubeListBuilder.Box b : this.boxes) {
            cubes.add(new ModelPart.Cube(b.texU(), b.texV(), b.x(), b.y(), b.z(), b.width(), b.height(), b.depth(),
                    b.grow().growX, b.grow().growY, b.grow().growZ, texWidth, texHeight));
        }
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        this.children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes, baked);
        part.setInitialPose(this.pose);
        part.m_233569_();
        return part;
    }
}

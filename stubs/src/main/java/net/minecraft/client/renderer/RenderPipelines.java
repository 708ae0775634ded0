// Stand-in for the renderer's RenderPipelines: the two entity pipelines that Inspect prints.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    private static final String[] ENTITY_BINDINGS = {"Position", "Color", "UV0", "UV1", "UV2", "Normal"};
    public static final RenderPipeline ENTITY_CUTOUT = new RenderPipeline("minecraft:pipeline/entity_cutout", "minecraft:core/entity",
        "minecraft:core/entity", false, ENTITY_BINDINGS, "{ALPHA_CUTOUT=0.1}", "FILL", "blend=none", "test=LESS_EQUAL, write=true");
    public static final RenderPipeline ENTITY_CUTOUT_Z_OFFSET = new RenderPipeline("minecraft:pipeline/entity_cutout_z_offset", "minecraft:core/entity",
        "minecraft:core/entity", false, ENTITY_BINDINGS, "{ALPHA_CUTOUT=0.1}", "FILL", "blend=none", "test=LESS_EQUAL, write=true, bias=-1/-10");

    private RenderPipelines() {}
}

// Stand-in for the renderer's RenderPipeline: a pipeline's settings, each read through the getter
// of its name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String getLocation, String getVertexShader, String getFragmentShader, boolean isCull,
        String[] getVertexFormatBindings, String getShaderDefines, String getPolygonMode, String getColorTargetState,
        String getDepthStencilState) {
}

/*
 * Writes a plain-text description of two entity cutout render pipelines to a file, one indented
 * block per pipeline, so their shader, culling, vertex-binding and state settings can be read side
 * by side.
 */
package io.github.sylavo.splinecart;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import net.minecraft.client.renderer.RenderPipelines;

public class Inspect {
    public static void main(String[] args) {
        // The relative name resolves against the working directory, and an existing file is
        // overwritten; try-with-resources flushes and closes the writer.
        try (PrintWriter out = new PrintWriter(new FileWriter("fog_parameters_info.txt"))) {
            dumpPipeline(out, "ENTITY_CUTOUT", RenderPipelines.ENTITY_CUTOUT);
            dumpPipeline(out, "ENTITY_CUTOUT_Z_OFFSET", RenderPipelines.ENTITY_CUTOUT_Z_OFFSET);
            System.out.println("Done! Written to fog_parameters_info.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dumpPipeline(PrintWriter out, String name, RenderPipeline pipe) {
        out.println("Pipeline: " + name);
        out.println("  Location: " + pipe.getLocation());
        out.println("  VertexShader: " + pipe.getVertexShader());
        out.println("  FragmentShader: " + pipe.getFragmentShader());
        out.println("  Cull: " + pipe.isCull());
        // Arrays.toString lists the bindings' contents, where the array's own toString would print
        // only its type and hash.
        out.println("  FormatBindings: "
                + Arrays.toString(pipe.getVertexFormatBindings()));
        out.println("  ShaderDefines: " + pipe.getShaderDefines());
        out.println("  PolygonMode: " + pipe.getPolygonMode());
        out.println("  ColorTargetState: " + pipe.getColorTargetState());
        out.println("  DepthStencilState: " + pipe.getDepthStencilState());
        // The blank line separates this pipeline's block from the next.
        out.println();
    }
}

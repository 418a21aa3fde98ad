// Stand-in for com.mojang.blaze3d.vertex.BufferBuilder: discards vertices.
package com.mojang.blaze3d.vertex;
import org.joml.Matrix4f;
public class BufferBuilder implements VertexConsumer {
    public BufferBuilder(ByteBufferBuilder b, VertexFormat.Mode m, VertexFormat f) {}
    public VertexConsumer addVertex(Matrix4f m, float x, float y, float z) { return this; }
    public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    /**
     * Never throws; Minecraft's throws when no vertex was added.
     */
    public MeshData buildOrThrow() { return new MeshData(); }
}

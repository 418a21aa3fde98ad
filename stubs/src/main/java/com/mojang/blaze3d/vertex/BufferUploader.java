// Stand-in for com.mojang.blaze3d.vertex.BufferUploader.
package com.mojang.blaze3d.vertex;
public class BufferUploader {
    /**
     * Draws nothing, unlike Minecraft's, which uploads and draws the mesh.
     */
    public static void drawWithShader(MeshData m) {}
}

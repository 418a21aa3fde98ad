// Stand-in for com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;
public class VertexFormat {
    public enum Mode { QUADS }
}

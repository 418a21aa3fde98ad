// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;
public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat(), POSITION_TEX_COLOR = new VertexFormat();
}

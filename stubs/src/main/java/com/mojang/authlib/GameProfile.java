// Stand-in for com.mojang.authlib.GameProfile.
package com.mojang.authlib;
import java.util.UUID;
public record GameProfile(UUID id, String name) {
    public UUID getId() { return id; }
    public String getName() { return name; }
}

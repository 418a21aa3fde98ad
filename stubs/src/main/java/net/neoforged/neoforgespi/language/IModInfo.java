// Stand-in for net.neoforged.neoforgespi.language.IModInfo.
package net.neoforged.neoforgespi.language;
public interface IModInfo {
    String getDisplayName();
}

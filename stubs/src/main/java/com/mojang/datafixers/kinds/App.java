// Stand-in for com.mojang.datafixers.kinds.App.
package com.mojang.datafixers.kinds;
public interface App<F, A> {}

// Stand-in for com.mojang.datafixers.kinds.Applicative.
package com.mojang.datafixers.kinds;
public interface Applicative<F, Mu> {}

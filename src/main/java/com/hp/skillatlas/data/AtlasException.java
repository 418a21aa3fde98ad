package com.hp.skillatlas.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A refused atlas definition or edit, as a translation key with its arguments. */
public class AtlasException extends RuntimeException {
    private final String key;
    private final List<String> args = new ArrayList<>();

    public AtlasException(String key, Object... args) {
        super(key + (args.length == 0 ? "" : " " + Arrays.toString(args)));
        this.key = key;
        for (Object a : args) this.args.add(String.valueOf(a));
    }

    public String key() { return key; }
    public List<String> args() { return List.copyOf(args); }
}

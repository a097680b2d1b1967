package com.a.a;

/**
 * Stand-in for the obfuscated outside JCE codec: the struct base. A struct reads its fields from
 * an {@link e} and writes them to an {@link f}, each under its own tag.
 */
public abstract class g {

    public abstract void a(e input);

    public abstract void a(f output);
}

package com.a.a;

/**
 * Stand-in for the obfuscated outside JCE codec: the comparison helpers that the structs'
 * compareTo methods use.
 */
public final class i {

    private i() {
    }

    public static int a(Comparable left, Comparable right) {
        return left.compareTo(right);
    }

    public static int b(int left, int right) {
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}

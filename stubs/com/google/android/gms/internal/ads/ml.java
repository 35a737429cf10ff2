/* Stand-in for a part of Google's mobile ads SDK, which no registry here serves: only what ll.java needs to compile. */
package com.google.android.gms.internal.ads;

final class ml {
    static final int[] a = {1, 2, 3, 4, 5, 6, 7};
}

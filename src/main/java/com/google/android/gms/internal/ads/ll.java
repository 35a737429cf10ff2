/*
 * Holds one optional nl field and a shared default instance, which a static initializer registers
 * with Qn. a(gn) builds an instance through Qn.a from that default, and the protected a method
 * answers requests chosen by an index.
 */
package com.google.android.gms.internal.ads;

public final class ll extends Qn<ll, ll.a_2> implements zo {
    /**
     * Created lazily in case 5 with double-checked locking. The volatile field makes the
     * constructed value visible to other threads that skip the lock.
     */
    private static volatile Ho<ll> zzaky;
    private static final ll zzdna = new ll();
    private nl zzdmz;

    static {
        Qn.a(ll.class, zzdna);
    }

    private ll() {
    }

    public static ll a(gn source) {
        return Qn.a(zzdna, source);
    }

    @Override
    protected final Object a(int i, Object obj, Object other) {
        // The switch is on ml.a[i - 1], so i is looked up one-based. The cases return a new
        // instance, a new a_2, the result of Qn.a, the default instance, the shared Ho, the byte
        // 1, or null; any other value throws UnsupportedOperationException.
        switch (ml.a[i - 1]) {
            case 1:
                return new ll();
            case 2:
                return new a_2();
            case 3:
                Object[] objects = {""};
                return Qn.a(zzdna, "", objects);
            case 4:
                return zzdna;
            case 5:
                Ho<ll> parserInstance = zzaky;
                if (parserInstance == null) {
                    synchronized (ll.class) {
                        parserInstance = zzaky;
                        if (parserInstance == null) {
                            parserInstance = new Qn.b_2<>(zzdna);
                            zzaky = parserInstance;
                        }
                    }
                }
                return parserInstance;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final nl m() {
        nl message = this.zzdmz;
        // An unset field yields nl.p() instead of null.
        return message == null ? nl.p() : message;
    }

    /**
     * Each a_2 starts from the shared default instance.
     */
    public static final class a_2 extends Qn.a_2<ll, a_2> implements zo {
        private a_2() {
            super(ll.zzdna);
        }
    }
}

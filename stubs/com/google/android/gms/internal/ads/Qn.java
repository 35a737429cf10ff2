/* Stand-in for a part of Google's mobile ads SDK, which no registry here serves: only what ll.java needs to compile. */
package com.google.android.gms.internal.ads;

/** Base of the SDK's generated message classes. */
public abstract class Qn<M extends Qn<M, B>, B extends Qn.a_2<M, B>> {

    protected static <T extends Qn<T, ?>> void a(Class<T> type, T defaultInstance) {
    }

    protected static <T extends Qn<T, ?>> T a(T defaultInstance, gn source) {
        return defaultInstance;
    }

    protected static Object a(Qn<?, ?> defaultInstance, String info, Object[] objects) {
        return defaultInstance;
    }

    protected abstract Object a(int method, Object arg, Object other);

    public abstract static class a_2<M extends Qn<M, B>, B extends a_2<M, B>> {
        protected a_2(M defaultInstance) {
        }
    }

    protected static class b_2<T extends Qn<T, ?>> implements Ho<T> {
        public b_2(T defaultInstance) {
        }
    }
}

/*
 * Backs a Java class with Clojure functions: each override and the static main look up a private
 * var in the edamame.impl.main namespace at call time and invoke it if bound. When the var is
 * unbound, the Object behaviour is used, or main throws. The static initializer interns all five
 * vars, then loads the namespace so its definitions can fill them.
 */
package edamame.impl;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class main {
    private static final Var mainVar;
    private static final Var equalsVar;
    private static final Var toStringVar;
    private static final Var hashCodeVar;
    private static final Var cloneVar;

    public boolean equals(Object o) {
        Var var = equalsVar;
        IFn f_equals = var.isBound() ? (IFn) var.get() : null;
        if (f_equals != null) {
            // The function must return a Boolean; a nil result fails on unboxing.
            return (Boolean) f_equals.invoke(this, o);
        } else {
            return super.equals(o);
        }
    }

    public String toString() {
        Var var = toStringVar;
        IFn f_toString = var.isBound() ? (IFn) var.get() : null;
        if (f_toString != null) {
            return (String) f_toString.invoke(this);
        } else {
            return super.toString();
        }
    }

    public int hashCode() {
        Var var = hashCodeVar;
        IFn f_hashCode = var.isBound() ? (IFn) var.get() : null;
        if (f_hashCode != null) {
            // Number accepts the Long a Clojure function usually returns, and intValue truncates
            // it to 32 bits.
            return ((Number) f_hashCode.invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    public Object clone() {
        try {
            Var var = cloneVar;
            IFn f_clone = var.isBound() ? (IFn) var.get() : null;
            if (f_clone != null) {
                return f_clone.invoke(this);
            } else {
                return super.clone();
            }
        } catch (Throwable t) {
            // Lets checked exceptions such as CloneNotSupportedException propagate without being
            // declared.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so callers can write throw
        // rethrow(t).
        throw (T) thrown;
    }

    public static void main(String[] args) {
        Var var = mainVar;
        IFn f_main = var.isBound() ? (IFn) var.get() : null;
        if (f_main != null) {
            // Each string becomes a separate argument to -main; an empty array gives a null seq,
            // so -main is called with no arguments.
            f_main.applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("edamame.impl.main/-main not defined");
        }
    }

    static {
        // The vars are interned before the namespace loads, so its definitions bind these same
        // vars.
        mainVar = Var.internPrivate("edamame.impl.main", "-main");
        equalsVar = Var.internPrivate("edamame.impl.main", "-equals");
        toStringVar = Var.internPrivate("edamame.impl.main", "-toString");
        hashCodeVar = Var.internPrivate("edamame.impl.main", "-hashCode");
        cloneVar = Var.internPrivate("edamame.impl.main", "-clone");
        try {
            Util.loadWithClass("/edamame/impl/main", main.class);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
}

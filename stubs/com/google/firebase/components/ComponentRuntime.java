// Stand-in for Firebase's ComponentRuntime: a(type) looks a component up; none is registered here.
package com.google.firebase.components;

public final class ComponentRuntime {
    public Object a(Class<?> type) {
        return null;
    }
}

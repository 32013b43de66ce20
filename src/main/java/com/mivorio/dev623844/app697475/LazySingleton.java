/*
 * Keeps one instance in a nested holder that the JVM initializes lazily and only once.
 */
package com.mivorio.dev623844.app697475;

public final class LazySingleton {

    private LazySingleton() {
    }

    static final class InstanceHolder {
        public static final LazySingleton instance;

        static {
            instance = new LazySingleton();
        }
    }

}

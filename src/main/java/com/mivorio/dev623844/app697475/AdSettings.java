package com.mivorio.dev623844.app697475;

/**
 * Static ad settings grouped by placement. Never instantiated.
 */
final class AdSettings {

    private AdSettings() {
    }

    static final class Banner {

        /**
         * No banner provider exists in this build.
         */
        static int type = AdType.NONE;
    }
}

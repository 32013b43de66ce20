package com.mivorio.dev623844.app697475;

/**
 * The attribute arrays that the custom views read.
 */
final class StyleableResources {

    private StyleableResources() {
    }

    static final class AspectRatioStyleable {

        /**
         * adjust, heightRatio, ratioParent, widthRatio: the index order AspectRatioImageView reads.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}

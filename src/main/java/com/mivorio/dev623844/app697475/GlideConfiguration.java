package com.mivorio.dev623844.app697475;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder) {
        // Decoding prefers full 32-bit ARGB_8888 instead of a lower-colour format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

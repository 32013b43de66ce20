/*
 * Subclasses FileProvider without changes, giving it its own class name.
 */
package com.mivorio.dev623844.app697475;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}

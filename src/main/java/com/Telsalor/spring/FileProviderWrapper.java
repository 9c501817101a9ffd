package com.Telsalor.spring;

import android.support.v4.content.FileProvider;

/**
 * Extends the support-library FileProvider and adds no behaviour of its own.
 */
public class FileProviderWrapper extends FileProvider {

}

package com.tallator.utils;

import androidx.core.content.FileProvider;

/**
 * Subclasses FileProvider with no added members, giving it its own class name.
 */
public class MyFileProvider extends FileProvider {}

package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for the Matisse image picker's GlideEngine (not served here): the thumbnail loader the
 * picker is given. The system chooser draws its own thumbnails, so it holds nothing.
 */
public class GlideEngine {
}

package com.bravora.commonutils.helper;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the gallery picker. The picker stand-in shows the system picker,
 * which draws its own images, so nothing is loaded here.
 */
public class Glide4Engine implements ImageEngine {
}

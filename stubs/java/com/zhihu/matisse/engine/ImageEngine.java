/*
 * Stand-in for Matisse's ImageEngine (the library is not served here). The picker stand-in shows
 * the system picker, so the engine is asked for nothing.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}

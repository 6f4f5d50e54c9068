package com.talvovex.common;

/**
 * The type of MainActivity's scene loader.
 */
public class SceneLoader {
}

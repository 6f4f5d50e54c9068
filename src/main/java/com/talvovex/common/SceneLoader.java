package com.talvovex.common;

/**
 * Only the type of MainActivity's sceneLoader field, which nothing sets or reads.
 */
public class SceneLoader {
}

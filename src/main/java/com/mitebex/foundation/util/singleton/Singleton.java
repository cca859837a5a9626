package com.mitebex.foundation.util.singleton;

/**
 * Base of the classes that are used through one shared instance.
 */
public abstract class Singleton {
}

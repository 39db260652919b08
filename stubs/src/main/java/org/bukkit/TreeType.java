// Bukkit API stand-in.
package org.bukkit;

public enum TreeType { TREE, BIG_TREE, REDWOOD, TALL_REDWOOD, BIRCH, JUNGLE, SMALL_JUNGLE }

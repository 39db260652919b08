// Bukkit API stand-in.
package org.bukkit;

public enum CropState { SEEDED, GERMINATED, VERY_SMALL, SMALL, MEDIUM, TALL, VERY_TALL, RIPE }

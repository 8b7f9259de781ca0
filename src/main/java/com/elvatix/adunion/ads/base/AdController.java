package com.elvatix.adunion.ads.base;

/**
 * Base of the per-format controllers that keep one handler per ad-union position.
 */
public abstract class AdController {
}

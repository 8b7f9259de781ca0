package com.talmevik.fenrirex.manage

/**
 * The cloud-save service as the game SDK reaches it: one shared CloudGameDataService.
 */
object FenriRexManager : CloudGameDataService()

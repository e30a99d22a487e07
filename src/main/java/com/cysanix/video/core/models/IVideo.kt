package com.cysanix.video.core.models

/**
 * Marks a provider's own video model (stream, YouTube ...).
 */
interface IVideo

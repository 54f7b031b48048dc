package com.lanrazo.lightningDS.bean;

/**
 * This class is Render Type Model
 */
public enum  RenderType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    ARIES,
    ARIES_LE,
    ARIES_MINI
}

/*
 * Wraps a single int renderer source index with a getter and setter; the value is 0 until the
 * setter runs.
 */
package com.lanrazo.lightningDS.bean;

/**
 * This class is Renderer Source Index Model
 */
public class RendererSourceIndex extends Base {
    private int rendererSourceIndex;

    public int getRendererSourceIndex() {
        return rendererSourceIndex;
    }

    public void setRendererSourceIndex(int rendererSourceIndex) {
        this.rendererSourceIndex = rendererSourceIndex;
    }
}

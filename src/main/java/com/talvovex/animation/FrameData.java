/*
 * Holds one frame's placement as public fields: region id, position, rotation, scale and alpha.
 */
package com.talvovex.animation;

public class FrameData
{
    public int id;
    public float x;
    public float y;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float alpha;

    /**
     * Shorter form for frames that give no scale or alpha, with both scales and alpha set to 1.
     */
    public FrameData(int idx, float x, float y, float r)
    {
        this.id = idx;
        this.x = x;
        this.y = y;
        this.rotation = r;
        this.scaleX = 1;
        this.scaleY = 1;
        this.alpha = 1;
    }
    
    public FrameData(int idx, float x, float y, float r, float sx, float sy, float alpha)
    {
        this.id = idx;
        this.x = x;
        this.y = y;
        this.rotation = r;
        this.scaleX = sx;
        this.scaleY = sy;
        this.alpha = alpha;
    }
}

/*
 * Parses a sprite sheet description into its name, frame rate, base width, width and height, plus
 * the list of bitmap names. Each entry of "animations" becomes an AnimationDef.
 */
package com.talvovex.animation;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheetData
{
    public String     name;
    public String[]   bitmaps;
    public AnimationDef[] animations;
    public int        fps;
    public float      baseWidth;
    public float      width;
    public float      height;

    public SheetData(JSONObject json)
    {
        // A missing key throws, so no sheet is left half built. The bitmap list key is "bitmap",
        // singular.
        try
        {
            this.name = json.getString("name");
            this.fps = json.getInt("fps");
            this.baseWidth = (float) json.getDouble("baseWidth");
            this.width = (float) json.getDouble("width");
            this.height = (float) json.getDouble("height");
            JSONArray jsonBitmaps = json.getJSONArray("bitmap");
            // Every entry must be a string, or getString throws and the whole sheet fails.
            this.bitmaps = new String[jsonBitmaps.length()];
            for (int i = 0; i < this.bitmaps.length; i++)
                this.bitmaps[i] = jsonBitmaps.getString(i);
            // An AnimationDef failure is already an IllegalArgumentException, and the catch below
            // wraps it once more, so the original cause sits one level deeper.
            JSONArray jsonAnimations = json.getJSONArray("animations");
            this.animations = new AnimationDef[jsonAnimations.length()];
            for (int i = 0; i < this.animations.length; i++)
                this.animations[i] = new AnimationDef(jsonAnimations.getJSONObject(i)); 
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

}

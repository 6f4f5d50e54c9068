/*
 * Builds one named animation from a JSON object whose "frames" is an array of columns, each an
 * array of frame objects. These become a jagged FrameData grid indexed [column][frame]. Every
 * frame needs id, x, y and r, while scale and alpha are optional.
 */
package com.talvovex.animation;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationDef
{
    public String     name;
    public FrameData[][] frames;

    public AnimationDef(JSONObject json)
    {
        // A missing or malformed required key throws, so no animation is left half built.
        try
        {
            this.name = json.getString("name");
            JSONArray frames = json.getJSONArray("frames");
            this.frames = new FrameData[frames.length()][];
            // These are declared outside both loops. The first frame without sx, sy or a gets 1,
            // and a later frame takes the last value read, even one from the previous column.
            float sx = 1, sy = 1, alpha = 1;
            for (int i = 0; i < this.frames.length; i++)
            {
                JSONArray column = frames.getJSONArray(i);
                // Columns may differ in length, and each gets an array sized to its own entry.
                this.frames[i] = new FrameData[column.length()];
                for (int j = 0; j < this.frames[i].length; j++)
                {
                    JSONObject frameData = column.getJSONObject(j);
                    int id = frameData.getInt("id");
                    float x, y, r;
                    x = (float) frameData.getDouble("x");
                    y = (float) frameData.getDouble("y");
                    r = (float) frameData.getDouble("r");
                    
                    // a missing key keeps the value of the previous frame
                    try {
                        sx = (float) frameData.getDouble("sx"); 
                    } catch (Exception ex) {
                    }
                    
                    try {
                        sy = (float) frameData.getDouble("sy"); 
                    } catch (Exception ex) {
                    }
                    
                    try {
                        alpha = (float) frameData.getDouble("a");
                    } catch (Exception ex) {
                    }
                    
                    // Each frame gets its own FrameData object, so editing one never changes
                    // another.
                    this.frames[i][j] = new FrameData(id, x, y, r, sx, sy, alpha);
                }
            }
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }
}

/*
 * Loads a JSON animation sheet from the assets and caches it by name. It then builds one hidden
 * sprite per sheet bitmap, using regions merged from up to four texture region maps. A named
 * animation is played by showing, on each frame, only that frame's sprites with their own
 * position, rotation, scale and alpha. The engine's update reaches advance through
 * onManagedUpdate, which steps frames by elapsed time, applies repeat counts, and can return to a
 * remembered forever-playing animation. The entity itself must be attached (attachTo) so it gets
 * updates, and its sprites must be added to a layer (attachSprites). Moving, showing, hiding and
 * flipping are passed on to every sprite.
 */
package com.talvovex.animation;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talvovex.callback.TextureCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.json.JSONObject;

/**
 * Plays sheet animations by showing and hiding one FlippableSprite per bitmap. The sprites are not
 * children; attachSprites adds them to a layer.
 */
public class SheetAnimator extends Entity
{
    /**
     * Shared by every instance for the life of the process. The key is the name only, so the same
     * name under another script folder reuses the first sheet loaded.
     */
    private static Hashtable<String, SheetData> sheetCache = new Hashtable<String, SheetData>();

    /**
     * A value of -1 loops forever, 0 stops at the last frame, and a positive value counts down at
     * the end before stopping or resuming the queued animation.
     */
    private int                                 repeatsLeft;
    /**
     * The number of frames in the current animation. It stays 0 until the first play.
     */
    private int                                 frameCount;

    /**
     * Holds one sprite per sheet bitmap, in sheet order. A frame's id indexes this array.
     */
    private FlippableSprite[]                   sprites;
    private AnimationDef                        animation;
    private SheetData                           sheet;
    /**
     * Seconds carried toward the next frame change. It is reset to 0 on every play.
     */
    private float                               elapsed;
    private boolean                             playing;
    private int                                 frameIndex;
    /**
     * Set after playFrom by each play variant. It allows a finished finite animation to resume
     * queuedName.
     */
    private boolean                             loop;
    /**
     * Frames per second, taken from the sheet unless setFps changes it.
     */
    private int                                 fps;
    private float                               width;
    private float                               height;
    private ITexture                            texture;
    private HashMap<String, ITextureRegion>     regions;
    /**
     * The name and repeat count (always -1) of the forever-playing animation that was replaced.
     */
    private String                              queuedName;
    private int                                 queuedRepeat;
    /**
     * When true, a single-repeat request is dropped until the current animation reaches its last
     * frame.
     */
    private boolean                             chainable;
    /**
     * How many frames each frame duration moves the index.
     */
    private int                                 step            = 1;

    /**
     * The name is both the file name under the script folder and the cache key. The texture
     * parameter hides the field of the same name, so the field is set through this.
     */
    public SheetAnimator(BaseGameActivity activity, String script, String name, String texture, String texture2, String texture3, String texture4)
    {
        try
        {
            if (sheetCache.get(name) != null)
            {
                sheet = sheetCache.get(name);
            }
            else
            {
                String json = loadSheetText(activity, script, name);
                sheet = new SheetData(new JSONObject(json));
                // The sheet is parsed only on the first load of a name. Later instances share the
                // same SheetData object.
                sheetCache.put(name, sheet);
            }
            
            final String[] bitmaps = sheet.bitmaps;
            // Sprites are built in a loop below, one per entry in the sheet's bitmaps array.
            sprites = new FlippableSprite[bitmaps.length];
            regions = TextureCache.getInstance().loadRegionMap(texture, activity.getAssets(), activity.getTextureManager());
            // The first map's image, which loadRegionMap has just cached under its .png name.
            this.texture = TextureCache.getInstance().loadTexture(activity.getAssets(), activity.getTextureManager(), texture + ".png", TextureOptions.BILINEAR, null);
            // Later texture maps overwrite same-named regions from earlier ones.
            if (!TextUtils.isEmpty(texture2)) {
                regions.putAll(TextureCache.getInstance().loadRegionMap(texture2, activity.getAssets(), activity.getTextureManager()));
            }
            if (!TextUtils.isEmpty(texture3)) {
                regions.putAll(TextureCache.getInstance().loadRegionMap(texture3, activity.getAssets(), activity.getTextureManager()));
            }
            if (!TextUtils.isEmpty(texture4)) {
                regions.putAll(TextureCache.getInstance().loadRegionMap(texture4, activity.getAssets(), activity.getTextureManager()));
            }
            for (int i = 0; i < sprites.length; i++)
            {
                
                
                final String frameName = bitmaps[i];
                // A bitmap entry is "region#z". Example: "arm#3" gives region "arm" and z-index 3.
                // Without '#', z is 1. A non-numeric suffix throws and stops building sprites.
                final int index = frameName.indexOf("#");
                final int zIndex;
                final String regionName;
                if (index < 0) {
                    regionName = frameName;
                    zIndex = 1;
                } else {
                    regionName = frameName.substring(0, index);
                    zIndex = Integer.parseInt(frameName.substring(index + 1, frameName.length()));
                }
                // A region name absent from the maps fails here, and the constructor throws.
                sprites[i] = new FlippableSprite(regions.get(regionName), activity.getVertexBufferObjectManager());
                sprites[i].setFrameName(frameName);
                sprites[i].setVisible(false);
                sprites[i].setZIndex(zIndex);
            }
            // This value is read by advance as the frame rate, and setFps can replace it.
            fps = sheet.fps;
        }
        catch (Exception ex)
        {
            // A missing or broken sheet, or a missing region, leaves no usable animation.
            throw new RuntimeException(ex);
        }
        // These lines are reached only when the try succeeded, because the catch always rethrows.
        width = sheet.width;
        height = sheet.height;
        repeatsLeft = 0;
        frameIndex = 0;
        elapsed = 0.0f;
        // No sprite is visible until one of the play methods shows a frame.
        playing = false;
    }

    /**
     * Folder and file name are joined as-is, so the folder needs its trailing separator.
     */
    private String loadSheetText(Context context, String folder, String jsonFilename) throws IOException
    {
        AssetManager mgr = context.getAssets();
        // A missing asset throws IOException here, and the constructor wraps it.
        InputStream in_s = mgr.open(folder + jsonFilename);
        InputStreamReader inputStreamReader = new InputStreamReader(in_s, "UTF-8");
        StringBuilder stream = new StringBuilder();
        try
        {
            // A read error is printed and the text read so far is returned.
            int i = inputStreamReader.read();
            while (i != -1)
            {
                stream.append((char) i);
                i = inputStreamReader.read();
            }
            inputStreamReader.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return stream.toString();
    }

    private void advance(float dt)
    {
        if (!playing)
            return;

        // increment elapsed, may need to advance multiple frames
        elapsed += dt;
        // Example: fps 20 gives 0.05 s per frame; a dt of 0.12 advances two frames and keeps 0.02.
        float step = 1.0f / fps;
        // With fps 0 the frame time is infinite, so the frame never advances. The local step is
        // the frame time, while this.step is the index increment.
        if (elapsed >= step)
        {
            do
            {
                elapsed -= step;
                frameIndex += this.step;
                if (frameIndex >= frameCount)
                {
                    // A positive count is decremented at the end rather than restarting. When it
                    // reaches zero with loop set and an animation queued, that animation resumes.
                    if (repeatsLeft == 0)
                    {
                        // out of repetitions, animation done
                        frameIndex = frameCount - 1;
                        playing = false;
                        showFrame(frameIndex);
                        return;
                    }
                    else if (repeatsLeft > 0)
                    {
                        // For example, with repeat 2 and loop set: the first overrun lowers the
                        // count to 1 and holds the last frame, and the next one lowers it to 0 and
                        // resumes the queued animation if there is one. If there is none, the
                        // following overrun stops playback.
                        repeatsLeft--;
                        // queuedName is set only when a forever-playing animation was replaced;
                        // otherwise it is null and the final frame holds.
                        if (repeatsLeft == 0 && loop && queuedName != null)
                        {
                            // play resets loop and chainable and sets repeatsLeft to -1 from
                            // queuedRepeat. Because repeatsLeft is 0 at this point, playFrom does
                            // not queue again. The loop then continues on the resumed animation's
                            // frames.
                            this.play(queuedName, queuedRepeat);
                            frameIndex = 0;
                        }
                        else
                        {
                            // hold on the final frame
                            frameIndex = frameCount - 1;
                        }
                    }
                    else
                    {
                        // negative repeat count loops forever
                        frameIndex = 0;
                    }
                }
            } while (elapsed >= step);
            // Only the frame reached after all catch-up steps is drawn.
            showFrame(frameIndex);
        }
    }

    private void applyFrame(FrameData frame)
    {
        // frame.id must be below the bitmap count.
        FlippableSprite sprite = sprites[frame.id];
        sprite.setVisible(true);
        // The sprites are siblings rather than children, so the entity's own position is passed as
        // the anchor.
        sprite.placeAt(mX, mY, frame.x, frame.y);
        // These values come from the frame data and are applied each time the frame is shown.
        sprite.setRotation(frame.rotation);
        sprite.setScaleX(frame.scaleX);
        sprite.setScaleY(frame.scaleY);
        sprite.setAlpha(frame.alpha);
    }

    private AnimationDef findAnimation(String name)
    {
        // A linear search: the first animation with the name wins, and null is returned when there
        // is none.
        for (int i = 0; i < sheet.animations.length; i++)
        {
            if (sheet.animations[i].name.equals(name))
            {
                return sheet.animations[i];
            }
        }
        return null;
    }

    public Sprite getSprite(String frameName)
    {
        // Compares the full frame name, including any "#z" suffix. Returns null when no sprite
        // matches.
        for (int i = 0; i < sprites.length; i++)
            if (sprites[i].getFrameName().equals(frameName))
                return sprites[i];
        return null;
    }

    public ITexture getTexture()
    {
        return texture;
    }

    public void setStep(int s)
    {
        // For example, with 2 every other frame is shown, and the end is detected when the index
        // reaches or passes frameCount.
        step = s;
    }

    public void play(String name, int repeat)
    {
        // Clearing chainable first means a play request is never dropped.
        chainable = false;
        playFrom(name, repeat, 0);
        loop = true;
    }

    public void playFrom(String name, int repeat, int start)
    {
        // With chainable set, a single-repeat request made before the current animation reaches
        // its last frame is dropped.
        if (repeat == 1 && chainable && frameIndex < frameCount - 1) return;

        // Remembers a forever-playing animation so a finite one played over it can return to it.
        if (this.animation != null && repeatsLeft == -1)
        {
            // queuedRepeat is always -1 here, because of the condition above.
            queuedName = this.animation.name;
            queuedRepeat = repeatsLeft;
        }
        // An unknown name yields null and fails on the next line.
        this.animation = findAnimation(name);
        this.frameCount = this.animation.frames.length;
        // showFrame draws the frameIndex field, so it must be set before that call.
        this.frameIndex = start;
        this.elapsed = 0;
        this.playing = true;
        this.showFrame(this.frameIndex);
        // This is set after showFrame, which does not read it.
        this.repeatsLeft = repeat;
    }

    public void playWithLoop(String name, int repeat, boolean loop)
    {
        // With loop false, a finite animation played over a forever one stops on its last frame
        // instead of resuming the queued one.
        chainable = false;
        playFrom(name, repeat, 0);
        this.loop = loop;
    }

    public void playWithFlags(String name, int repeat, boolean loop, boolean chainable)
    {
        // Set before playFrom so the drop check uses the new flag.
        this.chainable = chainable;
        playFrom(name, repeat, 0);
        this.loop = loop;
    }

    public void putRegions(HashMap<String, ITextureRegion> set)
    {
        // A null map changes nothing. The entries are merged first so that regions.get below finds
        // them.
        if (set == null) return;
        regions.putAll(set);

        for (Map.Entry<String, ITextureRegion> entry : set.entrySet())
        {
            final String regionName = entry.getKey();
            for (int i = 0; i < sprites.length; i++)
            {
                final String frameName = sprites[i].getFrameName();
                final int index = frameName.indexOf("#");
                // Only the region part before '#' is compared, so "arm" matches the sprite
                // "arm#3".
                final String frameRegionName = index < 0 ? frameName : frameName.substring(0, index);
                if (regionName.equals(frameRegionName))
                    sprites[i].setTextureRegion(regions.get(regionName));
            }
        }
    }

    public void attachTo(IEntity parent)
    {
        // Attaching the entity is what makes onManagedUpdate, and so advance, run.
        parent.attachChild(this);
    }

    public void setRegion(ITextureRegion region, String name)
    {
        // A null region is ignored. The name is matched against full frame names, so a sprite with
        // a suffix needs the name with its suffix.
        if (region == null) return;
        regions.put(name, region);

        for (int i = 0; i < sprites.length; i++)
            if (name.equals(sprites[i].getFrameName()))
                sprites[i].setTextureRegion(regions.get(name));
    }

    /**
     * Takes effect when the next frame is applied, since mirroring happens in the scale setters.
     */
    public void flipHorizontal(boolean flip)
    {
        for (int i = 0; i < sprites.length; i++)
            sprites[i].setFlippedHorizontal(flip);
    }

    public void replaceRegions(String[] oldNames, String[] newNames)
    {
        // Mismatched lengths do nothing; only the first sprite with a matching name is replaced.
        if (oldNames.length == newNames.length) for (int i = 0; i < oldNames.length; i++)
        {
            for (int j = 0; j < sprites.length; j++)
                if (oldNames[i].equals(sprites[j].getFrameName()))
                {
                    // A new name that is absent from regions passes null to the sprite.
                    sprites[j].setTextureRegion(regions.get(newNames[i]));
                    break;
                }
        }
    }

    public int getFrameIndex()
    {
        // The index within the current animation, not a sheet-wide frame number.
        return frameIndex;
    }

    public void setFps(int fps)
    {
        // Takes effect on the next advance, and it is not reset by play.
        this.fps = fps;
    }

    public void playForever(String name)
    {
        // A repeat of -1 loops forever, and it is the only count playFrom remembers for a later
        // return.
        this.play(name, -1);
    }

    public void attachSprites(IEntity layer)
    {
        // Every sprite goes to the same layer, whatever its visibility.
        for (int i = 0; i < sprites.length; i++)
            layer.attachChild(sprites[i]);
        // Sorting applies the z-index parsed from each "#" suffix.
        layer.sortChildren();
    }

    public void flipVertical(boolean flip)
    {
        for (int i = 0; i < sprites.length; i++)
            sprites[i].setFlippedVertical(flip);
    }

    public ArrayList<String> getAnimationNames()
    {
        ArrayList<String> names = new ArrayList<String>();
        // The names are returned in sheet order, one per animation, including duplicates.
        for (int i = 0; i < sheet.animations.length; i++)
            names.add(sheet.animations[i].name);
        return names;
    }

    /**
     * Hides every sprite, then shows those listed for frameIndex.
     */
    public void showFrame(int index)
    {
        for (int i = 0; i < sprites.length; i++)
            sprites[i].setVisible(false);
        // Sprites not listed for the frame stay hidden. A sprite listed twice ends with the later
        // placement.
        for (int i = 0; i < animation.frames[frameIndex].length; i++)
            applyFrame(animation.frames[frameIndex][i]);
    }

    public float getWidth()
    {
        // Returns the sheet's declared size, not the bounds of the visible sprites.
        return width;
    }

    public float getHeight()
    {
        return height;
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        // A hidden entity neither updates nor advances, so elapsed time is frozen while hidden.
        if (isVisible()) {
            // The entity's normal update runs first, then the animation clock moves.
            super.onManagedUpdate(pSecondsElapsed);
            advance(pSecondsElapsed);
        }
    }

    @Override
    public void setPosition(float x, float y)
    {
        // Before the first play, animation is null, so only the entity moves.
        super.setPosition(x, y);
        // Moving the entity re-places the current frame's sprites immediately.
        if (animation != null)
            this.showFrame(frameIndex);
    }

    @Override
    public void setVisible(boolean pVisible) {
        if (pVisible) {
            // Sprites are not children, so showing re-places them and hiding must hide each one
            // explicitly.
            this.setPosition(mX, mY);
        } else {
            for (int i = 0; i < sprites.length; i++)
                sprites[i].setVisible(false);
        }
        
        super.setVisible(pVisible);
        // setIgnoreUpdate stops engine updates while the entity is hidden.
        this.setIgnoreUpdate(!pVisible);
    }

    @Override
    public void setZIndex(int pZIndex)
    {
        // Overrides every sprite's own "#" z-index with one value; the entity's own z-index is
        // left unchanged.
        for (int i = 0; i < sprites.length; i++)
            sprites[i].setZIndex(pZIndex);
    }
}

/*
 * Tints each new particle's sprite with a colour from the tail of the list; one static Random
 * serves all instances.
 */
package com.talvovex.widget;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

/**
 * Gives each new particle a colour picked at random from the list, from index first on.
 */
public class ColorParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private static final Random RANDOM = new Random();
    private final int first;
    private final ArrayList<Color> colors;

    public ColorParticleInitializer(int first, ArrayList<Color> colors) {
        this.first = first;
        this.colors = colors;
    }

    @Override
    public void onInitializeParticle(Particle<T> pParticle) {
        // The pick spans first to size - 1: first 2 and size 5 give nextInt(3), so index 2, 3 or
        // 4; first must stay below the size, or nextInt throws.
        Color color = colors.get(first + RANDOM.nextInt(colors.size() - first));
        // Alpha is left untouched.
        pParticle.getEntity().setColor(color.getRed(), color.getGreen(), color.getBlue());
    }
}

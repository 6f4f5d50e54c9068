// Stand-in for AndEngine's SpriteParticleSystem: spawns Sprite children (centred on emitter points)
// at a random rate between the bounds per second, up to a maximum alive; ages, moves, modifies and
// expires them in its update pass. Switching spawning off keeps the live ones.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.ParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

public class SpriteParticleSystem extends Entity {
    private final ParticleEmitter mEmitter;
    private final float mRateMinimum, mRateMaximum;
    private final int mParticlesMaximum;
    private final ITextureRegion mTextureRegion;
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    private final ArrayList<IParticleInitializer<Sprite>> mInitializers = new ArrayList<IParticleInitializer<Sprite>>();
    private final ArrayList<IParticleModifier<Sprite>> mModifiers = new ArrayList<IParticleModifier<Sprite>>();
    private final ArrayList<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
    private boolean mParticlesSpawnEnabled = true;
    private float mParticlesDue;

    public SpriteParticleSystem(final ParticleEmitter pEmitter, final float pRateMinimum, final float pRateMaximum,
            final int pParticlesMaximum, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        mEmitter = pEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
        mTextureRegion = pTextureRegion;
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public void addParticleInitializer(final IParticleInitializer<Sprite> pInitializer) {
        mInitializers.add(pInitializer);
    }

    public void addParticleModifier(final IParticleModifier<Sprite> pModifier) {
        mModifiers.add(pModifier);
    }

    public boolean isParticlesSpawnEnabled() {
        return mParticlesSpawnEnabled;
    }

    public void setParticlesSpawnEnabled(final boolean pEnabled) {
        mParticlesSpawnEnabled = pEnabled;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        for (int i = mParticles.size() - 1; i >= 0; i--) {
            final Particle<Sprite> particle = mParticles.get(i);
            if (particle.step(pSecondsElapsed)) {
                modify(particle);
            } else {
                mParticles.remove(i);
                detachChild(particle.getEntity());
            }
        }
        if (mParticlesSpawnEnabled) {
            mParticlesDue += Particle.random(mRateMinimum, mRateMaximum) * pSecondsElapsed;
            // Every whole particle due is used up here even when the cap stops the spawn, so the
            // excess is dropped; AndEngine's ParticleSystem spawns only as many as there are free
            // slots and carries the rest of the due count into later updates.
            for (; mParticlesDue >= 1; mParticlesDue--) {
                if (mParticles.size() < mParticlesMaximum) {
                    spawn();
                }
            }
        }
    }

    private void spawn() {
        final float[] position = mEmitter.getPosition();
        final Sprite sprite = new Sprite(position[0] - mTextureRegion.getWidth() * 0.5f,
                position[1] - mTextureRegion.getHeight() * 0.5f, mTextureRegion, mVertexBufferObjectManager);
        final Particle<Sprite> particle = new Particle<Sprite>(sprite);
        for (final IParticleInitializer<Sprite> initializer : mInitializers) {
            initializer.onInitializeParticle(particle);
        }
        modify(particle);
        mParticles.add(particle);
        attachChild(sprite);
    }

    private void modify(final Particle<Sprite> pParticle) {
        for (final IParticleModifier<Sprite> modifier : mModifiers) {
            modifier.onUpdateParticle(pParticle);
        }
    }
}

// Stand-in for AndEngine's BlendFunctionParticleInitializer: turns blending on (the GL factors need
// GL).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class BlendFunctionParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    /**
     * Both factors are ignored here; AndEngine's initializer applies them through
     * setBlendFunction.
     */
    public BlendFunctionParticleInitializer(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.getEntity().setBlendingEnabled(true);
    }
}

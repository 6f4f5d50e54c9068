// Stand-in for AndEngine's IParticleInitializer: sets up a particle when it spawns.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public interface IParticleInitializer<T extends Sprite> {
    void onInitializeParticle(Particle<T> pParticle);
}

// Stand-in for AndEngine's IParticleModifier: changes a particle by its age, at spawn and each
// step.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public interface IParticleModifier<T extends Sprite> {
    void onUpdateParticle(Particle<T> pParticle);
}

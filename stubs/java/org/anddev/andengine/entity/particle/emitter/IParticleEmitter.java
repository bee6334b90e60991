// Stand-in for AndEngine (GLES1) IParticleEmitter: where a particle system spawns; nothing is spawned here.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}

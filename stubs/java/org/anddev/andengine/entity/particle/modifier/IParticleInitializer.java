// Stand-in for AndEngine (GLES1) IParticleInitializer: sets up a particle when spawned; no particles here.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleInitializer {
}

// Stand-in for AndEngine (GLES1) IParticleModifier: changes a particle over its age; no particles here.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}

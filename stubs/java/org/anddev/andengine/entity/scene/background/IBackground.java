// Stand-in for AndEngine (GLES1) IBackground: what a scene shows behind its layers (nothing is drawn).
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}

// Stand-in for AndEngine (GLES1) HUD: a camera overlay, kept only as a value (nothing is drawn).
package org.anddev.andengine.engine.camera.hud;

public class HUD {
}

// Stand-in for AndEngine (GLES1) TMXTile: named as a parameter type only.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTile {
}

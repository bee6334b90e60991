// Stand-in for AndEngine (GLES1) TMXConstants: the project's parser uses string literals, so no constant is needed.
package org.anddev.andengine.entity.layer.tiled.tmx.util.constants;

public interface TMXConstants {
}

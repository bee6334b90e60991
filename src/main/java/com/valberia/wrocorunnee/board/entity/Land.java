/*
 * A plain map ground tile whose texture is chosen by identifier, with no behaviour of its own on
 * destroy.
 */
package com.valberia.wrocorunnee.board.entity;

import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

public class Land extends Entity implements ResConst
{
    public Land(final float pX, final float pY, final int identifier) {
        super(pX, pY, TexLib.instance.getTextureRegion(identifier + TEX_MAP_LAND_OBJECTS));
    }
}

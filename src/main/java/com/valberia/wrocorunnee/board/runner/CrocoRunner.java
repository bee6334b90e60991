/*
 * Runner on the TEX_RUNNER_CROCO tiles with five RunnerAnimationDef entries; each entry's first
 * value equals the previous entry's first plus second value (0+16=16, 16+18=34, 34+10=44,
 * 44+20=64).
 */
package com.valberia.wrocorunnee.board.runner;

import com.valberia.wrocorunnee.utils.TexLib;

public class CrocoRunner extends BaseRunner
{
	public CrocoRunner(final float initX, final float initY)
	{
		super(initX, initY,
				TexLib.instance.getTiledTextureRegion(TEX_RUNNER_CROCO),
				new RunnerAnimationDef[] { new RunnerAnimationDef(0, 16),
						new RunnerAnimationDef(16, 18),
						new RunnerAnimationDef(34, 10),
						new RunnerAnimationDef(44, 20),
						new RunnerAnimationDef(64, 1)
				});
	}
}

// Stand-in for AndEngine (GLES1) BaseAudioManager: the audio entities created through the factories, in creation order.
package org.anddev.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends BaseAudioManager.IAudioEntity> {
	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	public void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}

	public void releaseAll() {
		for (final T audioEntity : this.mAudioEntities) {
			audioEntity.release();
		}
		this.mAudioEntities.clear();
	}

	public static interface IAudioEntity {
		public void release();
	}
}

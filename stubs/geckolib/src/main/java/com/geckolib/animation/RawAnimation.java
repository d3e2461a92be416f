// Stand-in for GeckoLib's RawAnimation: stages of named animations, each played once, held or looped.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
	private final List<Stage> stages = new ArrayList<>();

	private RawAnimation() {
	}

	/**
	 * Only play-once, hold and loop stages exist here; GeckoLib's RawAnimation also offers
	 * thenWait and thenPlayXTimes.
	 */
	public static RawAnimation begin() {
		return new RawAnimation();
	}

	public RawAnimation thenPlay(String animationName) {
		return then(animationName, LoopType.PLAY_ONCE);
	}

	public RawAnimation thenPlayAndHold(String animationName) {
		return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
	}

	public RawAnimation thenLoop(String animationName) {
		return then(animationName, LoopType.LOOP);
	}

	private RawAnimation then(String animationName, LoopType loopType) {
		stages.add(new Stage(animationName, loopType));
		return this;
	}

	public List<Stage> getAnimationStages() {
		return stages;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RawAnimation raw && raw.stages.equals(stages);
	}

	@Override
	public int hashCode() {
		return stages.hashCode();
	}

	public enum LoopType {
		PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
	}

	public record Stage(String animationName, LoopType loopType) {
	}
}

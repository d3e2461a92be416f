// Stand-in for GeckoLib's PlayState: what a controller's handler answers each frame.
package com.geckolib.animation.object;

public enum PlayState {
	CONTINUE, STOP
}

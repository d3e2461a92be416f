// Stand-in for GeckoLib's BoneSnapshots: the model's bones by name, with their rotations for this frame in radians.
package com.geckolib.renderer.base;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class BoneSnapshots {
	private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

	public Optional<BoneSnapshot> get(String name) {
		return Optional.ofNullable(bones.get(name));
	}

	public void put(String name, BoneSnapshot bone) {
		bones.put(name, bone);
	}

	public static final class BoneSnapshot {
		private float rotX;
		private float rotY;

		public BoneSnapshot(float rotX, float rotY) {
			this.rotX = rotX;
			this.rotY = rotY;
		}

		public float getRotX() {
			return rotX;
		}

		public void setRotX(float rotX) {
			this.rotX = rotX;
		}

		public float getRotY() {
			return rotY;
		}

		public void setRotY(float rotY) {
			this.rotY = rotY;
		}
	}
}

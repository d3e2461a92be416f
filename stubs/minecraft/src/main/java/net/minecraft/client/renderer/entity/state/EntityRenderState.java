// Stand-in for Minecraft's EntityRenderState, with GeckoLib's data map that GeckoLib adds to it.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

public class EntityRenderState implements GeoRenderState {
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

	@Override
	public Map<DataTicket<?>, Object> getDataMap() {
		return geckolibData;
	}
}

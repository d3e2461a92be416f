// Stand-in for GeckoLib's GeoRenderState (kept beside Minecraft's render states, which implement it): data by ticket.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public interface GeoRenderState {
	Map<DataTicket<?>, Object> getDataMap();

	default <D> void addGeckolibData(DataTicket<D> ticket, D data) {
		getDataMap().put(ticket, data);
	}

	@SuppressWarnings("unchecked")
	default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		return (D) getDataMap().getOrDefault(ticket, defaultValue);
	}
}

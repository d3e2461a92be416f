// Stand-in for GeckoLib's DataTicket (kept beside GeoRenderState): a named key for render data of one type.
package com.geckolib.constant.dataticket;

public record DataTicket<D>(String id, Class<? extends D> objectType) {
	public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
		return new DataTicket<>(id, objectType);
	}
}

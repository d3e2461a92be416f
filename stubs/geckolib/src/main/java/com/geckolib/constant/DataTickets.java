// Stand-in for GeckoLib's DataTickets: the render data GeckoLib fills in for every entity.
package com.geckolib.constant;

import com.geckolib.constant.dataticket.DataTicket;

public final class DataTickets {
	public static final DataTicket<Float> ENTITY_BODY_YAW = DataTicket.create("entity_body_yaw", Float.class);
	/** Head yaw relative to the body, in degrees. */
	public static final DataTicket<Float> ENTITY_YAW = DataTicket.create("entity_yaw", Float.class);
	public static final DataTicket<Float> ENTITY_PITCH = DataTicket.create("entity_pitch", Float.class);
	public static final DataTicket<Boolean> IS_MOVING = DataTicket.create("is_moving", Boolean.class);

	private DataTickets() {
	}
}

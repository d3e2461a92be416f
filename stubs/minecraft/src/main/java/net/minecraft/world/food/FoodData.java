// Stand-in for Minecraft's FoodData: a player's food level (0 to 20) and saturation (never above the food level).
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;

	public void eat(FoodProperties food) {
		foodLevel = Math.min(foodLevel + food.nutrition(), 20);
		saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSaturation(float saturation) {
		this.saturationLevel = saturation;
	}
}

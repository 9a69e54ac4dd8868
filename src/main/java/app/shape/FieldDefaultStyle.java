/*
 * An option block of kind 73 that starts with an empty value and render settings of resolution 96,
 * scale 1, unlocked and enabled.
 */
package app.shape;

public class FieldDefaultStyle extends OptionBlock {
	@Override
	public int getKind() {return 73;}

	public FieldDefaultStyle(){
		RenderSettings settings = new RenderSettings();
		style = settings;
		value = "";
		settings.resolution = 96;
		settings.scale = 1.0F;
		settings.locked = false;
		settings.enabled = true;
	}

	public RenderSettings style;

	public String value;
}

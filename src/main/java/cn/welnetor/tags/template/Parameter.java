/*
 * Holds one parameter element as it was read: its value and screen attributes, either of which may
 * be null, and whether direct was exactly true. Only the constructor sets the fields.
 */
package cn.welnetor.tags.template;

/**
 * A screen's named parameter: a text printed as it is (direct), a resource path to include,
 * or the name of another screen whose template is included.
 */
public final class Parameter {
	private String value;
	private String screen;
	private boolean direct;

	public Parameter(String value, String screen, boolean direct) {
		this.value = value;
		this.screen = screen;
		this.direct = direct;
	}

	public String getValue() {
		return value;
	}

	public String getScreen() {
		return screen;
	}

	public boolean isDirect() {
		return direct;
	}
}

/*
 * Keeps a screen's parameters in a map so they can be looked up by name; the screen's name is
 * fixed when it is built.
 */
package cn.welnetor.tags.template;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of screens.xml: its name and its parameters by name.
 */
public final class Screen {
	private String name;
	private Map<String, Parameter> parameters = new HashMap<String, Parameter>();

	public Screen(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the parameter of that name, or null
	 */
	public Parameter getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * Package-private, so only classes in this package fill it; a second parameter of the same
	 * name replaces the first.
	 */
	void putParameter(String name, Parameter parameter) {
		parameters.put(name, parameter);
	}
}

package cn.welnetor.tags.util;

/**
 * 从属性文件中获得资源内容,实现多语言支持。
 * 
 */
public final class PropertyMsgBundle extends MessageBundle {

	private String keyPrefix = "";

	// 属性文件地址
	private String resPath = "";

	/**
	 * 带两个参数的构造方法
	 * @param property 属性文件地址
	 * @param prefix 前缀
	 */
	public PropertyMsgBundle(String property, String prefix) {
		super();
		if (null != prefix) {
			// Prefix "menu" with key "save" looks up "menu.save"; a null prefix uses the key
			// unchanged.
			keyPrefix = prefix + ".";
		}
		resPath = property;
	}

	/* 得到资源内容 */
	@Override
	public String getMessage(String key) {
		try {
			String value = FileProperty.getInstance(resPath).get(keyPrefix + key);
			// A missing, empty or failing lookup returns the key itself.
			return (null == value || value.length() == 0) ? key : value;
		} catch (Exception e) {
			return key;
		}
	}

	/**
	 * 静态的方法
	 * 
	 * @param basename 属性文件路径
	 * @param key key
	 * @return property中的key对应的值
	 */
	public static String getLabel(String basename, String key) {

		try {
			String value = FileProperty.getInstance(basename).get(key);
			return (null == value || value.length() == 0) ? key : value;
		} catch (Exception e) {
			return key;
		}
	}

	/**
	 * 静态的方法
	 * @param key key
	 * @return site.properties中的key对应的值
	 */
	public static String getLabel(String key) {
		// Uses the "site" bundle.
		return getLabel("site", key);
	}
}

package cn.welnetor.tags.util;

/**
 * 多语言支持抽象类
 */
public abstract class MessageBundle {
	public MessageBundle() {
	}

	/**
	 * get message from the co-relatively file of keys.
	 * @param key
	 * @return message content
	 */
	public abstract String getMessage(String key);

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setParameter(Object param) {
	}
}

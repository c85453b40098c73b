/*
 * Reads name.properties from the classpath root as GBK text and caches one instance per name in a
 * static map. Each line is split at its first '='. The keys list keeps file order and repeats,
 * while the map keeps the last value for each key.
 */
package cn.welnetor.tags.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FileProperty {
	private static HashMap cache = new HashMap();
	private HashMap values = new HashMap();
	private List keys = new ArrayList();

	public static synchronized FileProperty getInstance(String proname) {
		String key = null;
		String value = null;
		String line = null;
		BufferedReader bufferedreader = null;
		FileProperty inst = null;
		if (proname == null)
			return null;
		if (cache == null)
			cache = new HashMap();
		inst = (FileProperty) cache.get(proname);
		if (inst != null)
			return inst;
		inst = new FileProperty();
		try {
			// For "site" the resource is "/site.properties"; the leading slash resolves it from
			// the classpath root.
			bufferedreader = new BufferedReader(new InputStreamReader(inst.getClass().getResourceAsStream('/' + proname + ".properties"), "gbk"));
			do {
				if ((line = bufferedreader.readLine()) == null)
					break;
				// For "a=b=c" the key is "a" and the value is "b=c"; nothing is trimmed, and lines
				// without '=' are skipped.
				int index = line.indexOf("=");
				if (index != -1) {
					key = line.substring(0, index);
					value = line.substring(index + 1);
					inst.keys.add(key);
					inst.values.put(key, value);
				}
			} while (true);
			// An instance is cached only after the whole file is read; after a failure the partly
			// filled instance is returned uncached, so the next call reads the file again.
			cache.put(proname, inst);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (bufferedreader != null)
					bufferedreader.close();
			} catch (Exception exception) {
			}
		}
		return inst;
	}

	public String get(String key) {
		return (String) values.get(key);
	}

	public List getKeys() {
		return keys;
	}
}

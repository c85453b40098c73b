// Stand-in for the jraf library, which cannot be had: a shared pool of compiled JDOM XPaths.
package cn.welnetor.jraf.pool;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.jdom.xpath.XPath;

public final class XPathStackKeyedObjectPool {
    private static final KeyedObjectPool pool = new StackKeyedObjectPool(new BaseKeyedPoolableObjectFactory() {
        public Object makeObject(Object key) throws Exception {
            return XPath.newInstance((String) key);
        }
    });

    public static KeyedObjectPool getPool() {
        return pool;
    }
}

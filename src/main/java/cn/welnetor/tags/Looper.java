/*
 * Returns Object, so callers cast it; the tests cast the current node of a With to a JDOM Element.
 */
package cn.welnetor.tags;

/**
 * A tag whose current node is the context of the value and variable tags nested in it.
 */
public interface Looper {
    Object getCurrent();
}

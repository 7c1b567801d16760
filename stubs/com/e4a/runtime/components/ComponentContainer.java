// Stand-in for the host runtime's container of components; the host app supplies the real one.
package com.e4a.runtime.components;

public interface ComponentContainer {
}

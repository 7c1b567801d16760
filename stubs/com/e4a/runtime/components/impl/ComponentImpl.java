// Stand-in for the host runtime's base of components; the host app supplies the real one.
package com.e4a.runtime.components.impl;

import com.e4a.runtime.components.ComponentContainer;

public abstract class ComponentImpl {

	protected ComponentImpl(ComponentContainer container) {
	}
}

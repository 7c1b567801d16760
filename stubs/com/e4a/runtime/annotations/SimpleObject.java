// Stand-in for the host runtime's annotation that marks a component type; the host app supplies the real one.
package com.e4a.runtime.annotations;

public @interface SimpleObject {
}

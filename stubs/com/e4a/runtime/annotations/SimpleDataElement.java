// Stand-in for the host runtime's annotation that marks a data field; the host app supplies the real one.
package com.e4a.runtime.annotations;

public @interface SimpleDataElement {
}

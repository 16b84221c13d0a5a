/*
 * Marker interface with no methods; extending Serializable lets every implementing model go
 * through standard Java serialization.
 */
package com.belrivel.conveniencenet.data.interfaces;

import java.io.Serializable;

public interface DataInterface extends Serializable {
}

/*
 * Marker interface that only extends Serializable and adds no members.
 */
package com.zaltarix.aptitude;

import java.io.Serializable;

public interface Persistable extends Serializable {

}

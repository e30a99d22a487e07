/*
 * Declares a single getter for the JsonModel items that an implementer holds.
 */
package model;

import java.util.Collection;

public interface ItemContainer {
    Collection<JsonModel> getItems();
}

/*
 * Declares a bulk add, a first-element read and an emptiness check over JsonModel items.
 */
package model;

import java.util.Collection;

public interface ItemList {
    boolean addAll(Collection<? extends JsonModel> comments);

    JsonModel getFirst();

    boolean isEmpty();
}

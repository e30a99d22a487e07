/*
 * Marks serializable models that can render themselves as an org.json JSONObject.
 */
package model;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonModel extends Serializable {
    JSONObject toJson();
}

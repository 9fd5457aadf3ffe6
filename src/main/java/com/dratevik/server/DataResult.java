/*
 * Callback contract that hands back a result as a list or as one object.
 */
package com.dratevik.server;

import java.util.List;

public interface DataResult {
	void resultList(List<Object> objects);
    
	void resultObject(Object object);
}

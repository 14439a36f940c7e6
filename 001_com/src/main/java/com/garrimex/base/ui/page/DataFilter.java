/*
 * Contract for one step that maps a list of models to a new list.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.model.Model;

import java.util.List;

public interface DataFilter {
    List<Model> generate(List<Model> list);
}

/*
 * Holds a named product tag, its child tags and a childPos value.
 */
package com.alnolia.bangtiao.product.model.entity;

import java.util.ArrayList;
import java.util.List;

public class SingleProductTagEntity {
    public String name = "";
    public List<TagEntity> childrens = new ArrayList<>();
    public int id;
    public int childPos;


    public boolean hasChild() {
        // A null childrens list and an empty one both count as having no child.
        return childrens != null && childrens.size() > 0;
    }

    public class TagEntity {
        public String name = "";
        public int id;
    }
}

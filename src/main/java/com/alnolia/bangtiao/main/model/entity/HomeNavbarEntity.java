/*
 * Holds home navigation bar data: a designer block with avatar strings and texts, a list of nav
 * entries each with a type and image, and one act entry.
 */
package com.alnolia.bangtiao.main.model.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeNavbarEntity {
    public Designer designer = new Designer();
    public List<Nav> nav = new ArrayList<>();
    public Act act = new Act();

    public class Designer {
        public List<String> avatar = new ArrayList<>();
        public String subtitle = "";
        public String title = "";
    }

    public class Nav {
        public int type;
        public String image = "";
    }

    public class Act {
        public int id;
        public String url = "";
        public String image = "";
    }
}

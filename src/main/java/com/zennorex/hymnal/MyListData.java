/*
 * Holds one list row as three strings (the item text, its body and its id), each with a getter and
 * setter.
 */
package com.zennorex.hymnal;

class MyListData {
    private String item_List;
    private String item_Body;
    private String id;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public MyListData(String Item_List, String Item_Body, String ID) {
        item_List = Item_List;
        item_Body = Item_Body;
        id = ID;
    }

    public String getItem_List() {
        return item_List;
    }
    public void setItem_List(String item_List) {
        this.item_List = item_List;
    }

    public String getItem_Body() {
        return item_Body;
    }
    public void setItem_Body(String itemBody) {
        this.item_Body = itemBody;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
}

// Stand-in for TableView (com.evrencoskun.library:tableview, 0.8.x API), which is not served: a cell model the table
// can sort by its content.
package com.evrencoskun.tableview.sort;

public interface ISortableModel {

    String getId();

    Object getContent();
}

// Stand-in for TableView (com.evrencoskun.library:tableview, 0.8.x API), which is not served: a cell model the table
// can filter by keyword.
package com.evrencoskun.tableview.filter;

public interface IFilterableModel {

    String getFilterableKeyword();

    String getId();
}
